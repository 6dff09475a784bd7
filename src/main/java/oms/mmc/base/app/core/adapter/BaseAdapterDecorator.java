/*
 * Wraps one adapter and forwards count, items, ids and row views to it unchanged, so subclasses
 * override only the calls they change. It also holds the list that shows it, which subclasses can
 * read back through getAbsListView. A change notice goes to both the wrapped adapter and this one,
 * so observers of either refresh.
 */
package oms.mmc.base.app.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * An adapter that shows another adapter's items and adds behaviour of its own; it knows the list
 * that shows it.
 */
public class BaseAdapterDecorator extends BaseAdapter {

    protected final BaseAdapter decoratedAdapter;
    private AbsListView absListView;

    public BaseAdapterDecorator(BaseAdapter decoratedAdapter) {
        this.decoratedAdapter = decoratedAdapter;
    }

    public void setAbsListView(AbsListView listView) {
        absListView = listView;
    }

    /**
     * Same as setAbsListView; both names set the one field, which stays null until one of them is
     * called.
     */
    public void setListView(AbsListView listView) {
        setAbsListView(listView);
    }

    public AbsListView getAbsListView() {
        return absListView;
    }

    @Override
    public int getCount() {
        return decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return decoratedAdapter.getView(position, convertView, parent);
    }

    @Override
    public void notifyDataSetChanged() {
        // The wrapped adapter's observers are told first, then this adapter's own. A list that
        // shows the decorator observes only the decorator, so without the super call it would not
        // refresh.
        decoratedAdapter.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }
}
