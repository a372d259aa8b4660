/*
 * Adapts the drawer's titles to list rows. Each row is the platform's activated-style text row,
 * and the icon at the same index is drawn at its start edge.
 */
package polis.app.callrecorder.pro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Drawer rows: each title with its icon at the start
 */
class DrawerAdapter extends ArrayAdapter<String> {

    private final int[] icons;

    DrawerAdapter(Context context, String[] titles, int[] icons) {
        super(context, android.R.layout.simple_list_item_activated_1, titles);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // icons needs at least as many entries as titles, or this index throws. The zeros leave
        // the other three sides without a drawable.
        row.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        return row;
    }
}
