/*
 * Shows the saved records from CollectRepository in a list, wrapped in an AnimatedRemoveAdapter.
 * The wrapper reports removed positions to a listener, which drops those items from the inner
 * ZeriResultAdapter. When the list is empty, an empty view with a formatted message is shown
 * instead.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.AnimatedRemoveAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.OnScrollPositionListener;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.ZeriResultAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiRecordBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.cache.CollectRepository;

public class CollectFragment extends BaseFragment {
    /**
     * Never changed in this class, so the adapter and the empty message always get true here.
     */
    private boolean yiMode = true;

    public CollectFragment() {
    }

    private void initListView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.mll_collect_listview);
        List<ZeRiRecordBean> list = CollectRepository.loadAll(getActivity());
        adapter = new ZeriResultAdapter(list, yiMode, getActivity());

        AnimatedRemoveAdapter<ZeRiRecordBean> animatedAdapter = new AnimatedRemoveAdapter<ZeRiRecordBean>(adapter, new CollectDeleteListener());
        // The link goes both ways: the inner adapter gets the wrapper as its listener, and the
        // wrapper gets the list view it works on.
        adapter.setListener(animatedAdapter);
        animatedAdapter.setListView(listView);

        listView.setAdapter(animatedAdapter);

        View emptyView = view.findViewById(R.id.mll_collect_listview_empty);
        String template = getString(R.string.year_2021_mll_shoucang_kong);

        String[] dbTitle = getResources().getStringArray(R.array.year_2021_mll_zeri_title);
        // With yiMode true the index is 0, so the first title fills the template's placeholder.
        String text = String.format(template, dbTitle[!yiMode ? 1 : 0]);
        TextView textView = (TextView) emptyView.findViewById(R.id.mll_empty_text);
        textView.setText(text);

        listView.setEmptyView(emptyView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.year_2021_fragment_collect, null);
        initListView(rootView);
        return rootView;
    }

    /**
     * Set in initListView before the delete listener can fire, and the listener reads it.
     */
    ZeriResultAdapter adapter;

    private class CollectDeleteListener implements OnScrollPositionListener {
        @Override
        public void onPositionChanged(AbsListView view, int[] optPos) {
            for (int pos : optPos) {
                //删除该天记录
                adapter.removeItem(pos);
            }
        }
    }
}
