/*
 * Lists activity categories in an expandable list whose groups always stay open. loadData reads
 * the group names and one item array per group, from the yi or the ji resources according to the
 * mode given at construction. initList binds them and turns an item tap into a YiJiBean, whose
 * flag is sent to MllZeRiTimeChooseActivity.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.fortunetelling.fate.year_2021.mll.MllZeRiTimeChooseActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.ZeRiGridExpandableAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.YiJiBean;

@SuppressLint("ValidFragment")
public class YiJiFragment extends BaseFragment {

	ExpandableListView expandableList;
	private String[] types;
	private List<String[]> contents;

	public YiJiFragment(boolean yiMode) {
		this.yiMode = yiMode;
	}

	boolean yiMode;

	private void initList(View view) {

		ZeRiGridExpandableAdapter adapter = new ZeRiGridExpandableAdapter(types, contents);
		expandableList = (ExpandableListView) view.findViewById(R.id.mll_ze_exlistview);
		expandableList.setAdapter(adapter);

		// 展开所有项
		for (int i = 0; i < types.length; i++) {
			expandableList.expandGroup(i);
		}

		// 禁用折叠
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the group click, so the default collapse never runs and
				// every group stays open.
				return true;
			}
		});

		adapter.setItemClickListener(new ZeRiGridExpandableAdapter.ItemClickListener() {
			@Override
			public boolean onItemClick(int groupPosition, int childPosition, View itemView) {
				// The mode becomes 0 for yi and 1 for ji; together with the group and child
				// positions, it identifies the chosen item.
				int isYi = yiMode ? 0:1;
				YiJiBean bean = new YiJiBean(isYi, groupPosition, childPosition);
				Intent intent = new Intent(getActivity(), MllZeRiTimeChooseActivity.class);
				// Any reader of this extra must use the exact key exras_title.
				intent.putExtra("exras_title", bean.getFlag());
				getActivity().startActivity(intent);
				return false;
			}
		});
	}

	private void loadData() {
		types = getResources().getStringArray(R.array.year_2021_mll_yiji_type);
		contents = new ArrayList<String[]>();
		// Both branches add five arrays in the same order, so a group position means the same slot
		// in either mode.
		if (yiMode) {
			contents.add(getResources().getStringArray(R.array.year_2021_mll_yi_hunyin));
			contents.add(getResources().getStringArray(R.array.year_2021_mll_yi_shenghuo));
			contents.add(getResources().getStringArray(R.array.year_2021_mll_yi_zhuanxiu));
			contents.add(getResources().getStringArray(R.array.year_2021_mll_yi_shanye));
			contents.add(getResources().getStringArray(R.array.year_2021_mll_yi_jisi));
		} else {
			contents.add(getResources().getStringArray(R.array.year_2021_mll_ji_hunyin));
			contents.add(getResources().getStringArray(R.array.year_2021_mll_ji_shenghuo));
			contents.add(getResources().getStringArray(R.array.year_2021_mll_ji_zhuanxiu));
			contents.add(getResources().getStringArray(R.array.year_2021_mll_ji_shanye));
			contents.add(getResources().getStringArray(R.array.year_2021_mll_ji_jisi));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_zeri, container, false);
		// Data must be loaded here, because initList reads types and contents right after.
		loadData();
		initList(rootView);
		return rootView;
	}

}
