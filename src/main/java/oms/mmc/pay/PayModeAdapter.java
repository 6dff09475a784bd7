/*
 * List adapter that shows one row per payment mode and keeps one selected position, drawn as a
 * checked radio button. getView binds each MMCPayOnLineParams to a recycled row through a
 * ViewHolder. onItemClick must be registered as the list's item-click listener: it moves the
 * selection, redraws every row and reports the new position to the OnModeSelectedListener. The
 * selection is only a position index held in this adapter, so callers map it back with getItem.
 */
package oms.mmc.pay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import oms.mmc.R;

public class PayModeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first mode shows as checked before any click.
	 */
	private int selectedPosition = 0;
	private OnModeSelectedListener listener;

	/**
	 * The same list object the caller passed in, read directly by getCount and getView, so changes
	 * to it must be followed by notifyDataSetChanged.
	 */
	private List<MMCPayOnLineParams> payModes;

	public PayModeAdapter(Context context, List<MMCPayOnLineParams> payModes) {
		inflater = LayoutInflater.from(context);
		this.payModes = payModes;
	}

	@Override
	public MMCPayOnLineParams getItem(int position) {
		return payModes.get(position);
	}

	public void setOnModeSelectedListener(OnModeSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return payModes.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows are inflated and have their child views looked up. Recycled rows get the
		// cached holder back from their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.com_velviria_pay_list_item, parent, false);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.com_velviria_pay_mode_icon_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.com_velviria_pay_mode_name);
			viewHolder.recommend = (TextView) convertView.findViewById(R.id.com_velviria_pay_mode_recommend);
			viewHolder.description = (TextView) convertView.findViewById(R.id.com_velviria_pay_mode_description);
			viewHolder.radio = (RadioButton) convertView.findViewById(R.id.com_velviria_pay_mode_rbtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MMCPayOnLineParams params = payModes.get(position);

		// paymodeId must be non-null. "2", "3" and "4" have their own icons, and any other value
		// falls back to the ali icon.
		if(params.paymodeId.equals("2")) {
			viewHolder.icon.setImageResource(R.drawable.com_velviria_pay_wx_img);
		} else if(params.paymodeId.equals("3")) {
			viewHolder.icon.setImageResource(R.drawable.com_velviria_pay_union_img);
		} else if(params.paymodeId.equals("4")) {
			viewHolder.icon.setImageResource(R.drawable.com_velviria_pay_gm_img);
		} else {
			viewHolder.icon.setImageResource(R.drawable.com_velviria_pay_ali_img);
		}
		viewHolder.name.setText(params.paymodeName);
		viewHolder.description.setText(params.description);
		// isRecommend must also be non-null. Both branches set visibility and text colour because
		// rows are recycled, and skipping either branch would let a row keep the previous row's
		// badge or orange text.
		if(params.isRecommend.equals("1") && !TextUtils.isEmpty(params.recommendString)) {
			viewHolder.recommend.setVisibility(View.VISIBLE);
			viewHolder.recommend.setText(params.recommendString);
			viewHolder.description.setTextColor(Color.parseColor("#FF6900"));
		} else {
			viewHolder.recommend.setVisibility(View.GONE);
			viewHolder.description.setTextColor(Color.parseColor("#3D3C3C"));
		}
		// The radio is set in both branches for the same recycling reason, so only the selected
		// position shows as checked.
		if (selectedPosition == position) {
			viewHolder.radio.setChecked(true);
		} else {
			viewHolder.radio.setChecked(false);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		// Redrawing every row is what clears the radio on the previously selected row.
		notifyDataSetChanged();
		if (listener != null) {
			listener.onModeSelected(selectedPosition);
		}
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView recommend;
		TextView description;
		RadioButton radio;
	}

	/**
	 * Receives the adapter position, not a paymodeId.
	 */
	public interface OnModeSelectedListener {
		void onModeSelected(int position);
	}
}
