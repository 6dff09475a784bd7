package oms.mmc.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Year, month and day columns. maxYear is the last year offered, from 1901.
 */
public class DatePickerView extends LinearLayout {

    public static final int MIN_YEAR = 1901;
    public static int maxYear = 2049;

    final NumberPicker year;
    final NumberPicker month;
    final NumberPicker day;

    public DatePickerView(Context context) {
        super(context);
        year = column(MIN_YEAR, maxYear);
        month = column(1, 12);
        day = column(1, 31);
        year.setValue(Math.min(1990, maxYear));
    }

    private NumberPicker column(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
