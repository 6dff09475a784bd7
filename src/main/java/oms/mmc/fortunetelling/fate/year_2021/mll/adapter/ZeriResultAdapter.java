/*
 * Shows a list of saved date records. For each row, the ZeRiRecordBean is copied into a ZeRiBean
 * from which the solar and lunar dates, the stem-branch day, and the yi, ji, jishi, month and
 * chong texts are derived. Each row's CollectView is shown checked, and any change to it deletes
 * the record through CollectRepository. When the view reports onBrokenEnd, the row's position goes
 * to the AnimatedRemoveAdapter from setListener. getView caches subviews in a ZeriViewHolder
 * tagged on the row, and bindView then fills them.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import oms.mmc.base.app.common.listener.OnBrokenListener;
import oms.mmc.fortunetelling.fate.mll.view.CollectView;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiRecordBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.cache.CollectRepository;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ZodiacHelper;
import oms.mmc.numerology.CalendarUtils;
import oms.mmc.numerology.Lunar;

public class ZeriResultAdapter extends BaseAdapter{

    private List<ZeRiRecordBean> items;
    /**
     * Must be set through setListener before any row reports onBrokenEnd, because removeAt is
     * called on it without a null check.
     */
    private AnimatedRemoveAdapter listener;
    /**
     * Chooses which watermark drawable shuiyingView gets when a row is first inflated.
     */
    private boolean isYi;
    /**
     * Loaded from a string resource on the first bind and reused; it is appended after each jishi
     * entry.
     */
    private String suffix;
    private View rootView;
    /**
     * Caches a row's subviews so findViewById runs only once per inflated row.
     */
    private static class ZeriViewHolder {
        TextView typeText, solarText, lunarText, yiText, jiText, jishiText, ganzhiText, yuejianText, chongText;
        CollectView collectView;
        View shuiyingView;
    }

    public ZeriResultAdapter(List<ZeRiRecordBean> items, boolean isYi, Context context) {
        this.items = items;
        this.isYi = isYi;
        context.getString(R.string.year_2021_mll_zeri_wsdj);
        context.getString(R.string.year_2021_mll_zeri_zsby);
    }

    public View createView(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.year_2021_mll_zeri_result_item, null);
    }

    public void bindView(final ViewGroup parent, final ZeriViewHolder holder, final int position) {
        final Context context = parent.getContext();
        final ZeRiRecordBean bean = items.get(position);
        // A fresh ZeRiBean is built from the record on every bind, so its derived getters
        // (calendar, yi, ji and jishi strings) can be used.
        final ZeRiBean zeRiBean = new ZeRiBean();
        zeRiBean.setId(bean.getId());
        zeRiBean.setShowIcon(bean.isShowIcon());
        zeRiBean.setJi(bean.getJi());
        zeRiBean.setJishi(bean.getJishi());
        zeRiBean.setYi(bean.getYi());
        zeRiBean.setTime(bean.getTime());
        zeRiBean.setTitle(bean.getTitle());
        Calendar cal = zeRiBean.getCalendar();

        Lunar mLunar = CalendarUtils.solarToLunar(cal);
        String title = zeRiBean.getTitle();
        holder.typeText.setText(title);

        // The solar month is offset by one when printed, as with Calendar months, e.g. month 0
        // prints as 1.
        holder.solarText.setText(String.format(context.getString(R.string.year_2021_mll_shijian),
                mLunar.getSolarYear(), mLunar.getSolarMonth() + 1, mLunar.getSolarDay()));
        holder.lunarText.setText(String.format(Lunar.getLunarDateString(context, mLunar)));
        // Stem and branch are both taken from the same cyclical day value, indexed two ways, and
        // joined without a separator.
        holder.ganzhiText.setText(Lunar.getTianGanString(context, Lunar.getTianGanIndex(mLunar.getCyclicalDay()))
                + Lunar.getDiZhiString(context, Lunar.getDiZhiIndex(mLunar.getCyclicalDay())));

        holder.collectView.setmView(rootView);
        holder.collectView.setChecked(true);
        holder.collectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                CollectRepository.delete2(context, bean);
            }
        });
        holder.collectView.setBrokenListenter(new OnBrokenListener() {
            @Override
            public void onBrokenEnd() {
                // Uses the position captured at bind time, then hides the watermark on this row.
                listener.removeAt(position);
                holder.shuiyingView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBrokenStart() {

            }
        });

        String yiString = zeRiBean.getYiString();
        String jiString = zeRiBean.getJiString();
        holder.yiText.setText(yiString);
        holder.jiText.setText(jiString);

        if(suffix == null){
            suffix = context.getString(R.string.year_2021_mll_zeri_shi);
        }
        StringBuilder builder = new StringBuilder();
        // Each entry gets the suffix plus two spaces, e.g. entries A and B give "A<suffix>
        // B<suffix>  " with a trailing gap.
        for (String temp : zeRiBean.getjiShiArray()) {
            builder.append(temp+suffix + "  ");
        }
        holder.jishiText.setText(builder);
        // The indexes from ZodiacHelper select entries from string arrays, so they must fall
        // inside those arrays' bounds.
        holder.yuejianText.setText(context.getResources().getStringArray(R.array.year_2021_mll_yuejian)[ZodiacHelper.getZodiacIndex(cal)]);
        holder.chongText.setText(context.getResources().getStringArray(R.array.oms_mmc_animals)[ZodiacHelper
                .getLunarZodiacIndex(mLunar)]);

        if (zeRiBean.isShowIcon()) {
            holder.shuiyingView.setVisibility(View.VISIBLE);
        } else {
            holder.shuiyingView.setVisibility(View.GONE);
        }
    }

    public void removeItem(int position) {
        // Positions at or past the end are ignored. Otherwise the record is dropped and the list
        // is redrawn.
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyDataSetChanged();
    }

    public void setListener(AnimatedRemoveAdapter listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so neither can identify a
        // record.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZeriViewHolder holder = null;
        View view = null;
        // Reuse expects every convertView to have been created here with the holder tag set.
        if (convertView == null ) {
            holder = new ZeriViewHolder();
            view = createView(LayoutInflater.from(parent.getContext()), position);
            ZeriViewHolder zeriHolder = holder;
            zeriHolder.typeText = view.findViewById(R.id.mll_zeri_result_type);
            zeriHolder.solarText = view.findViewById(R.id.mll_zeri_result_gongli);
            zeriHolder.lunarText = view.findViewById(R.id.mll_zeri_result_nongli);
            zeriHolder.yiText = view.findViewById(R.id.mll_zeri_result_yi_content);
            zeriHolder.jiText = view.findViewById(R.id.mll_zeri_result_ji_content);
            zeriHolder.jishiText = view.findViewById(R.id.mll_zeri_result_jishi_content);
            zeriHolder.ganzhiText = view.findViewById(R.id.mll_zeri_result_ganzhi_content);
            zeriHolder.yuejianText = view.findViewById(R.id.mll_zeri_result_yuejian_content);
            zeriHolder.chongText = view.findViewById(R.id.mll_zeri_result_chong_content);
            zeriHolder.collectView = view.findViewById(R.id.mll_collect_checkbox);
            zeriHolder.shuiyingView = view.findViewById(R.id.mll_yiji_shuiying);
            // The drawable depends only on isYi, so it is set once when the row is inflated;
            // bindView only toggles its visibility.
            zeriHolder.shuiyingView.setBackgroundResource(isYi ? R.drawable.mll_shuiying_yi : R.drawable.mll_shuiying_ji);
            view.setTag(R.id.tag_holder_default, zeriHolder);
        } else {
            holder = (ZeriViewHolder) convertView.getTag(R.id.tag_holder_default);
            view = convertView;
        }
        long time = System.currentTimeMillis();

        bindView(parent, holder, position);
        return view;
    }
}
