/*
 * Three equally weighted NumberPicker columns. The year runs from MIN_YEAR to maxYear and starts
 * at 1990, or at maxYear if that is lower. A change of year or month calls fitDays, which narrows
 * the day column to that month's length, solar or lunar according to the lunar flag.
 */
package oms.mmc.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.util.SolarUtil;

/**
 * Year, month and day columns. maxYear is the last year offered, from 1901.
 */
public class DatePickerView extends LinearLayout {

    public static final int MIN_YEAR = 1901;
    /**
     * Read when a view is built, so a change affects only views created afterwards.
     */
    public static int maxYear = 2049;

    final NumberPicker year;
    final NumberPicker month;
    final NumberPicker day;
    /** Whether the columns read as a lunar date; the day column offers that month's days. */
    boolean lunar;

    public DatePickerView(Context context) {
        super(context);
        year = column(MIN_YEAR, maxYear);
        month = column(1, 12);
        day = column(1, 31);
        year.setValue(Math.min(1990, maxYear));
        NumberPicker.OnValueChangeListener fit = (picker, oldValue, newValue) -> fitDays();
        year.setOnValueChangedListener(fit);
        month.setOnValueChangedListener(fit);
    }

    /** Offers only the days the chosen month has; a day past them moves to the month's last. */
    void fitDays() {
        int y = year.getValue();
        int m = month.getValue();
        // setMaxValue lowers the current value when it exceeds the new maximum: the 31st of
        // January, moved to February 2023, becomes the 28th.
        day.setMaxValue(lunar ? LunarMonth.fromYm(y, m).getDayCount() : SolarUtil.getDaysOfMonth(y, m));
    }

    private NumberPicker column(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
