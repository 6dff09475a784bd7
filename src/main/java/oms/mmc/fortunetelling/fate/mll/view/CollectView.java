/*
 * Wraps a collect checkbox and two decorative halves, and runs one of two animations when the
 * checkbox is clicked. Checking it records this view's on-screen position and flies the view given
 * to setmView from there toward the point given to setTarget, shrinking it on the way. Unchecking
 * it shows the two halves, rotates them apart and fades them out, reporting through
 * OnBrokenListener. The click handler first forwards the new checked state to the listener from
 * setOnCheckedChangeListener, and the busy flag plus a non-clickable checkbox keep the animations
 * from overlapping.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import oms.mmc.base.app.common.listener.OnBrokenListener;
import oms.mmc.mll.util.ViewUtils;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.mailingling.lia_base.R;

/**
 * 命理 - 收藏view
 *
 */
public class CollectView extends RelativeLayout {

    private float startX;

    private float startY;

    OnBrokenListener brokenListener;

    /**
     * Checkbox from collect_layout; its clickable state is turned off while each animation runs.
     */
    CheckBox cb;

    View left;

    View right;

    /**
     * Called from the click handler, not registered on the checkbox, so only user clicks reach it
     * and setChecked does not.
     */
    CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * Fly destination set once through setTarget; flyToTarget turns it into x and y end points.
     */
    private float targetX;
    private float targetY;

