/*
 * Combines a 农历 check box, a DatePickerView and an hour picker, with the check box keeping the
 * date's lunar flag in step. report reads the columns and converts a lunar entry to a solar date.
 * It then builds the lunar text from that solar date, so the listener always gets a solar date
 * together with the type that was entered.
 */
package oms.mmc.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * A birth date and hour picker. The date reads as a solar date, or as a lunar date when 农历 is
 * checked; the hour is 0 to 23.
 */
public class LunarDateTimeView extends LinearLayout {

    public static final int TYPE_SOLAR = 0;
    public static final int TYPE_LUNAR = 1;

    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /**
     * Receives the picked moment as a solar date (month from 1) and hour, with the lunar date and
     * hour written out.
     */
    public interface OnDateSetListener {
        void onDateSet(LunarDateTimeView view, int dateType, int year, int month, int day, int hour, String lunarText);
    }

    final CheckBox lunarMode;
    final DatePickerView date;
    final NumberPicker hour;

    public LunarDateTimeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        lunarMode = new CheckBox(context);
        lunarMode.setText("农历");
        date = new DatePickerView(context);
        lunarMode.setOnCheckedChangeListener((button, checked) -> {
            date.lunar = checked;
            // Refitting is needed because lunar months have 29 or 30 days, so a solar day of 31 is
            // lowered at once.
            date.fitDays();
        });
        hour = new NumberPicker(context);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        LinearLayout row = new LinearLayout(context);
        row.addView(date, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        row.addView(hour, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(lunarMode);
        addView(row);
    }

    /** Reports the picked moment to the listener. */
    void report(OnDateSetListener listener) {
        int type = lunarMode.isChecked() ? TYPE_LUNAR : TYPE_SOLAR;
        Solar solar;
        if (type == TYPE_LUNAR) {
            solar = Lunar.fromYmd(date.year.getValue(), date.month.getValue(), date.day.getValue()).getSolar();
        } else {
            solar = Solar.fromYmd(date.year.getValue(), date.month.getValue(), date.day.getValue());
        }
        Lunar lunar = solar.getLunar();
        int h = hour.getValue();
        String lunarText = lunar.getYearInGanZhi() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese()
                + " " + BRANCHES[((h + 1) / 2) % 12] + "时";
        // The hour goes out as picked, 0 to 23; only the text uses the branch.
        listener.onDateSet(this, type, solar.getYear(), solar.getMonth(), solar.getDay(), h, lunarText);
    }
}
