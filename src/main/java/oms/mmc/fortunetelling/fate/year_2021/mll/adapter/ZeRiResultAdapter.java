/*
 * List adapter for date results. Each ZeRiBean row shows the solar date with its weekday, the
 * lunar date, the day's stem-branch pair, the yi and ji texts, the auspicious hours, a month entry
 * and a zodiac name. Each row also has a collect checkbox backed by CollectRepository. The
 * constructor loads every stored record, and each bind then looks up its row's record by id.
 * Checking the box saves a record built from the row's bean, and unchecking it deletes that
 * record. replaceWithDecBeans and clearData change the held list in place and refresh the list.
 * setAnchorView and setOffset give the values that each bind passes to the CollectView.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.mll.view.CollectView;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.YiJiBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeJiTongShengBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiRecordBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.cache.CollectRepository;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.DateHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ZodiacHelper;
import oms.mmc.numerology.CalendarUtils;
import oms.mmc.numerology.Lunar;

public class ZeRiResultAdapter extends BaseAdapter {
    private List<ZeRiBean> dataList;
    private boolean showYi;
    private String yiJiIdStr;
    private String[] weekNames;
    private String hourSuffix;

    private int offsetX;
    private int offsetY;
    private View anchorView;

    /**
     * The YiJiBean type is 0 for yi and 1 for ji. The year is split into century and remainder, so
     * 2021 becomes 20 and 21. Its id string becomes the type label on every row.
     */
    public ZeRiResultAdapter(List<ZeRiBean> beans, int year, boolean isYi, Context mContext) {
        // Loads the stored collect records before any row calls CollectRepository.load2 during
        // binding.
        CollectRepository.loadAll(mContext);

        this.dataList = beans;
        this.showYi = isYi;

        YiJiBean bean = new YiJiBean(isYi ? 0 : 1, year / 100, year % 100);
        this.yiJiIdStr = bean.getIdStr(mContext);

        weekNames = mContext.getResources().getStringArray(R.array.year_2021_mll_zeri_xingqi);
        mContext.getResources().getString(R.string.year_2021_mll_zeri_wsdj);
    }

    /**
     * dataList is the list given to the constructor, held by reference, so clearing it here also
     * empties the caller's list.
     */
    public void replaceWithDecBeans(List<ZeJiTongShengBean.DecBean> beans, String title) {
        dataList.clear();

        List<ZeRiBean> list = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            ZeRiBean riBean = new ZeRiBean();
            ZeJiTongShengBean.DecBean bean = beans.get(i);
            bean.getTitle();
            // The date is shortened once, and the same short string sets both the time shown and
            // the id. Collect records are therefore keyed by the parsed date.
            String riqi = DateHelper.toShortDate(bean.getRiQi());
            riBean.setTime(riqi);
            riBean.setShowIcon(bean.isShouXuan());
            riBean.setId(DateHelper.parseDateToLong(riqi));
            riBean.setYi(bean.getYi());
            riBean.setJi(bean.getJi());
            riBean.setJishi(bean.getJiShi());
            // Every converted row gets the same title argument, whatever the DecBean's own title
            // is.
            riBean.setTitle(title);

            list.add(riBean);
        }

        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public List<ZeRiBean> getDataList() {
        return dataList;
    }

    /**
     * One layout serves every row; the second argument does not change the result.
     */
    public View createItemView(LayoutInflater mInflater, int viewType) {
        return mInflater.inflate(R.layout.year_2021_mll_zeri_result_item, null);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class ResultViewHolder {
        TextView typeView;
        TextView gongliView;
        TextView nongliView;
        TextView jiView;
        TextView yiView;
        TextView jishiView;
        TextView ganzhiView;
        TextView yuejianView;
        TextView chongView;
        View shuiyingView;
        CollectView collectView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ResultViewHolder holder;
        // A holder is built only for a new view. A recycled view must already carry a
        // ResultViewHolder under tag_holder_default.
        if (convertView == null) {
            holder = new ResultViewHolder();
            convertView = createItemView(LayoutInflater.from(parent.getContext()), position);

            holder.typeView = (TextView) convertView.findViewById(R.id.mll_zeri_result_type);
            holder.gongliView = (TextView) convertView.findViewById(R.id.mll_zeri_result_gongli);
            holder.nongliView = (TextView) convertView.findViewById(R.id.mll_zeri_result_nongli);
            holder.yiView = (TextView) convertView.findViewById(R.id.mll_zeri_result_yi_content);
            holder.jiView = (TextView) convertView.findViewById(R.id.mll_zeri_result_ji_content);
            holder.jishiView = (TextView) convertView.findViewById(R.id.mll_zeri_result_jishi_content);
            holder.ganzhiView = (TextView) convertView.findViewById(R.id.mll_zeri_result_ganzhi_content);
            holder.yuejianView = (TextView) convertView.findViewById(R.id.mll_zeri_result_yuejian_content);
            holder.chongView = (TextView) convertView.findViewById(R.id.mll_zeri_result_chong_content);
            holder.collectView = (CollectView) convertView.findViewById(R.id.mll_collect_checkbox);
            holder.shuiyingView = convertView.findViewById(R.id.mll_yiji_shuiying);

            // The watermark drawable is chosen once, at inflation. showYi is set only in the
            // constructor, so recycled views still show the right image.
            holder.shuiyingView.setBackgroundResource(showYi ? R.drawable.mll_shuiying_yi : R.drawable.mll_shuiying_ji);

            convertView.setTag(R.id.tag_holder_default, holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag(R.id.tag_holder_default);
        }
        System.currentTimeMillis();

        bindView(parent, holder, position);

        return convertView;
    }


    /**
     * Converts the bean's Calendar to a Lunar once, and uses it for the date text, the stem-branch
     * pair and the zodiac below.
     */
    public void bindView(ViewGroup parent, ResultViewHolder holder, int position) {
        final Context c = parent.getContext();
        final ZeRiBean item = dataList.get(position);
        Calendar calendar = item.getCalendar();
        Lunar lunar = CalendarUtils.solarToLunar(calendar);

        holder.typeView.setText(yiJiIdStr);

        if (item.isShowIcon()) {
            holder.shuiyingView.setVisibility(View.VISIBLE);
        } else {
            holder.shuiyingView.setVisibility(View.GONE);
        }
        // getSolarMonth is treated as zero-based, so 1 is added before formatting.
        String shijianStr = String.format(c.getString(R.string.year_2021_mll_shijian), lunar.getSolarYear(), lunar.getSolarMonth() + 1, lunar.getSolarDay());
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weekNames needs seven
        // entries, with Sunday at index 0.
        shijianStr = shijianStr + " " + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        holder.gongliView.setText(shijianStr);

        String nongli = Lunar.getLunarDateString(c, lunar);
        holder.nongliView.setText(String.format(nongli));

        // The day's stem and branch both come from the same cyclical day value, and they are
        // joined into a single two-part string.
        holder.ganzhiView.setText(Lunar.getTianGanString(c, Lunar.getTianGanIndex(lunar.getCyclicalDay())) + Lunar.getDiZhiString(c, Lunar.getDiZhiIndex(lunar.getCyclicalDay())));


        // The anchor and offsets are read at bind time, so setAnchorView and setOffset must be
        // called before rows are shown for them to take effect.
        holder.collectView.setmView(anchorView);
        holder.collectView.setTarget(offsetX, offsetY);
        // A row counts as collected only when its stored record exists and has showIcon set.
        ZeRiRecordBean record = CollectRepository.load2(c, item.getId());
        if (record != null && record.isShowIcon()) {
            holder.collectView.setChecked(true);
        } else {
            holder.collectView.setChecked(false);
        }

        holder.collectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                ZeRiRecordBean record = new ZeRiRecordBean();
                record.setId(item.getId());
                record.setShowIcon(!record.isShowIcon());

                record.setJi(item.getJi());
                record.setJishi(item.getJishi());
                record.setTime(item.getTime());

                record.setYi(item.getYi());
                record.setTitle(item.getTitle());

                // A checked box saves the record built from this row's bean. An unchecked box
                // deletes the record with the same id.
                if (isChecked) {
                    CollectRepository.save(c, record);
                } else {
                    CollectRepository.delete2(c, record);
                }
            }
        });

        holder.yiView.setText(item.getYiString());
        holder.jiView.setText(item.getJiString());

        // The hour suffix is looked up on the first bind and then cached for later rows.
        if (hourSuffix == null) {
            hourSuffix = c.getString(R.string.year_2021_mll_zeri_shi);
        }
        StringBuilder sb = new StringBuilder();
        // Each hour gets the suffix and two spaces. For example, hours A and B with suffix S give
        // "AS  BS  ".
        for (String s : item.getjiShiArray()) {
            sb.append(s + hourSuffix + "  ");
        }
        holder.jishiView.setText(sb);

        String[] yuEJian = c.getResources().getStringArray(R.array.year_2021_mll_yuejian);
        // The month entry is indexed by ZodiacHelper from the solar Calendar, and the zodiac name
        // below is indexed from the lunar date.
        holder.yuejianView.setText(yuEJian[ZodiacHelper.getZodiacIndex(calendar)]);

        String zodiacs[] = c.getResources().getStringArray(R.array.oms_mmc_animals);
        holder.chongView.setText(zodiacs[ZodiacHelper.getLunarZodiacIndex(lunar)]);
    }

    public void clearData() {
        dataList.clear();
        List<ZeRiBean> besans = new ArrayList<>();
        // Adding a new empty list adds nothing, so the list stays empty before the refresh.
        dataList.addAll(besans);
        notifyDataSetChanged();
    }

    /**
     * Reads only the first two elements, as x then y, so the array needs at least two entries.
     */
    public void setOffset(int[] offsets) {
        this.offsetX = offsets[0];
        this.offsetY = offsets[1];
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }
}
