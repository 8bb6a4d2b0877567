package com.teldadex.remote.nLevel;

import android.view.View;

/** Makes the row view for one tree item. */
public interface NLevelView {

    View getView(NLevelItem item);
}
