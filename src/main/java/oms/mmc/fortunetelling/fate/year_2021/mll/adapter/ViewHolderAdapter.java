/*
 * Base list adapter that splits getView into two steps. createView runs only when no reusable row
 * exists, and bindView runs on every getView to fill the row for its position. A holder stored
 * under tag_holder_default marks rows built here, so a convertView without that tag is not reused.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import oms.mmc.fortunetelling.fate.year_2021.mll.R;

public abstract class ViewHolderAdapter extends BaseAdapter {


    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        ViewHolder holder = null;
        View view = null;
        if (convertView == null || !(convertView.getTag(R.id.tag_holder_default) instanceof ViewHolder)) {
            holder = new ViewHolder();
            view = createView(LayoutInflater.from(parent.getContext()), position);
            holder.itemView = view;
            view.setTag(R.id.tag_holder_default, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_holder_default);
            view = convertView;
        }
        // holder.itemView is the row's root view, so subclasses always bind the same view that
        // getView returns.
        bindView(parent, holder.itemView, position);
        return view;
    }

    public abstract View createView(LayoutInflater inflater, int position);

    public abstract void bindView(ViewGroup parent, View view, int position);

    private static class ViewHolder {
        public View itemView;
    }

}
