/*
 * ViewPager that paints one wide bitmap behind its pages and slides the visible slice of it in
 * step with the page scroll, a short distance per page.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 引导页背景的ViewPager
 *
 */
public class GuideViewPager extends ViewPager {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mBitmap != null) {
            int bw = mBitmap.getWidth();
            int bh = mBitmap.getHeight();

            int pageSize = getAdapter().getCount();
            int pageLeft = getScrollX();
            int swidth = getWidth() * bh / getHeight();
            // 只有一页时背景不需要平移
            int dLeft = pageSize > 1 ? (bw - swidth) / (pageSize - 1) * pageLeft / getWidth() : 0;

            Rect srcRect = new Rect(dLeft, 0, swidth + dLeft, bh);
            Rect dstRect = new Rect(pageLeft, 0, getWidth() + pageLeft, getHeight());
            canvas.drawBitmap(mBitmap, srcRect, dstRect, paint);
        }
        super.dispatchDraw(canvas);
    }

    public void setBackGroud(Bitmap bitmap) {
        this.mBitmap = bitmap;
        paint.setFilterBitmap(true);
    }

}
