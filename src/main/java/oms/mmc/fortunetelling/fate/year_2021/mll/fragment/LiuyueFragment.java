/*
 * Shows one piece of reading content behind a paywall. refreshView checks access through
 * MllPayHelper. With access it hides the pay panel and renders the content; without it, it shows
 * the panel, whose buy button opens the pay dialog. The MllPayManager created in onCreate calls
 * back into onSuccess, which rebuilds the view and sends a broadcast with the action onPaySuccess.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.fortunetelling.fate.mll.pay.MllPayManager;
import oms.mmc.fortunetelling.fate.mll.pay.MllPayCallback;
import oms.mmc.fortunetelling.fate.year_2021.mll.MllGeRenResultActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.utils.MllPayHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.PayDialog;
import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.mll.util.ViewUtils;
import oms.mmc.util.ActivityUtils;

@SuppressLint("ValidFragment")
public class LiuyueFragment extends BaseFragment implements MllPayCallback {

	private ImageView payImage;
	private View rootView;

	private MllPayManager payHelper;

	String content;

	public LiuyueFragment(Context context, String content) {
		this.content = content;
		MllPayHelper.canAccess(context, 0);
	}

	private void refreshView(View rootView){
		// onSuccess calls this with the stored root, which stays null until onCreateView has run.
		if(rootView == null ){
			return;
		}
		View payView = rootView.findViewById(R.id.mll_liuyue_zhifu);
		payImage = (ImageView) rootView.findViewById(R.id.iv_fu_fei);
		// The pay guide image differs between the main channel and every other channel.
		if (AppInfo.getConfig().getChannel() == AppInfo.getConfig().getMainChannel()) {
			payImage.setImageResource(R.drawable.mll_free_pay_yindao);
		} else {
			payImage.setImageResource(R.drawable.mll_free_pay_yindao_niu);
		}
		// Access is checked on every refresh, so after a successful payment the same call reveals
		// the content.
		if(MllPayHelper.canAccess(getActivity(), 0)) {
			payView.setVisibility(View.GONE);
			TextView text = (TextView) rootView.findViewById(R.id.mll_liuyue_text);
			// Content containing "html" is parsed as HTML, with images sized to the text width
			// minus 80dp, read once the text is laid out. For example, 1000px at density 3 gives
			// 1000 - 240 = 760px. Other content is shown as plain text.
			text.post(() -> {
				CharSequence spannedText;
				if (content.contains("html")) {
					spannedText = Html.fromHtml(content,
							ViewUtils.createImageGetter(getActivity(), text.getWidth() - ActivityUtils.dipToPx(text.getContext(), 80.0F), text),
							null);
				} else {
					spannedText = content;
				}
				text.setText(spannedText);
			});

		} else {
			payView.setVisibility(View.VISIBLE);

			Button buyBtn = (Button) rootView.findViewById(R.id.mll_ly_buy);
			buyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The cast requires the host to be MllGeRenResultActivity, which supplies the
					// pay handler; any other host throws ClassCastException on click.
					PayDialog.showPayDialog(getActivity(), ((MllGeRenResultActivity)getActivity()).getPayHandler(), payHelper);
					MobclickAgent.onEvent(getActivity(),"\u70b9\u51fb\u8fdb\u5165\u5b8c\u6574\u7248");
				}
			});
		}
	}



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the callback, so payment results come to onSuccess and
        // onFailure.
        payHelper = new MllPayManager();
		payHelper.setPayCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.year_2021_fragment_gryc_liuyue, container, false);
		refreshView(rootView);
		return rootView;
    }

	@Override
	public void onSuccess(String pid) {
		refreshView(rootView);

		Intent intent = new Intent();
		intent.setAction("onPaySuccess");
		// The fragment may already be detached when the payment finishes, so the broadcast is sent
		// only while it has an activity.
		if (getActivity() != null) {
			getActivity().sendBroadcast(intent);
		}
	}

	@Override
	public void onFailure() {

	}
}
