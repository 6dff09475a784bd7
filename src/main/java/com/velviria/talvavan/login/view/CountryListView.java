package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

/**
 * A titled list of region names. The caller supplies both the strings and the click listener.
 */
public class CountryListView extends FrameLayout {

    private TextView titleView;
    private ListView listView;

    private String[] items;

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        FrameLayout.inflate(getContext(), R.layout.talvavan_country_list_sheet_view, this);
        titleView = findViewById(R.id.talvavan_country_list_title);
        // The title is fixed here in code, not read from resources or XML attributes.
        titleView.setText("所在地区");
        listView = findViewById(R.id.talvavan_country_list_view);
    }

    /**
     * Positions passed to the listener index into the array last given to setItems.
     */
    public void setItemClick(AdapterView.OnItemClickListener clickListener) {
        listView.setOnItemClickListener(clickListener);
    }

    /**
     * The array is kept by reference, not copied, and each call installs a new adapter.
     */
    public void setItems(String[] items) {
        this.items = items;
        listView.setAdapter(new CountryAdapter(getContext(), items));
    }



    /**
     * Cached in the row's tag so that recycled rows skip findViewById.
     */
    private static class CountryItemHolder {
        private  TextView textView;
    }

    private static class CountryAdapter extends BaseAdapter {

        private  Context context;
        private  String[] items;

        public CountryAdapter(Context context, String[] items){
            this.context = context;
            this.items = items;
        }

        @Override
        public String getItem(int position) {
            return items[position];
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CountryItemHolder holder;
            if (convertView == null) {
                holder = new CountryItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.talvavan_country_sheet_list_item,null);
                holder.textView = convertView.findViewById(R.id.talvavan_login_country_item_tv);
                convertView.setTag(holder);
            }
            else {
                // A recycled row always carries the holder that was set when it was first
                // inflated.
                holder = (CountryItemHolder) convertView.getTag();
            }
            holder.textView.setText(getItem(position));
            return convertView;
        }
    }
}
