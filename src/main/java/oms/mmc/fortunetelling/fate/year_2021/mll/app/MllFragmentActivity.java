/*
 * Fragment-based counterpart of the base activity: the same shared frame, top bar wiring and
 * rectangle entry and exit transition, plus a loading view taken from the frame. Here offsetHeight
 * is used as raw pixels, the top bar fades back in with an alpha animation after entry, the
 * rectangles are reset to zero afterwards, and the exit transition ends with finish(). The left
 * top-bar area first pops the fragment back stack and falls back to onBackPressed only when
 * nothing was popped. onAnimEnd runs after the entry transition, or on every onStart when no entry
 * transition is requested.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.app;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvavan.pay.LoadStateView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.fortunetelling.fate.mll.view.MllTopBarView;
import oms.mmc.fortunetelling.fate.mll.view.RectsAnimView;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;

public abstract class MllFragmentActivity extends BaseMMCFragmentActivity {
	/**
	 * Final top edge of the entry animation, in pixels; it is read when the transition starts from
	 * onResume.
	 */
	public int offsetHeight;
	public ImageButton rightButton;
	/**
	 * Looked up in runRectsAnim and kept in this field so the onEnd callback can reset it.
	 */
	public RectsAnimView animView;
	/**
	 * Color resource id from setTopBarBackground, used to tint the animation view.
	 */
	private int backgroundColor;
	private boolean animIn = true;
	private boolean animSwitch = true;
	private boolean animPending = false;//是否有未完成的开屏动画
	protected LoadStateView loadStateView;//加载动画
	
	public void setAnimIn(boolean animIn) {
		this.animIn = animIn;
	}
	
	public RelativeLayout getTopBarLayout() {
		return (RelativeLayout) findViewById(R.id.mml_topbar_layout);
	}
	
	public MllTopBarView getTopBar() {
		return (MllTopBarView) findViewById(R.id.mml_topbar);
	}
	
	/**
	 * rightButton is assigned in onCreate after initContent, so this cannot be called from
	 * initContent.
	 */
	public void setRightButtonVisible(boolean isvisible){
		rightButton.setVisibility(isvisible?View.VISIBLE:View.GONE);
	}
	
	public void onAnimEnd() {}
	
	@Override
	public void onBackPressed() {
		// With the entry animation enabled, back plays the closing transition, which finishes the
		// activity when it ends, instead of the default back handling.
		if (animIn) {
			runRectsAnim(true);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the shared frame before initContent, so the loading view and the content
		// container exist when they are looked up.
		super.setContentView(R.layout.year_2021_activity_mll_base);
		requestTopView(false);
		requestAds(false);
		// Overwrites the field's default of true: when the extra is absent, no transition runs.
		animIn = getIntent().getBooleanExtra("isamin", false);
		animSwitch = getIntent().getBooleanExtra("mll_anim_activity_switch", true);
		loadStateView = (LoadStateView) findViewById(R.id.base_loadStateView);
		initContent();
		rightButton = getTopBar().getRightButton();
		bindRightButton();
		bindLeftLayout(getTopBar().getLeftLayout());
		// Marks the entry transition for the first onResume; its onEnd callback clears the flag so
		// later resumes skip it.
		if (animIn) {
			animPending = true;
		}
	}

	@Override
	protected void onResume() {
		if (animIn && animPending) {
			overridePendingTransition(0, 0);
			//首次进入，开屏动画
			runRectsAnim(false);
		} else {
			// When the caller asked for no switch animation, the system transition is suppressed
			// once and the flag is reset.
			if (!animSwitch) {
				overridePendingTransition(0, 0);
				animSwitch = true;
				animPending = false;
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		// Runs before super.onStart on every start when there is no entry transition, so onAnimEnd
		// has to tolerate repeated calls.
		if (!animIn) {
			onAnimEnd();
		}
		super.onStart();
	}
	
	// Plays the rectangle transition; on exit the activity is finished when it ends
	private void runRectsAnim(final boolean exit) {
		if (getIntent().getBooleanExtra("isamin", false)) {
			animView = (RectsAnimView) findViewById(R.id.animview);
			animView.setColorAlpha(getResources().getColor(backgroundColor), 1.0f);
			int from = 0, to = 0;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// Entry example: on a 1920 px tall screen with offsetHeight 312, the rectangles go
			// from 1920 to 312; exit goes from 0 to 1920.
			if (!exit) {
				from = height;
				to = offsetHeight;
			} else {
				to = height;
			}
			animView.animateRects(from, to, width, new RectsAnimView.AnimationCallback() {
				@Override
				public void onEnd() {
					animPending = false;
					if (getTopBar() != null && !exit) {
						ObjectAnimator.ofFloat(getTopBar(), "alpha", 0.0F, 1.0F).start();
					}
					if (exit) {
						finish();
					} else {
						// Clears the rectangles once entry is over, before handing control to
						// onAnimEnd.
						animView.setRects(0);
						onAnimEnd();
					}
				}
				@Override
				public void onStart() {
					if (getTopBar() != null) {
						// The top bar is made transparent at the start of either transition and
						// faded back in only after entry.
						ViewHelper.setAlpha(getTopBar(), 0.0F);
					}
				}
			});
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Adds subclass layouts under mll_content_layout in the shared frame; each call adds
		// another full-size child.
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.mll_content_layout);
		contentLayout.addView(getLayoutInflater().inflate(layoutResID, null), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	public abstract void onRightButtonClick(ImageButton rightButton);
	
	public abstract void initContent();
	
	public void setTopBarBackground(int color) {
		backgroundColor = color;
		getTopBarLayout().setBackgroundColor(getResources().getColor(color));
	}
	
	protected void bindRightButton() {
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRightButtonClick(rightButton);
				// Written after the subclass handler has run, with a synchronous commit.
				getSharedPreferences("share", MODE_PRIVATE).edit().putBoolean("isShare", true).commit();
			}
		});
	}
	
	protected void bindLeftLayout(LinearLayout view) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// popBackStackImmediate returns false when the back stack is empty; only then is
				// the activity's own back handling, with its transition, used.
				if(!getSupportFragmentManager().popBackStackImmediate()){
					onBackPressed();
				}
				
			}
		});
	}
}
