/*
 * Draws a filled circle around a settable center and animates its radius over 350 ms between a
 * caller-given value and a maximum, reporting start and end through AnimationCallback. expand()
 * and shrink() set status and share startAnimation, which picks the direction from status. The
 * animator drives the radius through setRadius, which recolors the paint and invalidates so onDraw
 * repaints. maxRadius comes from the view's diagonal in onSizeChanged, and the animating flag
 * makes calls that overlap a running animation be ignored until it ends or is cancelled.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import oms.mmc.mailingling.lia_base.R;

/**
 * 视图扩张缩小动画
 */
public class CircleAnimView extends View {
    private Paint paint;

    /**
     * Current circle radius in pixels; written by the animator through setRadius and read by
     * onDraw.
     */
    private float radius;

    private Animator animator;

    /**
     * Circle center in view coordinates; stays at the top-left corner (0, 0) until setCenter is
     * called.
     */
    private int centerX;
    private int centerY;

    /**
     * Length of the view diagonal, set in onSizeChanged; the far end of the animation unless it is
     * below the floor used in startAnimation.
     */
    private float maxRadius;

    /**
     * 动画的状态 1表示缩小   2表示扩大
     */
    private int status;

    public boolean animating = false;//判断当前动画执行的状态，true正在执行，false执行完毕

    /**
     * When false, onTouchEvent returns true for every event without running the default View
     * handling.
     */
    private boolean viewFocusable = true;
    private int rippleColor;
    private float alphaFactor;

    public CircleAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        rippleColor = typedArray.getColor(R.styleable.RippleView_rippleColor, rippleColor);
        alphaFactor = typedArray.getFloat(R.styleable.RippleView_alphaFactor, alphaFactor);
        typedArray.recycle();
        initPaint();
    }

    /**
     * 开始扩大或缩小动画
     *
     * @param radius   动画起始或结束的半径
     * @param callback 动画回调
     */
    private void startAnimation(int radius, final AnimationCallback callback) {
        // A call made while a run is in progress is dropped, and its callback never fires.
        if(animating){
            return;
        }

        // Far end of the animation: the diagonal, but at least sqrt(2000), about 44.7 px, which
        // applies when maxRadius is still 0 or small.
        float max = Math.max((float) Math.sqrt(20 * 100), maxRadius);

        int start;
        int end;
        // status 1 (set by shrink) runs the radius from the given value up to max; any other
        // status, including 2 from expand and 0 after reset, runs it from max down to the given
        // value. E.g. radius 0 on a 300x400 view: shrink animates 0 to 500, expand 500 to 0.
        if (status == 1) {
            start = radius;
            end = (int) max;
        } else {
            start = (int) max;
            end = radius;
        }
        // The "radius" property name makes the animator call setRadius by reflection on each
        // frame, so that setter must keep its name and float parameter.
        animator = ObjectAnimator.ofFloat(this, "radius", start, end);
        animator.setStartDelay(0);
        animator.setDuration(350);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The flag is raised only when the animator reports its start, and cleared on both
                // end and cancel below.
                animating = true;
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Both end and cancel clear the flag and call onEnd, so the callback's onEnd may come
                // from either path.
                animating = false;
                if (callback != null) {
                    callback.onEnd();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (callback != null) {
                    callback.onEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * 开始扩大
     *
     * @param radius
     * @param callback
     */
    public void expand(int radius, AnimationCallback callback) {
        status = 2;
        this.startAnimation(radius, callback);
    }

    public void initPaint() {
        float density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(255);
        // Width and height are still 0 during construction; onSizeChanged overwrites maxRadius
        // once the view has a size.
        maxRadius = (float) Math.sqrt(getWidth() ^ 2 + getHeight() ^ 2);
    }

    /**
     * 开始缩小
     *
     * @param radius
     * @param callback
     */
    public void shrink(int radius, AnimationCallback callback) {
        status = 1;
        this.startAnimation(radius, callback);
    }

    /**
     * 重置对象
     */
    public void reset() {
        // Goes through setRadius so the emptied circle is repainted; alpha 1 restores full view
        // opacity, and status 0 makes a later startAnimation take the max-to-given direction.
        this.setRadius(0);
        ViewHelper.setAlpha(this, 1.0f);
        setStatus(0);
    }

    /**
     * 设置蒙层显示的中心点
     *
     * @param x
     * @param y
     */
    public void setCenter(int x, int y) {
        this.centerX = x;
        this.centerY = y;
    }

    public void setColorAndAlpha(int color, float alphaFactor) {
        // Stored only; the paint picks up the new color at the next setRadius call, so it shows
        // from the next animation frame or reset.
        this.rippleColor = color;
        this.alphaFactor = alphaFactor;
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws with the current paint color; before the first setRadius that is the Paint
        // default.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Diagonal length: e.g. w 300, h 400 gives sqrt(90000 + 160000) = 500, so a circle of that
        // radius covers the whole view from any center inside it.
        maxRadius = (float) Math.sqrt(w * w + h * h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!viewFocusable) {
            // Returning true marks the event consumed, so touches do not reach views behind this
            // one.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setRadius(float radius) {
        lastRadius = (int) this.radius > radius ? (int) this.radius : (int) radius;
        this.radius = radius;
        lastRadius += 10;
        // setColor also replaces the paint alpha with the color's own alpha, overriding the 255
        // set in initPaint.
        paint.setColor(rippleColor);
        String t = "radius" + radius;
        invalidate();
    }

    private int lastRadius;

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置视图是否可点击
     *
     * @param viewFocusable
     */
    public void setViewFocusable(boolean viewFocusable) {
        this.viewFocusable = viewFocusable;
    }

    /**
     * 动画回调接口
     */
    public interface AnimationCallback {
        public void onStart();

        public void onEnd();
    }

}