    /**
     * View that flies; must be set before flyToTarget runs, since the end offsets read its context
     * and measured height.
     */
    View view;

    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.collect_layout, this);
        cb = findViewById(R.id.collect_cb);
        findViewById(R.id.collect_ly);
        left = findViewById(R.id.collect_left);
        right = findViewById(R.id.collect_right);

        cb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkedListener != null) {
                    // A CheckBox toggles itself before its click listener runs, so isChecked()
                    // already holds the new state here.
                    checkedListener.onCheckedChanged(cb, cb.isChecked());
                }
                if (cb.isChecked()) {
                    // getContext() must be an Activity or this cast throws; element 0 is used as x
                    // and element 1 as y.
                    startX = ViewUtils.getViewPosition((Activity) getContext(), CollectView.this)[0];
                    startY = ViewUtils.getViewPosition((Activity) getContext(), CollectView.this)[1];
                    // With no view set through setmView the check is recorded but nothing flies.
                    if (view != null) {
                        flyToTarget(view);
                    }
                } else {
                    // The halves are made visible first because the end of the previous fade left
                    // them invisible.
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    animateHide();
                }
            }
        });

    }

    /**
     * Shared by animateHide and flyToTarget: while either runs, both return at once. animateHide
     * clears it only in the fade's end or cancel callback.
     */
    private boolean busy;

    public void animateHide() {
        if (busy) {
            return;
        }
        busy = true;
        // Pivots at the bottom outer corners: the left half turns about its bottom-left, the right
        // half about its bottom-right, so -36 and 36 degrees tip their tops away from each other.
        ViewHelper.setPivotX(left, 0);
        ViewHelper.setPivotY(left, left.getMeasuredHeight());
        ViewHelper.setPivotY(right, right.getMeasuredHeight());
        ViewHelper.setPivotX(right, right.getMeasuredWidth());

        // With a single value, each animator runs from the view's current rotation, 0 after a
        // finished run, to the given angle.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(left, "rotation", -36.0F);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(right, "rotation", 36.0F);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(a1, a2);
        set.setDuration(400);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The checkbox is clickable again as soon as the rotation ends, while the fade
                // still runs; busy stays true until the fade ends.
                cb.setClickable(true);
                if (brokenListener != null) {
                    brokenListener.onBrokenEnd();
                }
                // Second stage: both halves fade out together over another 400 ms.
                ObjectAnimator a1 = ObjectAnimator.ofFloat(left, "alpha", 1.0F, 0.0F);
                ObjectAnimator a2 = ObjectAnimator.ofFloat(right, "alpha", 1.0F, 0.0F);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(a1, a2);
                set.setDuration(400);
                set.start();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Rotation and alpha are put back so the next run starts upright and
                        // opaque; INVISIBLE keeps the halves' space in the layout.
                        busy = false;
                        ViewHelper.setRotation(left, 0);
                        ViewHelper.setRotation(right, 0);
                        ViewHelper.setAlpha(left, 1);
                        ViewHelper.setAlpha(right, 1);
                        left.setVisibility(View.INVISIBLE);
                        right.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled fade only clears busy; the halves keep whatever rotation and
                        // alpha they had.
                        busy = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Blocks new clicks on the checkbox until the rotation stage ends.
                cb.setClickable(false);
                if (brokenListener != null) {
                    brokenListener.onBrokenStart();
                }
            }
        });
        // Started after the listener is added, which hears the start.
        set.start();
    }

    /**
     * 从收藏按钮的位置飞到目标位置
     */
    public void flyToTarget(final View startView) {
        if (busy) {
            return;
        }
        busy = true;
        // End x: targetX pulled back by 5 dp on small screens, 10 dp otherwise; this reads the
        // view field, not startView.
        final float widthOffset = DeviceUtils2.isSmallScreen() ?
                targetX - ActivityUtils.dipToPx(view.getContext(), 5.0F) :
                targetX - ActivityUtils.dipToPx(view.getContext(), 10.0F);
        // On small screens the end y is 0; otherwise it is targetY plus the flying view's measured
        // height.
        final float heightOffset = DeviceUtils2.isSmallScreen() ? 0f : targetY + view.getMeasuredHeight();
        // The view is placed at the recorded start point at full size before the first frame, so
        // it does not show the end pose of an earlier run.
        startView.setVisibility(View.VISIBLE);
        ViewHelper.setTranslationX(startView, startX);
        ViewHelper.setTranslationY(startView, startY);
        ViewHelper.setScaleX(startView, 1f);
        ViewHelper.setScaleY(startView, 1f);

        final ValueAnimator animator = new ValueAnimator();
        animator.setDuration(800);
        final PointAlpha startPoint = new PointAlpha();
        startPoint.point = new PointF(startX, startY);
        startPoint.alpha = 1;
        // Only one value is given; the evaluator ignores its start and end arguments and computes
        // each frame from the fraction alone.
        animator.setObjectValues(startPoint);
        animator.setInterpolator(new LinearInterpolator());
        animator.setEvaluator(new TypeEvaluator<PointAlpha>() {
            @Override
            public PointAlpha evaluate(float fraction, PointAlpha startValue, PointAlpha endValue) {
                PointF point = new PointF();
                PointAlpha cola = new PointAlpha();
                // With T = animator.getDuration(), y moves at a constant rate b and covers |startY -
                // heightOffset| by t = T.
                float b = Math.abs(startY - heightOffset) / animator.getDuration();
                float time = animator.getDuration() * fraction;
                // Constant acceleration chosen so x reaches widthOffset exactly at t = T, since
                // startX - a*T*T/2 = widthOffset. E.g. T 800, startX 600, widthOffset 100: a =
                // 1000 / 640000 = 0.0015625, and at fraction 0.5 (t 400) x = 600 - 125 = 475, a
                // quarter of the way in half the time.
                float a = (startX - widthOffset) * 2 / (animator.getDuration() * animator.getDuration());
                point.x = (startX) - (a * time * time / 2);
                // y always decreases, moving up the screen by |startY - heightOffset| in total, so
                // it ends on heightOffset only when it starts below it.
                point.y = startY - b * time;
                cola.point = point;
                // Drops slowly then fast: 0.875 at fraction 0.5, 0 at the end; the update listener
                // uses it as the scale, not as transparency.
                cola.alpha = 1 - fraction * fraction * fraction;
                return cola;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointAlpha cola = (PointAlpha) animation.getAnimatedValue();
                ViewHelper.setTranslationX(startView, cola.point.x);
                ViewHelper.setTranslationY(startView, cola.point.y);
                ViewHelper.setScaleX(startView, cola.alpha);
                ViewHelper.setScaleY(startView, cola.alpha);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                cb.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel and end both restore clickability and clear busy so a later click can
                // animate again.
                cb.setClickable(true);
                busy = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cb.setClickable(true);
                busy = false;
            }
        });
        animator.start();
    }

    public void setTarget(float x, float y) {
        // Only the first call with a nonzero x sticks; e.g. setTarget(0, 50) then setTarget(120,
        // 80) keeps 120 and 80, and any call after that is ignored.
        if (targetX == 0) {
            targetX = x;
            targetY = y;
        }
    }

    public void setBrokenListenter(OnBrokenListener brokenListener) {
        this.brokenListener = brokenListener;
    }

    public void setChecked(boolean checked) {
        // Sets the box without going through the click handler, so no animation runs and
        // checkedListener is not called.
        cb.setChecked(checked);

    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    public void setmView(View view) {
        this.view = view;
    }

    /**
     * 点
     */
    private static class PointAlpha {
        /**
         * Used as the scale factor of the flying view, from 1 down to 0.
         */
        PointF point;
        float alpha;
    }

}
