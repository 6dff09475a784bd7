/*
 * An article page whose groups come from a PaymentExpandableAdapter given the zodiac index. A
 * click reported by the adapter opens the pay dialog, and a successful payment is announced by a
 * broadcast with the action onPaySuccess.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import oms.mmc.fortunetelling.fate.mll.pay.MllPayManager;
import oms.mmc.fortunetelling.fate.mll.pay.MllPayCallback;
import oms.mmc.fortunetelling.fate.mll.view.AnimatedExpandableListView;
import oms.mmc.fortunetelling.fate.year_2021.mll.MllGeRenResultActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.PaymentExpandableAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.MllArticleFragment;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.PayDialog;

@SuppressLint("ValidFragment")
public class ZodiacResultFragment extends MllArticleFragment implements MllPayCallback {

	private MllPayManager payHelper;
	
	public int zodiacIndex = -1;
	public ZodiacResultFragment(String headerName,
							  List<String> titles,
							  List<String> content, int zodiacIndex) {
		// A fixed prefix is put in front of the header name.
		super("\u7bb4\u8a00\uff1a"+headerName, titles, content);
		this.zodiacIndex = zodiacIndex;
		// -1 marks no zodiac and leaves the inherited expandedGroupIndex as the parent set it.
		if(zodiacIndex!=-1){
			expandedGroupIndex=zodiacIndex;
		}
	}
	
	@Override
	public AnimatedExpandableListView.AnimatedExpandableListAdapter createAdapter() {
		PaymentExpandableAdapter adapter = new PaymentExpandableAdapter(contentList, detailList, getActivity(),zodiacIndex);
		adapter.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The host must be MllGeRenResultActivity, which supplies the pay handler;
				// payHelper is set in onCreate.
				PayDialog.showPayDialog(getActivity(), ((MllGeRenResultActivity)getActivity()).getPayHandler(), payHelper);
			}
		});
		return adapter;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payHelper = new MllPayManager();
		payHelper.setPayCallback(this);
	}


	@Override
	public void onSuccess(String pid) {
		// Only broadcasts here; the fragment may be detached, so the activity is checked first.
		Intent intent = new Intent();
		intent.setAction("onPaySuccess");
		if (getActivity() != null) {
			getActivity().sendBroadcast(intent);
		}
	}

	@Override
	public void onFailure() {

	}
}
