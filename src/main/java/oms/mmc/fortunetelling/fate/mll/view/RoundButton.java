/*
 * A text view that paints its own rounded-rectangle background and can morph between full width
 * and a centered square. animateChange drives the "changes" property, whose setter shrinks or
 * widens the horizontal extent symmetrically while scaling the corner radius. The text is cleared
 * during the morph and restored after expanding. onSizeChanged captures the geometry and text that
 * the morph runs between, so it must have run before animateChange.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import oms.mmc.mll.contract.DialogCallback;
import oms.mmc.mailingling.lia_base.R;

public class RoundButton extends AppCompatTextView {


    /**
     * This is the radius actually drawn; saveState sets it to radius and setChanges interpolates
     * it.
     */
    private float cornerRadius;
    private int strokeColor;
    private float strokeWidth;
    private int solidColor;
    private int pressedColor;
    private int disabledColor;

    /**
     * The default is 4 raw pixels, because getDimension takes its fallback as a pixel value.
     */
    private float radius;
    private String originalText;
    private float initialWidth;
    private float initialHeight;
    private float startX = 0;
    /**
     * startX and endX are the left and right edges of the drawn background.
     */
    private float endX = getWidth();

    private int clipLeft, clipRight;

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundButton);
        solidColor = a.getColor(
                R.styleable.RoundButton_solidColor,
                0);
        radius = a.getDimension(
                R.styleable.RoundButton_radius,
                4f);
        strokeColor = a.getColor(
                R.styleable.RoundButton_strokeColor,
                0);
        // The stroke width is always 2 dp and is not read from the attributes.
        strokeWidth = dp(2);

        pressedColor = a.getColor(
                R.styleable.RoundButton_pressedColor,
                0);
        disabledColor = a.getColor(
                R.styleable.RoundButton_disabledColor,
                0);
        a.recycle();
    }

    private int dp(int num) {
        return (int) ((getResources().getDisplayMetrics().density * num) + 0.5f);
    }

    /**
     * This stays true while the button is collapsed, so the pressedColor shape remains drawn after
     * a collapse finishes.
     */
    private boolean changing;

    public void animateChange(final boolean show,
                              final DialogCallback callback
    ) {


        // Collapsing while already collapsed or collapsing returns here, as does expanding while
        // already expanded.
        if (changing == !show) {
            return;
        }
        changing = true;
        invalidate();

        // The offsets run between 0 and width minus height; a 300x100 button collapses from 0 to
        // 200.
        int start = show ? (int) (getWidth() - getHeight()) : 0;
        int end = show ? 0 : (int) (getWidth() - getHeight());
        // The text is cleared in both directions and is restored only after an expand.
        setText("");

        ObjectAnimator cornerAnimator = ObjectAnimator
                .ofFloat(this, "changes", start, end);
        cornerAnimator.setDuration(300);
        cornerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        cornerAnimator.start();
        cornerAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (show) {
                    setText(originalText);
                    // The flag clears only after an expand, so the normal background returns at
                    // that point.
                    changing = false;
                    invalidate();
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // onCancel is reported at the start and onConfirm at the end, for either direction.
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }


    void saveState() {
        startX = 0;
        endX = getWidth();
        // This returns the corner radius to its resting size before any morph.
        cornerRadius = radius;
        initialWidth = getWidth();
        initialHeight = getHeight();
        originalText = getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {


        if (changing) {
            RectF rectF = new RectF(
                    startX,
                    0,
                    endX,
                    getHeight()
            );
            Paint backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(pressedColor);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius,
                    backgroundPaint);
        } else if (!isClickable() && disabledColor != 0) {
            RectF rectF = new RectF(
                    startX,
                    0,
                    endX,
                    getHeight());
            Paint backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(disabledColor);
            canvas.drawRoundRect(rectF
                    , cornerRadius
                    , cornerRadius,
                    backgroundPaint);
        } else {
            RectF rectFOut = new RectF(
                    startX,
                    0,
                    endX,
                    getHeight()
            );
            RectF rectFIn = new RectF(
                    startX + strokeWidth,
                    0 + strokeWidth,
                    endX - strokeWidth,
                    getHeight() - strokeWidth
            );
            Paint backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            // The paint fills by default, so the outer rectangle is filled with strokeColor. The
            // inset inner fill then leaves a border strokeWidth wide.
            backgroundPaint.setColor(strokeColor);
            backgroundPaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(
                    rectFOut,
                    cornerRadius,
                    cornerRadius,
                    backgroundPaint);
            backgroundPaint.setColor(solidColor);
            backgroundPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(
                    rectFIn,
                    cornerRadius - strokeWidth,
                    cornerRadius - strokeWidth,
                    backgroundPaint);
        }
        // The text is drawn after the background so it sits on top.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each size change resets the extents and corner radius and captures the current text as
        // the text to restore.
        saveState();
    }


    public void setChanges(float offset) {
        clipLeft = (int) (startX - 10);
        clipRight = (int) (endX + 10);
        // With a 300x100 button, radius 10 and offset 200, this gives startX 100, endX 200 and
        // cornerRadius 10 + 90/200*200/2 = 100.
        startX = offset / 2;
        endX = getWidth() - startX;
        cornerRadius = radius + (initialHeight - radius)
                / (initialWidth - initialHeight) * offset / 2;

        // The previous extent, widened by 10 px on each side, is the only region redrawn.
        invalidate(clipLeft, 0, clipRight, getHeight());
    }

    /**
     * This narrows the extent the same way but leaves the corner radius alone, with a 5 px redraw
     * margin.
     */
    public void setChangesWidth(float offset) {
        clipLeft = (int) (startX - 5);
        clipRight = (int) (endX + 5);
        startX = offset / 2;
        endX = getWidth() - startX;

        invalidate(clipLeft, 0, clipRight, getHeight());
    }

    /**
     * Both the fill and the border take the color; nothing is invalidated, so it shows on the next
     * draw.
     */
    public void setColor(int color) {
        solidColor = color;
        strokeColor = color;
    }
}
