/*
 * Twelve-cell month grid. Each cell shows a month name and a date string for that position. The
 * date strings come from the year_2022 array when AppInfo's year equals the current year, and from
 * the year_2021 array otherwise. Selection is kept twice: a boolean flag per month and a list in
 * toggle order, and toggleMonth keeps the two in step. getSelectedMonths reads the flags and
 * returns zero-based indices in ascending order. getSelectedMonthsText returns one-based months,
 * sorted, as text.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;

public class ZeRiTimeGridAdapter extends ViewHolderAdapter {

    private boolean[] monthSelected = new boolean[12];
    private int monthCount = 12;
    private List<Integer> selectedMonths = new ArrayList<>();

    public ZeRiTimeGridAdapter() {
    }

    @Override
    public View createView(LayoutInflater mInflater, int viewType) {

        return mInflater.inflate(R.layout.year_2021_mll_zeri_gv_timeitem, null);
    }

    @Override
    public void bindView(ViewGroup parent, View view, int position) {

        Context mContext = parent.getContext();
        TextView yuefen = (TextView) view.findViewById(R.id.mll_time_gv_yue);
        yuefen.setText(mContext.getResources().getStringArray(R.array.year_2021_mll_zeri_yuefen)[position]);

        TextView riqi = (TextView) view.findViewById(R.id.mll_time_gv_time);
        int theYear = AppInfo.getInstance().getYear();
        int currentYear = AppInfo.getInstance().getCurrentYear();
        Resources resources = mContext.getResources();
        // The year check runs on every bind, so a change in AppInfo shows up the next time a cell
        // is redrawn.
        String[] riQi = theYear == currentYear ?
                resources.getStringArray(R.array.year_2022_mll_zeri_riqi) :
                resources.getStringArray(R.array.year_2021_mll_zeri_riqi);
        riqi.setText(riQi[position]);

    }

    @Override
    public int getCount() {
        return monthCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Integer[] getSelectedMonths() {
        List<Integer> list = new ArrayList<Integer>();
        // Scans the flags in order, so the result is ascending without sorting. For example, flags
        // set at 2 and 6 give [2, 6].
        for (int i = 0; i < monthCount; i++) {
            if (monthSelected[i]) {
                list.add(i);
            }
        }
        return list.toArray(new Integer[list.size()]);
    }

    public String getSelectedMonthsText() {
        int[] months = new int[selectedMonths.size()];
        for (int i = 0; i < selectedMonths.size(); i++) {
            // Shifts each month to one-based and then sorts. Toggling 6 and then 2 gives [7, 3],
            // which sorts to "[3, 7]".
            months[i] = selectedMonths.get(i) + 1;
        }
        Arrays.sort(months);
        return Arrays.toString(months);
    }

    /**
     * month is a zero-based index from 0 to 11. Any other value goes past the end of the 12 flags.
     */
    public boolean toggleMonth(Integer month) {
        monthSelected[month] = !monthSelected[month];
        if (monthSelected[month]) {
            selectedMonths.add(month);
        } else {
            // month is an Integer, so this is List.remove(Object) and removes the value rather
            // than the element at that index.
            selectedMonths.remove(month);
        }
        return monthSelected[month];
    }
}
