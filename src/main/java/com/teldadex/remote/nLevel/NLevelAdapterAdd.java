package com.teldadex.remote.nLevel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of the theme tree that are open: top-level rows always, a deeper row while its
 * top-level row is expanded.
 */
public class NLevelAdapterAdd extends BaseAdapter {

    private final List<NLevelItem> list;
    private List<NLevelItem> shown;
    private final NLevelFilter filter = new NLevelFilter();

    public NLevelAdapterAdd(List<NLevelItem> list) {
        this.list = list;
        shown = openItems();
    }

    /** Expands or collapses the top-level row at this index of the whole list. */
    public void toggle(int position) {
        NLevelItem item = list.get(position);
        item.expanded = !item.expanded;
    }

    public NLevelFilter getFilter() {
        return filter;
    }

    private List<NLevelItem> openItems() {
        List<NLevelItem> open = new ArrayList<>();
        for (NLevelItem item : list) {
            NLevelItem top = item;
            while (top.parent != null) {
                top = top.parent;
            }
            if (top == item || top.expanded) {
                open.add(item);
            }
        }
        return open;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public NLevelItem getItem(int i) {
        return shown.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        NLevelItem item = shown.get(i);
        return item.view.getView(item);
    }

    /** Recomputes which rows show once a row was toggled, and refreshes the list. */
    public class NLevelFilter {

        public void filter(NLevelItem toggled) {
            shown = openItems();
            notifyDataSetChanged();
        }
    }
}
