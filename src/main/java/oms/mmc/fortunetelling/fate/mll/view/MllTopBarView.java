/*
 * Top bar that inflates a default layout into itself and hands out its buttons and title by id,
 * with setLayout swapping in other content.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.mailingling.lia_base.R;

/**
 * TopBar
 */
public class MllTopBarView extends LinearLayout {

    public MllTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    public MllTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.mll_base_topbar_layout, this);

    }

    public Button getLeftButton() {
        // Looked up on each call, so after setLayout these getters return null unless the new
        // content has the same ids.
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
        return findViewById(R.id.mll_top_title);
    }

    public void setLayout(int res) {
        // Removes the default bar first, so only the new layout remains.
        removeAllViews();
        inflate(getContext(), res, this);
    }

    public void setLayout(View view) {
        removeAllViews();
        addView(view);
    }

}
