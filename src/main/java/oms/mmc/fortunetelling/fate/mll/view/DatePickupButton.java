/*
 * Button that shows a date as its text and opens a LunarDatePickerDialog when clicked, keeping the
 * chosen calendar type, year, month and day. Dates arrive either from the dialog, whose result
 * sets the fields and the text directly, or from setDate, which formats a solar date itself and,
 * for the lunar type, converts it first. Both paths then report the fields to the
 * OnDateChangeListener.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Calendar;

import oms.mmc.util.TimeUtils;
import oms.mmc.mailingling.lia_base.R;
import oms.mmc.numerology.CalendarUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.widget.LunarDatePicker;
import oms.mmc.widget.LunarDatePickerDialog;

/**
 * 日期选择器的按钮
 *
 */
public class DatePickupButton extends AppCompatButton implements View.OnClickListener {
    private LunarDatePickerDialog.OnDateSetListener pickerListener = new LunarDatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(LunarDatePicker picker, int da, int year, int monthOfYear, int dayOfMonth, String date) {
            // The picker supplies both the fields and the display string, so formatDate and
            // formatLunarDate are not used on this path.
            DatePickupButton.this.year = year;
            month = monthOfYear;
            day = dayOfMonth;
            type = da;
            DatePickupButton.this.setText(date);
            notifyChange();
        }
    };

    private LunarDatePickerDialog dialog;

    public DatePickupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatePickupButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOnClickListener(this);
        resetToToday();
    }

    private int type; // 0表示公历，1表示农历

    private int year;

    private int month;

    private int day;

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onDateChanged(type, year, month, day);
        }
    }

    private void showDialog() {
        // The dialog is built on the first click and reused after that, refreshed with the current
        // fields each time.
        if (dialog == null) {
            dialog = new LunarDatePickerDialog(getContext(), pickerListener, type, year, month, day);
        } else {
            dialog.updateDate(type, year, month, day);
        }
        dialog.show();
    }

    public String formatDate(int year, int month, int day) {
        int resId = R.string.taisui_date_calendar_format;

        String[] months = getResources().getStringArray(R.array.taisui_calendar_month);
        // month is 1-based, so January reads index 0 of the month-name array.
        String mounthStr = months[month - 1];

        String dayStr = String.valueOf(day);

        return getContext().getString(resId, year, mounthStr, dayStr);
    }

    public String formatLunarDate(int year, int month, int day, int leapMonth) {
        // Months here count the leap month as its own slot after leapMonth. E.g. leapMonth 4:
        // month 5 becomes the leap 4th month, month 6 becomes the plain 5th, and months 1 to 4
        // pass through; leapMonth 0 changes nothing.
        boolean isLeapMonth = leapMonth != 0 && month == leapMonth + 1;
        month = leapMonth != 0 && month > leapMonth ? month - 1 : month;
        return TimeUtils.getLunarDateString(getContext(), year, month, day, isLeapMonth);
    }

    public int getDayOfMonth() {
        return day;
    }

    public int getMonthOfYear() {
        return month;
    }

    public int getType() {
        return type;
    }

    public int getYear() {
        return year;
    }

    public void resetToToday() {
        type = 0;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so +1 gives the 1-based month the rest of this class uses.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Runs from init, before any listener can be set, so the first notifyChange reaches no
        // one.
        setDate(type, year, month, day);
    }

    public void setDate(int type, int year, int month, int day) {
        this.type = type;
        this.year = year;
        this.month = month;
        this.day = day;

        String date;
        if (type == 0) {
            date = formatDate(year, month, day);
        } else {
            // Any nonzero type is stored as 1; the fields keep the solar year, month and day
            // given, and only the text is lunar.
            this.type = 1;
            Calendar cal = Calendar.getInstance();
            cal.set(year, month - 1, day);
            Lunar lunar = CalendarUtils.solarToLunar(cal);
            int lunarLeapMonth = CalendarUtils.getLeapMonth(lunar.getLunarYear());
            int lunarMonth = lunar.getLunarMonth();
            // Moves months after the leap month up by one into the slot numbering formatLunarDate
            // expects, which it then undoes. E.g. leap month 4, lunar month 6: 7 goes in, and
            // formatLunarDate prints month 6, not leap.
            month = lunarLeapMonth != 0 && lunarMonth > lunarLeapMonth ? lunarMonth + 1 : lunarMonth;
            date = formatLunarDate(lunar.getLunarYear(), month, lunar.getLunarDay(), lunarLeapMonth);
        }

        setText(date);
        notifyChange();
    }

    private OnDateChangeListener changeListener;

    public void setOnChangeListener(OnDateChangeListener dcl) {
        changeListener = dcl;
    }

    @Override
    public void onClick(View v) {
        showDialog();
    }

    public interface OnDateChangeListener {
        public void onDateChanged(int type, int year, int month, int day);
    }

}
