/*
 * Title bar LinearLayout that inflates mll_base_topbar_layout into itself when constructed. Each
 * getter looks its child up by id on every call, without caching. setLayout replaces all children,
 * after which a getter returns null for any id the new content lacks.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.year_2021.mll.R;

/**
 * 标题栏
 */
public class MllTopBarView extends LinearLayout {
    /**
     * Used when the view is inflated from XML. Both constructors share inflateLayout.
     */
    public MllTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MllTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Passing this as the root attaches the inflated children directly to this bar.
     */
    private void inflateLayout(Context context) {
        inflate(context, R.layout.mll_base_topbar_layout, this);
    }

    public Button getLeftButton() {
        return findViewById(R.id.mll_top_left_btn);
    }

    public LinearLayout getLeftLayout() {
        return findViewById(R.id.mll_top_left_layout);
    }

    public ImageButton getRightButton() {
        return findViewById(R.id.mll_top_right_btn);
    }
    public ImageButton getRightButton2() {
        return findViewById(R.id.mll_top_right_btn2);
    }

    public TextView getTopTextView() {
        return  findViewById(R.id.mll_top_title);
    }

    /**
     * Clearing first keeps the new layout from stacking under the old children.
     */
    public void setLayout(int layoutId){
        removeAllViews();
        inflate(getContext(), layoutId, this);
    }

    /**
     * The added view takes the place of every previous child.
     */
    public void setLayout(View view){
        removeAllViews();
        addView(view);
    }

}
