/*
 * Base activity that places a subclass layout inside a shared frame with a top bar and a rectangle
 * animation view, and can play a full-screen rectangle transition on entry and on back. onCreate
 * reads the intent extras "isamin" and "mll_anim_activity_switch", then calls initContent and
 * wires the top bar buttons. onResume starts the entry transition while one is pending, and
 * onAnimEnd is the hook subclasses get once their content may be shown. Subclasses supply
 * initContent and onRightButtonClick, and call setContentView only after the base onCreate has
 * installed the frame.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.app;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.util.ActivityUtils;
import oms.mmc.fortunetelling.fate.mll.view.MllTopBarView;
import oms.mmc.fortunetelling.fate.mll.view.RectsAnimView;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;

public abstract class MllBaseActivity extends BaseMMCActivity {
	/**
	 * Final top edge of the entry animation in dp; runRectsAnim converts it to pixels.
	 */
	public int offsetHeight;
	/**
	 * Color resource id stored by setTopBarBackground; 0 means none was set, and the animation
	 * view is then left untinted.
	 */
	private int backgroundColor;
	private boolean animIn = true;
	private boolean animSwitch = true;
	private boolean animPending = false;//是否有未完成的开屏动画
	
	/**
	 * Only changes which branch onBackPressed, onResume and onStart take; runRectsAnim itself
	 * still checks the intent extra.
	 */
	public void setAnimIn(boolean animIn) {
		this.animIn = animIn;
	}
	
	public RelativeLayout getTopBarLayout() {
		return (RelativeLayout) findViewById(R.id.mml_topbar_layout);
	}
	
	public MllTopBarView getTopBar() {
		return (MllTopBarView) findViewById(R.id.mml_topbar);
	}
	
	public void onAnimEnd() {}
	
	@Override
	public void onBackPressed() {
		// With the entry animation enabled, back plays the closing transition, and the real back
		// action runs in its onEnd callback.
		if (animIn) {
			overridePendingTransition(0, 0);
			runRectsAnim(true);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestTopView(false);
		requestAds(false);

		super.onCreate(savedInstanceState);
		// super.setContentView installs the shared frame; the overridden setContentView below
		// inflates into mll_content_layout inside it, so initContent may call it from here on.
		super.setContentView(R.layout.year_2021_activity_mll_base);
		bindLeftLayout(getTopBar().getLeftLayout());
		// Overwrites the field's default of true: when the extra is absent, no transition runs.
		animIn = getIntent().getBooleanExtra("isamin", false);
		animSwitch = getIntent().getBooleanExtra("mll_anim_activity_switch", true);
		initContent();
		rightButton = getTopBar().getRightButton();
		bindRightButton();
		// Marks the entry transition to be played on the first onResume; its onEnd callback clears
		// the flag so later resumes skip it.
		if (animIn) {
			animPending = true;
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (animIn && animPending) {
			overridePendingTransition(0, 0);
			//首次进入，开屏动画
			runRectsAnim(false);
		} else {
			// When the caller asked for no switch animation, the system transition is suppressed
			// once, then the flag is reset so later resumes use the default one.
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
		// As in MllFragmentActivity: without an entry animation, onAnimEnd runs on every start.
		if (!animIn) {
			onAnimEnd();
		}
		super.onStart();
	}
	
	// Plays the rectangle transition; on exit the activity is closed when it ends
	private void runRectsAnim(final boolean exit) {
		// Gated on the intent extra rather than on the animIn field.
		if (getIntent().getBooleanExtra("isamin", false)) {
			final RectsAnimView animView = (RectsAnimView) findViewById(R.id.animview);
			if (backgroundColor != 0) {
				animView.setColorAlpha(getResources().getColor(backgroundColor), 1.0f);
			}
			// Entry moves the rectangles from the screen bottom up to offsetHeight; exit moves
			// them from 0 down to full height. E.g. height 1920 px and offsetHeight 104 dp at
			// density 3: entry runs 1920 to 312, exit 0 to 1920.
			int from = 0, to = 0;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			if (!exit) {
				from = height;
				int s = ActivityUtils.dipToPx(this, offsetHeight);
				to = s;
			} else {
				to = height;
			}
			animView.animateRects(from, to, width, new RectsAnimView.AnimationCallback() {
				@Override
				public void onEnd() {
					animPending = false;
					// The top bar is hidden when either transition starts and is restored only
					// after entry; on exit it stays hidden until the activity closes.
					if (getTopBar() != null && !exit) {
						getTopBar().setVisibility(View.VISIBLE);
					}
					if (exit) {
						try {
							// Calls the framework back action directly, bypassing this class's
							// override, which would start the transition again; any exception from
							// it is swallowed.
							MllBaseActivity.super.onBackPressed();
						} catch (Exception e) {}
					} else {
						onAnimEnd();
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
	public void setContentView(int layoutResID) {
		// Each call adds another child filling mll_content_layout; earlier content is not removed.
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.mll_content_layout);
		contentLayout.addView(getLayoutInflater().inflate(layoutResID, null), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Assigned from the top bar in onCreate after initContent, so it is still null inside
	 * initContent.
	 */
	public ImageButton rightButton;
	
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
				// Routes the top bar's left area through onBackPressed so it gets the same closing
				// transition.
				onBackPressed();
			}
		});
	}
}
