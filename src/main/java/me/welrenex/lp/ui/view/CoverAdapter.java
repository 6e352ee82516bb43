/*
 * Adapts a list of local image paths to grid cells, and each cell shows one image loaded by its
 * path. CoverSelectDialog owns one instance, fills it through setCovers and reads the chosen path
 * back through getCover.
 */
package me.welrenex.lp.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;

class CoverAdapter extends BaseAdapter {

    final CoverSelectDialog dialog;
    /**
     * Raw list; getCover casts every element it returns to String, so a non-String entry throws
     * there.
     */
    private ArrayList covers;

    CoverAdapter(CoverSelectDialog dialog) {
        covers = new ArrayList();
        this.dialog = dialog;
    }

    public String getCover(int position) {
        return (String) covers.get(position);
    }

    /**
     * null keeps the previous list; otherwise the caller's list itself is stored, not a copy, and
     * the grid is told to redraw.
     */
    public void setCovers(ArrayList covers) {
        if (covers != null) {
            this.covers = covers;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return covers.size();
    }

    @Override
    public Object getItem(int position) {
        return getCover(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View holder pattern
        View rowView = convertView;
        CoverItemHolder holder;
        // A recycled row already carries its holder as its tag, so inflation and the view lookup
        // happen once per row view.
        if (rowView == null) {
            // Load the layout
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_select_cover_item, null);
            // Initialize the view holder
            holder = new CoverItemHolder(dialog);
            holder.cover = (ImageView) rowView.findViewById(R.id.dialog_select_cover_item_cover);
            // Save the view holder to the view
            rowView.setTag(holder);
        }
        // Get the view holder back to get fast access to the ImageView.
        holder = (CoverItemHolder) rowView.getTag();
        // Show cover detail
        WelreNex.loadLocalImage(getCover(position), holder.cover);
        return rowView;
    }
}
