/*
 * RelativeLayout that fills a full-width rectangle from its top edge down to a height set through
 * setRects, in a color read from the RippleView attributes. Calling setRects again and again with
 * growing heights reveals the fill step by step.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import oms.mmc.mailingling.lia_base.R;

/**
 * 视图慢慢显示动画
 */
public class RectsAnimLayout extends RelativeLayout {
    private Paint paint;
    private int color;
    private float rectWidth;
    float rectHeight;
    private int count;
    private float alphaFactor;
    int invalidateHeight;

    public RectsAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectsAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        color = typedArray.getColor(R.styleable.RippleView_rippleColor, color);
        alphaFactor = typedArray.getFloat(R.styleable.RippleView_alphaFactor, alphaFactor);
        typedArray.recycle();
        // A layout group skips onDraw unless drawing is turned on.
        setWillNotDraw(false);
        initPaint();
    }

    public void initPaint() {
        float density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Math.sqrt(getWidth() ^ 2 + getHeight() ^ 2);
        // color stays 0, fully transparent, when the attribute is missing.
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn in onDraw, so the rectangle lies beneath the children; its width is 0 until the
        // first size change.
        canvas.drawRect(0, 0, rectWidth, rectHeight, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Math.sqrt(w * w + h * h);
        rectWidth = w;
    }


    public void setRects(float rect) {
        // Repaints from the top down to the old height plus 20 px; e.g. old 100, new 115 redraws 0
        // to 120.
        invalidateHeight = (int) rectHeight + 20;
        rectHeight = rect;
        count++;
        String t = "count:" + count;
        this.invalidate(0, 0, (int) rectWidth, invalidateHeight);
    }

}
