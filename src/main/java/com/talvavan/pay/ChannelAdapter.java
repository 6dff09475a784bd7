/*
 * Single-choice list adapter that also acts as the list's click listener. getView checks the row
 * whose position equals selected. onItemClick moves selected, redraws the rows and tells the
 * ChannelSelectListener. Taps change the choice only when the adapter is also set as the list's
 * OnItemClickListener.
 */
package com.talvavan.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.talvavan.pay.model.PayChannelModel;

import java.util.List;

/** The pay channels, one checked; a tap selects one (list headers are not counted). */
public class ChannelAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public interface ChannelSelectListener {
        void onChannelSelected(int index);
    }

    private final LayoutInflater inflater;
    private final List<PayChannelModel> channels;
    private ChannelSelectListener listener;
    /**
     * Starts at 0, so the first channel is checked before any tap.
     */
    private int selected = 0;

    public ChannelAdapter(Context context, List<PayChannelModel> channels) {
        this.inflater = LayoutInflater.from(context);
        this.channels = channels;
    }

    public void setOnChannelSelectListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public PayChannelModel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast straight to CheckedTextView, so recycled rows must come from this
        // adapter's own layout.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText(channels.get(position).getName());
        row.setChecked(position == selected);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions include header views, so subtracting the header count gives the channel
        // index. Example: with one header, a tap at position 3 selects channel 2.
        int index = position - (parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0);
        // Taps on headers, which give a negative index, and on rows past the channels are ignored.
        if (index < 0 || index >= channels.size()) {
            return;
        }
        selected = index;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChannelSelected(index);
        }
    }
}
