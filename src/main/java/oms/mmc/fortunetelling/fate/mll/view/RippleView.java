/*
 * Draws a circular ripple, filled with a radial gradient, centered where the last ACTION_DOWN
 * landed. Touch events and setPressed start, speed up or cancel the "radius" animation. The flags
 * divide the work: animating spans one ripple from press to reset, running spans one animator run,
 * held selects a slow grow while the finger is down, and outside records that the finger left the
 * bounds. When a grow ends and the view is no longer pressed, the view resets and reports a click
 * through ClickCallback.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import oms.mmc.mll.contract.ClickCallback;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.mailingling.lia_base.R;

@SuppressLint("ClickableViewAccessibility")
public class RippleView extends RelativeLayout {

    private int rippleColor;
    private float radius;
    private Paint paint;
    private RadialGradient gradient;
    private float density;
    private ObjectAnimator animator;
    private float maxRadius;
    private float touchX;
    private float touchY;
    /**
     * When this is true, setPressed(true) returns at once, so a second press cannot start a new
     * ripple.
     */
    private boolean animating;
    /**
     * This picks the grow duration: 2500 ms while held and 250 ms once released. reset sets it
     * back to true for the next press.
     */
    private boolean held;
    private boolean running = false;
    private boolean hoverEnabled = true;

    private float alphaFactor;
    /**
     * This is set on ACTION_MOVE when the finger leaves the bounds, and is cleared by
     * setPressed(false) without reporting a click.
     */
    private boolean outside;

    /**
     * The bounds are captured on ACTION_DOWN in parent coordinates, using getLeft and getTop.
     */
    private Rect bounds;

    private ClickCallback clickListener;

    private Path clipPath = new Path();

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs before the attributes are read, so its black color with a 0.2 factor becomes
        // the fallback for each attribute.
        init();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RippleView);
        rippleColor = a.getColor(R.styleable.RippleView_rippleColor,
                rippleColor);
        alphaFactor = a.getFloat(
                R.styleable.RippleView_alphaFactor,
                alphaFactor);
        hoverEnabled = a
                .getBoolean(R.styleable.RippleView_hover,
                        hoverEnabled);
        a.recycle();

    }

    private int dp(int value) {
        // The value is rounded half up: at density 1.5, 28 dp gives 42.5 and then 42.
        return (int) ((density * value) + 0.5f);
    }

    public int withAlpha(int color, float alphaFactor) {
        // Only the alpha is scaled. Opaque black with a factor of 0.2 gives alpha round(255 * 0.2)
        // = 51 and keeps the RGB.
        int alpha = Math.round(Color.alpha(color) * alphaFactor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public void startRadiusAnimation() {
        // This is the touch point's distance from the view's top-left corner; the larger of it and
        // the stored diagonal becomes the end radius.
        float maxRadius = (float) Math.sqrt(touchX * touchX + touchY * touchY);
        maxRadius = maxRadius >= RippleView.this.maxRadius ? maxRadius
                : RippleView.this.maxRadius;
        if (running) {
            // The running animator is cancelled before it is replaced, so two animators never
            // drive radius at once.
            animator.cancel();
        }
        // A restart keeps growing from the current radius, while a fresh ripple starts at 28 dp
        // instead of 0.
        animator = ObjectAnimator.ofFloat(this, "radius", radius == 0 ?
                dp(28) : radius, maxRadius);
        animator.setDuration(held ? 2500 : 250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running = false;
                // A click is reported only if the press has already been released when the grow
                // ends; reset then clears the ripple.
                if (!isPressed()) {
                    reset();
                    if (clickListener != null) {
                        clickListener.onClick(RippleView.this);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                running = true;
            }
        });
        animator.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void init() {
        if (DeviceUtils2.isHoneycombOrLater()) {
            // On API 11 and later this view renders through a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(100);
        setRippleColor(Color.BLACK, 0.2f);
    }

    public void reset() {
        animating = false;
        held = true;
        // setRadius(0) skips rebuilding the gradient and only invalidates, so a zero-radius circle
        // is drawn.
        setRadius(0);
        setSelected(false);
        ViewHelper.setAlpha(this, 1f);
    }

    /**
     * The new color shows only from the next setRadius call, because the gradient is built there.
     */
    public void setRippleColor(int color, float alphaFactor) {
        this.rippleColor = color;
        this.alphaFactor = alphaFactor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        canvas.save();
        clipPath.reset();
        clipPath.addCircle(touchX, touchY, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.restore();
        // The circle is drawn with the gradient shader, centered at the touch point.
        canvas.drawCircle(touchX, touchY, radius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxRadius = (float) Math.sqrt(w * w + h * h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super handles the framework's press and click logic, and its result is returned unless a
        // branch below overrides it.
        boolean state = super.onTouchEvent(event);

        if (event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()) {
            // On release, setPressed(true) starts a ripple if none is active; otherwise it returns
            // early.
            setPressed(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled()) {
            event.getX();
            event.getY();
            // The coordinates are shifted by getLeft and getTop to match the parent-based bounds.
            outside = !bounds.contains(getLeft() + (int) event.getX(), getTop()
                    + (int) event.getY());
            if (outside) {
                // Leaving the bounds clears the ripple and stops the animator; the outside flag
                // then suppresses the click on release.
                setRadius(0);
                if (animator != null) {
                    animator.cancel();
                }
                setSelected(false);
            }
            if (!state) {
                // Returning true when super did not consume the event keeps the MOVE and UP events
                // coming to this view.
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled()) {
            touchX = event.getX();
            touchY = event.getY();
            if (!outside) {
                // The bounds are refreshed only when the last gesture did not end outside.
                bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
                if (!state) {
                    return true;
                }
            }

        }
        return state;
    }

    public void setHover(boolean enableHover) {
        this.hoverEnabled = enableHover;
    }

    public void setMyOnClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Registering a listener also calls setPressed(true), which starts a ripple at once.
        setPressed(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressed) {
            if (animating) {
                // This early return skips super.setPressed, so the framework's pressed state is
                // not updated while a ripple is active.
                return;
            } else {
                animating = true;
                held = true;
                setSelected(true);
                startRadiusAnimation();
            }
        } else if (!running && animating) {
            if (clickListener == null || outside) {
                outside = false;
            } else {
                clickListener.onClick(this);
            }
            reset();
        } else if (running && held) {
            held = false;
            this.startRadiusAnimation();
            outside = false;
        } else {
            String m = "pressed....not  " + held;
        }
        super.setPressed(pressed);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        if (radius > 0) {
            // The gradient is rebuilt on each animation frame, with the alpha-scaled color at the
            // center fading to full rippleColor at the radius.
            this.gradient = new RadialGradient(touchX, touchY, this.radius,
                    withAlpha(rippleColor, alphaFactor), rippleColor,
                    Shader.TileMode.MIRROR);
            this.paint.setShader(gradient);
        }
        invalidate();
    }

}
