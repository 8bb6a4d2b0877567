package com.teldadex.remote.nLevel;

import com.teldadex.remote.webservices.model.GetThemeResponse;

/** One row of the theme tree: a theme with its depth-first position and its parent row. */
public class NLevelItem extends GetThemeResponse.Datum {

    private final int position;
    final NLevelItem parent;
    final NLevelView view;
    /** Whether a top-level row shows its subtree; every one does until it is toggled. */
    boolean expanded = true;

    public NLevelItem(int position, String id, String theme, String level, String parent_id, String status,
                      NLevelItem parent, NLevelView view) {
        super(id, theme, level, parent_id, status);
        this.position = position;
        this.parent = parent;
        this.view = view;
    }

    public int getPosition() {
        return position;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
