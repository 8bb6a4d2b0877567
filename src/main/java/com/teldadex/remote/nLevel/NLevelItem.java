package com.teldadex.remote.nLevel;

/** One row of the theme tree: a theme, its depth-first position, its parent row and check status. */
public class NLevelItem {

    private final int position;
    private final String id, theme, level, parent_id;
    /** "1" while the row is checked, else "0". */
    public String status;
    final NLevelItem parent;
    final NLevelView view;
    /** Whether a top-level row shows its subtree; every one does until it is toggled. */
    boolean expanded = true;

    public NLevelItem(int position, String id, String theme, String level, String parent_id, String status,
                      NLevelItem parent, NLevelView view) {
        this.position = position;
        this.id = id;
        this.theme = theme;
        this.level = level;
        this.parent_id = parent_id;
        this.status = status;
        this.parent = parent;
        this.view = view;
    }

    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }

    public String getTheme() {
        return theme;
    }

    public String getLevel() {
        return level;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
