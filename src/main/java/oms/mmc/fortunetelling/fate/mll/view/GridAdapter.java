/*
 * Binds an array of titles, and optionally icons at the same index, into grid cells inflated from
 * one item layout, reusing recycled cells. A click on a cell's image is reported through
 * GridItemClickListener with the position.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.mailingling.lia_base.R;

public class GridAdapter extends BaseAdapter {

    /**
     * The item count and getItem both come from this array, so a non-null icons array needs at
     * least titles.length entries.
     */
    private String[] titles;

    private int[] icons;

    /**
     * This is read only while getView binds a cell, so a listener set later reaches only cells
     * bound after that.
     */
    private GridItemClickListener itemClickListener;

    public GridAdapter(String[] titles, int[] icons) {

        this.titles = titles;
        this.icons = icons;

    }

    public void setItemClickListener(GridItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public int getCount() {

        return titles.length;

    }

    @Override
    public Object getItem(int position) {

        return titles[position];

    }

    @Override
    public long getItemId(int position) {

        // The id is the position itself, so onItemClick receives equal position and itemId values.
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Context ctx = parent.getContext();

        if (convertView == null) {

            // The layout is inflated with a null root, so the item root's layout_ attributes are
            // not resolved against the grid.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.mll_main_gv_item, null);

        }

        TextView gv_title = (TextView) convertView.findViewById(R.id.gv_title);

        gv_title.setText(titles[position]);

        ImageView gv_img = (ImageView) convertView.findViewById(R.id.gv_img);

        // With no icons, a recycled cell keeps the background it had from its earlier position.
        if (icons != null) {

            gv_img.setBackgroundResource(icons[position]);

        }

        if (itemClickListener != null) {

            // Each bind installs a fresh listener on the image, which replaces any listener a
            // recycled cell held, so the callback gets this bind's position. Clicks elsewhere in
            // the cell are not reported here.
            gv_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    itemClickListener.onItemClick(v, position, getItemId(position));

                }

            });

        }

        return convertView;

    }

    public interface GridItemClickListener {

        void onItemClick(View v, int position, long itemId);

    }

}
