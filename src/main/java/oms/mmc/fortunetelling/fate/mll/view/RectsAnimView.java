/*
 * Draws one filled rectangle anchored at the top-left corner, with its height animated over 300 ms
 * by animateRects. The ObjectAnimator drives the "rects" property, which calls setRects on each
 * frame; setRects redraws only the strip that changed. The flag set in onAnimationStart and
 * cleared in onAnimationEnd makes a call that arrives during a run do nothing. The color comes
 * from the RippleView styleable attributes or from setColorAlpha.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import oms.mmc.mailingling.lia_base.R;

public class RectsAnimView extends View {

    private Paint paint;
    private float maxRadius;
    private boolean animating = false;
    private int color;

    private float alphaFactor;

    public RectsAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectsAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RippleView);
        // The fallback is the field's current value, 0, so the rectangle is transparent when the
        // attribute is absent.
        color = a.getColor(R.styleable.RippleView_rippleColor, color);
        alphaFactor = a.getFloat(
                R.styleable.RippleView_alphaFactor,
                alphaFactor);
        a.recycle();

        // This runs before layout, so getWidth and getHeight are 0 here and maxRadius starts at 0
        // until onSizeChanged sets it.
        initPaint();
    }

    /**
     * lastHeight is the bottom edge of the strip invalidated last; rectHeight is the height onDraw
     * uses.
     */
    int lastHeight;
    float rectHeight;
    private float rectWidth;

    @SuppressLint("NewApi")
    public void animateRects(int start, int end, int rectSize, final AnimationCallback callback) {
        count = 0;
        // The width is set before the busy check, so even an ignored call changes the width. A
        // 300x400 view has a 500 px diagonal, so a rectSize of 200 gives a width of 500.
        rectWidth = Math.max(rectSize, maxRadius);
        // During a run the call returns without starting an animator or calling either callback
        // method.
        if (animating) {
            return;
        } else {
            // The name "rects" resolves to setRects(float), and the int start and end become
            // heights in pixels.
            ObjectAnimator mRadiusAnimator = ObjectAnimator.ofFloat(this, "rects",
                    start,
                    end);
            mRadiusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mRadiusAnimator.setDuration(300);
            mRadiusAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.onEnd();
                    }
                    animating = false;

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if(callback!=null){
                        callback.onStart();
                    }
                    animating = true;
                }
            });
            mRadiusAnimator.start();
        }
    }

    public void initPaint() {
        float density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maxRadius = (float) Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());
        paint.setColor(color);
    }

    public void setColorAlpha(int color, float alpha) {
        this.color = color;
        this.alphaFactor = alpha;
        paint.setColor(this.color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, rectWidth, rectHeight, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is the diagonal computed in int arithmetic, e.g. 300x400 gives 500.
        maxRadius = (float) Math.sqrt(w * w + h * h);
        // A size change resets the width to the view width and overwrites the value animateRects
        // chose.
        rectWidth = w;
    }

    public void setRects(float height) {
        lastHeight = (int) rectHeight;
        rectHeight = height;
        // redraw only the strip covering both the previous and the new height
        lastHeight = lastHeight > height ? lastHeight : (int) height;
        // A 10 px margin is added below the larger height; moving from 120 to 150 invalidates rows
        // 0 to 160.
        lastHeight = lastHeight + 10;
        count++;
        String m = "count:" + count;
        invalidate(0, 0, (int) rectWidth, lastHeight);
    }

    private int count;

    public interface AnimationCallback {
        void onEnd();

        void onStart();
    }
}
