/*
 * Expandable list adapter that shows each entry of groupTitles as a group header and lays out that
 * group's string array as rows of three cells. getChildrenCount turns the array length into a row
 * count, rounding up. getChildView fills the row's left, middle and right TextViews, and hides the
 * trailing cells when the last row is only partly filled. Each visible cell reports a click to the
 * ItemClickListener with a flat index into the group's array, so setItemClickListener must be
 * called before any cell is clicked.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fortunetelling.fate.year_2021.mll.R;

/**
 * The group at position i uses groupTitles[i] and childItems.get(i), so both must have the same
 * number of entries.
 */
public class ZeRiGridExpandableAdapter implements ExpandableListAdapter {
    private String[] groupTitles;
    private List<String[]> childItems;
    private ItemClickListener listener;

    public interface ItemClickListener {
        boolean onItemClick(int groupPosition, int childPosition, View view);
    }

    private static class ChildViewHolder {
        View view;
    }

    public ZeRiGridExpandableAdapter(String[] groupTitles, List<String[]> childItems) {
        this.groupTitles = groupTitles;
        this.childItems = childItems;
    }

    /**
     * Sets a fresh click listener on each bind, so a recycled cell reports its current group and
     * row rather than the ones it was bound to before.
     */
    private void bindItemClick(int groupPosition, int childPosition, final View newView, final int position) {

        newView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // each child row holds three items
                int index = childPosition * 3 + position;
                // Example: a click on the right cell (position 2) of row 2 reports index 2 * 3 + 2
                // = 8 to the listener, which must already be set.
                listener.onItemClick(groupPosition, index, newView);
            }
        });
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Rounds up so that a partial last row still counts. For example, 7 strings give 7 / 3 =
        // 2, plus 1 because 7 % 3 = 1, for 3 rows. 6 strings give exactly 2 rows.
        return childItems.get(groupPosition).length % 3 == 0 ? (childItems.get(groupPosition).length / 3)
                : (childItems.get(groupPosition).length / 3 + 1);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Context c = parent.getContext();
        if (convertView == null) {
            // The header layout is inflated only for a new view; a recycled header only has its
            // title text replaced.
            convertView = LayoutInflater.from(c).inflate(R.layout.mll_ze_ex_grouptitle_chicken, null);
        }
        TextView zeritv = (TextView) convertView.findViewById(R.id.mll_zeri_title);
        String zeri = groupTitles[groupPosition];
        zeritv.setText(zeri);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        final ChildViewHolder viewHolder;
        Context c = parent.getContext();
        // A convertView is reused only if it carries a ChildViewHolder under tag_holder_default;
        // any other view is replaced by a newly inflated row.
        if (convertView == null || !(convertView.getTag(R.id.tag_holder_default) instanceof ChildViewHolder)) {
            viewHolder = new ChildViewHolder();
            View v = LayoutInflater.from(c).inflate(R.layout.mll_zeri_ex_item, null);
            viewHolder.view = v;
            convertView = v;
            convertView.setTag(R.id.tag_holder_default, viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag(R.id.tag_holder_default);
        }

        final String[] strings = childItems.get(groupPosition);
        final TextView contentLeft = (TextView) viewHolder.view.findViewById(R.id.mml_ex_item_left);
        final TextView contentMiddle = (TextView) viewHolder.view.findViewById(R.id.mml_ex_item_mid);
        final TextView contentRight = (TextView) viewHolder.view.findViewById(R.id.mml_ex_item_right);
        // A recycled row may have had cells hidden for a partial last row, so all three cells are
        // made visible again before the row is filled.
        contentLeft.setVisibility(View.VISIBLE);
        contentMiddle.setVisibility(View.VISIBLE);
        contentRight.setVisibility(View.VISIBLE);
        bindItemClick(groupPosition, childPosition, contentLeft, 0);
        bindItemClick(groupPosition, childPosition, contentMiddle, 1);
        bindItemClick(groupPosition, childPosition, contentRight, 2);

        // The row is full when the array reaches its third slot. For example, a length of 6 fills
        // row 1, because 6 >= (1 + 1) * 3.
        if (strings.length >= (childPosition + 1) * 3) {
            contentLeft.setText(strings[(childPosition) * 3]);
            contentMiddle.setText(strings[(childPosition) * 3 + 1]);
            contentRight.setText(strings[(childPosition) * 3 + 2]);
        } else {
            // This is the partial last row. Because the row count rounds up, this row always holds
            // at least its left item.
            contentLeft.setText(strings[(childPosition) * 3]);
            //添加点击事件
            bindItemClick(groupPosition, childPosition, contentLeft, 0);

            // This holds only when exactly two items remain. With a length of 5 and row 1, 5 - 1
            // == 4 == 1 * 3 + 1, so the middle cell shows strings[4]. With a length of 4, the
            // middle cell is hidden.
            if (strings.length - 1 == (childPosition) * 3 + 1) {
                contentMiddle.setText(strings[(childPosition) * 3 + 1]);
            } else {
                contentMiddle.setVisibility(View.INVISIBLE);
                // Clears the listener that bindItemClick set above, so the hidden cell keeps no
                // index past the end of the array.
                contentMiddle.setOnClickListener(null);
            }
            contentRight.setVisibility(View.INVISIBLE);
            contentRight.setOnClickListener(null);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * onClick calls this listener without a null check, so it has to be set before a user can tap
     * a cell.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


}
