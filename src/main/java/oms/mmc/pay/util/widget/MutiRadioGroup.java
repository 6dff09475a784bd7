/*
 * A RadioGroup whose radio buttons may sit one layout level deep, inside nested ViewGroups that
 * RadioGroup's own single-selection logic does not see. When a nested group is added, addView
 * hooks touch listeners onto its RadioButtons. Lifting the finger checks that button, checkOnly
 * unchecks every other button in the tree, and the listener stored here is told. getCheckId reads
 * the selection back by the same two-level walk.
 */
package oms.mmc.pay.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MutiRadioGroup extends RadioGroup {


    /**
     * Kept here rather than passed to RadioGroup, so it fires only from the touch path and never
     * from setChecked or check calls made in code.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public MutiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only RadioButtons already inside the nested group when it is added get a listener.
        // Buttons added to that group later, or nested two levels down, are not hooked. A
        // RadioButton added directly falls through to RadioGroup's own handling.
        if (child instanceof ViewGroup) {
            ViewGroup groupChild = (ViewGroup) child;
            int count = groupChild.getChildCount();
            for (int i = 0; i < count; i++) {
                View subChild = groupChild.getChildAt(i);
                if (subChild instanceof RadioButton) {
                    final RadioButton radioButton = (RadioButton) subChild;
                    radioButton.setOnTouchListener(new OnTouchListener() {

                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                            // One tap checks once, when the finger lifts.
                            if (arg1.getAction() != MotionEvent.ACTION_UP) {
                                // Consuming every event stops the button's own click handling from
                                // toggling it, so checking happens only in this listener.
                                return true;
                            }
                            radioButton.setChecked(true);
                            checkOnly(radioButton);
                            if (checkedChangeListener != null) {
                                checkedChangeListener.onCheckedChanged(
                                        MutiRadioGroup.this,
                                        radioButton.getId());
                            }
                            return true;
                        }
                    });
                }
            }

        }
        super.addView(child, index, params);
    }

    /**
     * Walks direct children and one level of nested groups, checking the given button and
     * unchecking the rest. Example: with a direct button A and a layout holding B and C,
     * checkOnly(C) leaves A and B unchecked and C checked.
     */
    public void checkOnly(RadioButton radioButton) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof RadioButton) {
                if (view == radioButton) {
                    ((RadioButton) view).setChecked(true);
                } else {
                    ((RadioButton) view).setChecked(false);
                }
            } else if (view instanceof ViewGroup) {
                int groupCount = ((ViewGroup) view).getChildCount();
                for (int j = 0; j < groupCount; j++) {
                    View subView = ((ViewGroup) view).getChildAt(j);
                    if (subView instanceof RadioButton) {
                        if (subView == radioButton) {
                            ((RadioButton) subView).setChecked(true);
                        } else {
                            ((RadioButton) subView).setChecked(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the id of the first checked button in child order across the same two levels, or 0
     * when none is checked.
     */
    public int getCheckId() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof RadioButton) {
                if (((RadioButton) view).isChecked()) {
                    return ((RadioButton) view).getId();
                }
            } else if (view instanceof ViewGroup) {
                int groupCount = ((ViewGroup) view).getChildCount();
                for (int j = 0; j < groupCount; j++) {
                    View subView = ((ViewGroup) view).getChildAt(j);
                    if (subView instanceof RadioButton) {
                        if (((RadioButton) subView).isChecked()) {
                            return ((RadioButton) subView).getId();
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

}
