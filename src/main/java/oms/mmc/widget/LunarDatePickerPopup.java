/*
 * Puts a LunarDateTimeView and a confirm button in a full-width white popup. Confirming dismisses
 * the popup and then has the view report the pick to the listener given at construction.
 * setDateMode and setTimeEnabled adjust the view's mode and hour column before it is shown.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup with a LunarDateTimeView and a confirm button that reports the pick and closes.
 */
public class LunarDatePickerPopup extends PopupWindow {

    private final LunarDateTimeView dateTimeView;

    public LunarDatePickerPopup(Context context, final LunarDateTimeView.OnDateSetListener listener) {
        super(context);
        dateTimeView = new LunarDateTimeView(context);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dateTimeView.report(listener);
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(dateTimeView);
        content.addView(confirm);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable so the popup gets key input, which lets the back key close it.
        setFocusable(true);
    }

    /**
     * @param lunar       whether the date starts as a lunar date
     * @param defaultHour the hour preselected
     */
    public void setDateMode(boolean lunar, int defaultHour) {
        // Checking the box runs the view's listener, which sets the date's lunar flag and refits
        // the days. Setting the state it already has runs nothing.
        dateTimeView.lunarMode.setChecked(lunar);
        dateTimeView.hour.setValue(defaultHour);
    }

    public void setTimeEnabled(boolean enabled) {
        // Hiding the hour column does not change what is reported: report still reads the hour
        // picker's value.
        dateTimeView.hour.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
