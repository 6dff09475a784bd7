/*
 * Lets the user pick a birth date and hour from a lunar date picker, saves the choice in the
 * "freeMain" preferences, and opens MllGeRenResultActivity with that day's cyclical index.
 * onCreate reads the saved birthday and index, falling back to today's cyclical day, and initViews
 * wires up the picker popup, the time row and the next button. Picking a date fills the time text,
 * recomputes the index and birthday code, and enables the next button. The next button plays its
 * change animation, after which startCircleAnim shrinks a circle over the button and launches the
 * result screen. onResume reverses the circle when its status is 1.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.mll.view.CircleAnimView;
import oms.mmc.fortunetelling.fate.mll.view.RoundButton;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.MllBaseActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.DateHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.utils.MllPayHelper;
import oms.mmc.mll.contract.DialogCallback;
import oms.mmc.mll.dialog.WarnDialog;
import oms.mmc.mll.util.ViewUtils;
import oms.mmc.numerology.CalendarUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.widget.DatePickerView;
import oms.mmc.widget.LunarDatePickerPopup;
import oms.mmc.widget.LunarDateTimeView;

public class MllGeRenYunChengActivity extends MllBaseActivity {

    private LinearLayout timeSelectLayout;
    private TextView timeTextView;
    CircleAnimView circleAnimView;

    /**
     * Cyclical day index of the chosen birthday, passed to the result screen as "exras_index"; it
     * is -1 only until onCreate resolves it.
     */
    private int cyclicalDay;

    private SharedPreferences preferences;
    private Lunar lunar;

    private boolean isPaid;
    private LunarDatePickerPopup pickerDialog;

    /**
     * Static, so its value outlives this instance: startCircleAnim stores the button height here,
     * and onResume expands by half of it and then clears it to 0.
     */
    private static int animHeight = 0;
    private RoundButton nextButton;
    /**
     * True only while the return expansion in onResume runs; onBackPressed ignores back presses
     * during that time.
     */
    private boolean animating;
    private String birthday;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_2021_activity_mll_gerenyuncheng);

        preferences = getSharedPreferences("freeMain", MODE_PRIVATE);
        birthday = preferences.getString("free_date_birthday", "");

        lunar = Lunar.getInstance();

        // The stored index wins over today's date; the fallback to Lunar's current cyclical day
        // happens only when nothing was saved, which the -1 default marks.
        cyclicalDay = preferences.getInt("free_date_rizhu", -1);
        if (cyclicalDay == -1) {
            cyclicalDay = lunar.getCyclicalDay();
        }

        // Checked once at creation, so a purchase made while this screen is open does not change
        // the picker lock or the warning dialog until the activity is recreated.
        isPaid = MllPayHelper.canAccess(this, 0);
        initViews();
    }

    private void initViews() {
        circleAnimView = findViewById(R.id.mll_circle_animView);
        timeSelectLayout = findViewById(R.id.mll_geren_time_xuanze);
        nextButton = findViewById(R.id.mll_geren_time_next);


        // maxYear is a static field, so this caps the year range of every DatePickerView at the
        // current calendar year, not only this popup's.
        DatePickerView.maxYear = Calendar.getInstance().get(Calendar.YEAR);
        LunarDateTimeView.OnDateSetListener listener = new LunarDateTimeView.OnDateSetListener() {

            @Override
            public void onDateSet(LunarDateTimeView lunarDateTimeView, int dateType, int year, int month, int day, int hour, String lunarText) {
                Calendar calendar = Calendar.getInstance();
                // The picker's month is 1-based and Calendar's is 0-based, so month 3 becomes
                // Calendar.MARCH (2); minutes and seconds are zeroed because the picker reports
                // the hour only.
                calendar.set(year, month - 1, day, hour, 0, 0);
                timeTextView.setText(lunarText);
                Lunar l = CalendarUtils.solarToLunar(calendar);
                cyclicalDay = l.getCyclicalDay();
                // The birthday code is saved right away, so it is kept even if an unpaid user
                // later cancels the warning dialog.
                birthday = DateHelper.formatDateCode(year, month, day, hour);
                preferences.edit().putString("free_date_birthday", birthday).apply();
                l.toString();
                String index = cyclicalDay + "";

                // Unpaid users confirm their date in a warning dialog that shows the picked lunar
                // text; cancelling reopens the picker so they can choose again.
                if (!isPaid) {
                    WarnDialog dialog = new WarnDialog(MllGeRenYunChengActivity.this);
                    dialog.setFirstLine(getString(R.string.mll_free_warn1));
                    dialog.setSecondLine(lunarText);
                    dialog.setCancelText(getString(R.string.mll_free_cancel));
                    dialog.setConfirmText(getString(R.string.mll_free_confim));
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickerDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        }
                    });

                    final String finalLunarText = lunarText;
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //将时间数据写入Preferences
                            preferences.edit().putString("free_date_string", finalLunarText).commit();
                            preferences.edit().putInt("free_date_rizhu", cyclicalDay).commit();

                            // A button left unclickable from the initial state is enabled and
                            // redrawn before its change animation starts.
                            if (!nextButton.isClickable()) {
                                nextButton.setClickable(true);
                                nextButton.invalidate();
                            }
                            //按钮变化效果
                            nextButton.animateChange(false, new DialogCallback() {

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    startCircleAnim(nextButton, R.color.mll_main_hong);
                                }
                            });
                        }
                    });
                    dialog.show();
                }

                //将时间数据写入Preferences
                preferences.edit().putString("free_date_string", lunarText).commit();
                preferences.edit().putInt("free_date_rizhu", cyclicalDay).commit();

                nextButton.setClickable(true);
                nextButton.invalidate();
            }
        };
        // The popup is built once and reused by both the time row and the dialog's cancel action.
        pickerDialog = new LunarDatePickerPopup(this, listener);
        // Only the year, month and day columns are shown unless setTimeEnabled adds the hour
        // column next.
        pickerDialog.setDateMode(false, 12);
        pickerDialog.setTimeEnabled(true);

        timeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //按钮变化效果
                nextButton.animateChange(false, new DialogCallback() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        startCircleAnim(nextButton, R.color.mll_main_hong);
                    }
                });
            }
        });

        // Next stays disabled until a date exists, either restored from preferences below or
        // chosen in the picker.
        nextButton.setClickable(false);

        timeTextView = findViewById(R.id.mll_geren_time_text);

        // A null default marks "never chosen"; any saved text restores the label and enables the
        // next button.
        String timeString = preferences.getString("free_date_string", null);
        if (timeString != null) {
            timeTextView.setText(timeString);
            nextButton.setClickable(true);
            nextButton.invalidate();
        }

        // Unpaid users who already saved a date cannot reopen the picker, while paid users can
        // always change it.
        if (!isPaid) {
            if (timeString != null) {
                timeSelectLayout.setEnabled(false);
            } else {
                timeSelectLayout.setEnabled(true);
            }
        } else {
            timeSelectLayout.setEnabled(true);
        }
    }

    public void startCircleAnim(View v, int color) {

        // The circle is centred on the given view, so the shrink animation appears to collapse
        // into the button.
        int[] center = ViewUtils.getViewCenter(this, v);
        circleAnimView.setCenter(center[0], center[1]);
        circleAnimView.setColorAndAlpha(getResources().getColor(color), 1.0F);

        // Saved for onResume, which expands the circle back out from half this height.
        animHeight = v.getHeight();

        circleAnimView.shrink(animHeight, new CircleAnimView.AnimationCallback() {

            @Override
            public void onStart() {
                circleAnimView.setViewFocusable(false);
            }

            @Override
            public void onEnd() {
                circleAnimView.setViewFocusable(true);

                Intent intent = new Intent(MllGeRenYunChengActivity.this, MllGeRenResultActivity.class);
                intent.putExtra("exras_index", cyclicalDay);
                // The birthday extra is left out when no date code was ever saved, since the
                // preference defaults to an empty string.
                if (!TextUtils.isEmpty(birthday)) {
                    intent.putExtra("extra_birthday", birthday);
                }
                // Tells the result activity that it was opened through this circle animation.
                intent.putExtra("isamin", true);

                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (animating) {
            return;
        }
        super.onBackPressed();
        // Status 1 is the value onResume checks before playing the expand animation.
        circleAnimView.setStatus(1);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (circleAnimView != null) {
            if (circleAnimView.getStatus() == 1) {
                // The default window transition is turned off so the circle expansion is the only
                // visible transition.
                overridePendingTransition(0, 0);
                circleAnimView.expand(animHeight / 2, new CircleAnimView.AnimationCallback() {

                    @Override
                    public void onEnd() {
                        circleAnimView.reset();
                        animHeight = 0;
                        // Restores the next button from its changed state once the circle has
                        // finished expanding.
                        nextButton.animateChange(true, null);
                        animating = false;
                    }

                    @Override
                    public void onStart() {
                        animating = true;
                    }
                });
            }
        }
    }

    @Override
    public void onRightButtonClick(ImageButton mButton) {
        ShareHelper.shareImageByIndex(3, MllGeRenYunChengActivity.this);
    }

    @Override
    public void initContent() {
        getTopBar().getTopTextView().setText(getString(R.string.mll_gerenyunchen));
        setTopBarBackground(R.color.mll_main_hong);
    }
}
