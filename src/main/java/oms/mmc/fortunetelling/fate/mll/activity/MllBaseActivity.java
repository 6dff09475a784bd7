/*
 * Base activity that places a subclass layout inside a shared frame with a top bar and an optional
 * full-screen rectangle sweep. onCreate installs activity_mll_base, reads the "isamin" and
 * "mll_anim_activity_switch" extras, calls initViews and wires both top bar buttons; after that,
 * setContentView inflates subclass layouts into the content area. With animation on, onResume
 * plays an entry sweep ending in onAnimFinished. A back press plays the reverse sweep before the
 * inherited back handling runs.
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

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.fortunetelling.fate.mll.view.MllTopBarView;
import oms.mmc.fortunetelling.fate.mll.view.RectsAnimView;
import oms.mmc.mailingling.lia_base.R;
import oms.mmc.util.ActivityUtils;

public abstract class MllBaseActivity extends BaseMMCActivity {
    /**
     * Overwritten in onCreate from the "isamin" extra, so without that extra a back press goes
     * straight to the default handling.
     */
    private boolean animEnabled = true;
    private boolean animSwitchEnabled = true;
    public ImageButton rightButton;
    private int themeColorRes;
    /**
     * True from onCreate until a sweep's onEnd, so every onResume in between restarts the entry
     * sweep.
     */
    private boolean animPending = false;

    /**
     * In dp; startRectsAnim converts it to pixels for the entry sweep's end position.
     */
    public int statusBarHeight;

    public abstract void initViews();

    public abstract void onShareClicked(ImageButton button);

    public void onAnimFinished() {

    }

    public MllTopBarView getTopBar() {
        return (MllTopBarView) findViewById(R.id.mml_topbar_chicken);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Needs activity_mll_base to be installed first, since mll_content_layout lives there; -1
        // is MATCH_PARENT, so the inflated view fills the container.
        RelativeLayout content = (RelativeLayout) findViewById(R.id.mll_content_layout);
        LayoutInflater factory = getLayoutInflater();
        content.addView(factory.inflate(layoutResID, null), new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    public void onBackPressed() {
        if (animEnabled) {
            // Suppresses the window transition so only the rectangle sweep is visible.
            getActivity().overridePendingTransition(0, 0);
            startRectsAnim(true);
        } else {
            super.onBackPressed();
        }
    }

    private void startRectsAnim(final boolean exit) {
        Intent intent = getIntent();
        boolean isAnim = intent.getBooleanExtra("isamin", false);
        if (isAnim) {
            RectsAnimView anim = (RectsAnimView) this.findViewById(R.id.animview_chicken);
            if (themeColorRes != 0) {
                int color = getResources().getColor(themeColorRes);
                anim.setColorAlpha(color, 1.0F);
            }
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Exit sweeps from top 0 to the screen height; entry sweeps from the screen height up
            // to the status bar offset. For example, on a 1920 px screen with statusBarHeight 0,
            // entry runs from 1920 to 0.
            int fromtop = 0;
            int totop = dm.heightPixels;
            int width = dm.widthPixels;
            if (!exit) {
                fromtop = dm.heightPixels;
                totop = ActivityUtils.dipToPx(getActivity(), statusBarHeight);
            }

            anim.animateRects(fromtop, totop, width, new RectsAnimView.AnimationCallback() {
                @Override
                public void onEnd() {
                    animPending = false;
                    // The top bar is hidden in onStart and shown again only after an entry sweep,
                    // not after an exit.
                    if (getTopBar() != null && !exit) {
                        getTopBar().setVisibility(View.VISIBLE);
                    }
                    if (exit) {
                        try {
                            // Calls the inherited handling directly, because this class's
                            // onBackPressed would start the exit sweep again; any exception it
                            // throws is swallowed.
                            MllBaseActivity.super.onBackPressed();
                        } catch (Exception ignored) {
                        }
                    } else {
                        onAnimFinished();
                    }
                }

                @Override
                public void onStart() {
                    if (getTopBar() != null) {
                        getTopBar().setVisibility(View.GONE);
                    }

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestTopView(false);
        requestAds(false);
        super.onCreate(savedInstanceState);
        // Calling super skips this class's override, so the frame itself becomes the content view.
        super.setContentView(R.layout.activity_mll_base);

        setupLeftButton(getTopBar().getLeftLayout());
        Intent intent = getIntent();
        animEnabled = intent.getBooleanExtra("isamin", false);
        animSwitchEnabled = intent.getBooleanExtra("mll_anim_activity_switch", true);
        initViews();
        // Fetched only after initViews, so setupRightButton must run after this line or
        // rightButton is null.
        rightButton = getTopBar().getRightButton();
        setupRightButton();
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
                // Records in the "share" preferences that sharing happened; commit writes
                // synchronously on the UI thread.
                sharedPreferences.edit().putBoolean("isShare", true).commit();
            }
        });
    }

    protected void setupLeftButton(LinearLayout leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the top bar's left button also plays the exit
                // sweep.
                MllBaseActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        // With animation off, a false "mll_anim_activity_switch" extra suppresses the transition
        // once, because the flag is then reset to true.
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
