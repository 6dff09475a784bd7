/*
 * Fragment-activity version of the animated frame. It reads the "isamin" and
 * "mll_anim_activity_switch" extras before super.onCreate, installs activity_mll_base, and lets
 * subclasses inflate into its content area through setContentView. With animation on, onResume
 * plays an entry sweep that brings the top bar back and then calls onAnimFinished, while a back
 * press plays the reverse sweep and finishes. Without animation, onStart calls onAnimFinished
 * instead, so subclasses get the same hook either way.
 */
package oms.mmc.fortunetelling.fate.mll.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import e.c.a.j;

import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.fortunetelling.fate.mll.view.MllTopBarView;
import oms.mmc.fortunetelling.fate.mll.view.RectsAnimView;
import oms.mmc.mailingling.lia_base.R;

public abstract class MllFragmentActivity extends BaseMMCFragmentActivity {
    /**
     * Overwritten from the "isamin" extra before super.onCreate runs.
     */
    private boolean animEnabled = true;
    private boolean animSwitchEnabled = true;
    public ImageButton rightButton;
    private int themeColorRes;
    /**
     * Stays true until an entry sweep's onEnd, so each onResume before that restarts the sweep.
     */
    private boolean animPending = false;

    /**
     * Looked up again on each sweep; after an entry its rects are reset to 0.
     */
    public RectsAnimView animView;

    public int statusBarHeight;

    /**
     * 初始化视图
     */
    public abstract void initViews();

    public abstract void onShareClicked(ImageButton button);

    public void onAnimFinished() {

    }

    public MllTopBarView getTopBar() {
        return (MllTopBarView) findViewById(R.id.mml_topbar_chicken);
    }

    @Override
    public void setContentView(int layoutResID) {
        RelativeLayout content = (RelativeLayout) findViewById(R.id.mll_content_layout);
        LayoutInflater factory = getLayoutInflater();
        content.addView(factory.inflate(layoutResID, null), new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    public void onBackPressed() {
        if (animEnabled) {
            startRectsAnim(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 开始矩形动画
     *
     * @param exit true则结束Activity，false则进行入场动画
     */
    private void startRectsAnim(final boolean exit) {
        MllFragmentActivity self = this;
        Intent intent = getIntent();
        boolean isAnim = intent.getBooleanExtra("isamin", false);
        if (isAnim) {
            animView = (RectsAnimView) self.findViewById(R.id.animview_chicken);

            if (themeColorRes != 0) {
                animView.setColorAlpha(getResources().getColor(themeColorRes), 1.0F);
            }

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int fromtop = 0;
            int totop = dm.heightPixels;
            int width = dm.widthPixels;
            if (!exit) {
                fromtop = dm.heightPixels;
                // Used as pixels with no dp conversion; PagerScrollerActivity stores an already
                // converted value here.
                totop = statusBarHeight;
            }

            animView.animateRects(fromtop, totop, width, new RectsAnimView.AnimationCallback() {

                @Override
                public void onStart() {
                    if (getTopBar() != null) {
                        e.c.b.a.b(getTopBar(), 0.0F);
                    }
                }

                @Override
                public void onEnd() {
                    animPending = false;
                    if (getTopBar() != null && !exit) {
                        j.U(getTopBar(), "alpha", 0.0F, 1.0F).j();
                    }
                    if (exit) {
                        // An exit ends with finish(), so fragments on the back stack are not
                        // popped first.
                        finish();
                    } else {
                        animView.setRects(0.0F);
                        onAnimFinished();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestTopView(false);
        requestAds(false);

        // Read before super.onCreate, so the flags are set before base-class creation runs.
        Intent intent = getIntent();
        animEnabled = intent.getBooleanExtra("isamin", false);
        animSwitchEnabled = intent.getBooleanExtra("mll_anim_activity_switch", true);

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_mll_base);

        initViews();
        // Fetched after initViews; setupRightButton relies on this being non-null.
        rightButton = getTopBar().getRightButton();
        setupRightButton();
        setupLeftButton(getTopBar().getLeftLayout());
        if (animEnabled) {
            animPending = true;
        }
    }

    protected void setupRightButton() {
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onShareClicked(rightButton);
                // 标记已分享过
                final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean("isShare", true).commit();
            }
        });
    }

    protected void setupLeftButton(LinearLayout leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pops one fragment when there is one; only an empty back stack falls through to
                // the animated exit.
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    MllFragmentActivity.this.onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // On the first resume with animation on, the window transition is suppressed and the entry
        // sweep starts.
        if (animEnabled && animPending) {
            getActivity().overridePendingTransition(0, 0);
            startRectsAnim(false);
        } else if (!animSwitchEnabled) {
            getActivity().overridePendingTransition(0, 0);
            animSwitchEnabled = true;
            animPending = false;
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        // Runs on every start, including returns from other activities, so onAnimFinished
        // overrides must tolerate repeated calls.
        if (!animEnabled) {
            onAnimFinished();
        }
        super.onStart();
    }

}
