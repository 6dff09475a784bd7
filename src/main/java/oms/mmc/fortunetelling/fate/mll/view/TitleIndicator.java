/*
 * A horizontal strip of tab views, built from TabItems and tied to a ViewPager. Each frame draws a
 * background band and a cursor bar with a scaled bitmap under the current tab, shifted by the
 * scroll position the caller supplies. A tap selects a tab by its view id, and setCurrentTab keeps
 * the pager on the same page. setUpTabs must run before the first draw and before setCurrentTab,
 * because both use the pager.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import oms.mmc.util.ActivityUtils;
import oms.mmc.mailingling.lia_base.R;

public class TitleIndicator extends LinearLayout implements View.OnClickListener {

    private ViewPager viewPager;
    private int bgColor;
    private int cursorRes;
    private int cursorColor;

    /**
     * This is used both as a child index and as a pager page.
     */
    private int currentTab = 0;
    private int tabCount = 0;

    private int viewHeight;
    private int viewWidth;

    private int tabWidth;

    private int indicatorPadding;

    private Path cursorPath = new Path();


    private Paint cursorPaint;
    private Paint bgPaint;

    private LayoutInflater inflater;

    /**
     * The sizes are computed on the first draw only, so later size changes keep the old tab width.
     */
    private boolean initialized = false;

    private int scrollPosition;

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        cursorPaint = new Paint();
        bgPaint = new Paint();
        // The context is cast to Activity, so the view must be inflated with an Activity context.
        inflater = ((Activity) context).getLayoutInflater();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleIndicator);
        bgColor = a.getColor(
                R.styleable.TitleIndicator_titlebackground,
                bgColor);
        cursorRes = a.getResourceId(
                R.styleable.TitleIndicator_cursor,
                R.drawable.mll_yan_titleindicator);
        cursorColor = a.getColor(
                R.styleable.TitleIndicator_cursorColr,
                0);
        a.recycle();
    }

    private void initSize(Canvas canvas) {
        viewHeight = getHeight();
        viewWidth = getWidth();
        // A 1080 px strip with 3 tabs gives tabs 360 px wide.
        tabWidth = tabCount != 0 ? (viewWidth / tabCount) : viewWidth; // 每个item的宽度

        // The cursor bar is 2 dp tall.
        indicatorPadding = ActivityUtils.dipToPx(getContext(), 2);

        cursorPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    public void setNeedPortLine(boolean need) {

    }

    public void setUpTabs(List<TabItem> tabs, ViewPager pager) {
        viewPager = pager;
        // Without this, LinearLayout would skip onDraw and no cursor would appear.
        setWillNotDraw(false);
        tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            TabItem tab = tabs.get(i);
            View tabView = tab.createView(inflater, TitleIndicator.this);
            LayoutParams params = (LayoutParams) tabView
                    .getLayoutParams();
            // The cast works because the view was inflated with this layout as its parent.
            params.gravity = Gravity.CENTER_VERTICAL;
            tabView.setOnClickListener(this);
            addView(tabView);
        }
        // A tab chosen earlier with setDefaultTab is applied here.
        setCurrentTab(currentTab);
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The tab's view id is taken as its index.
        setCurrentTab(v.getId());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            initSize(canvas);
        }


        Paint p = new Paint();
        p.setColor(bgColor);
        ActivityUtils.pxToDip(getContext(), viewHeight);
        ActivityUtils.dipToPx(getContext(), 8);
        float left, right;
        // The background stops 8 dp above the bottom edge.
        canvas.drawRect(0, 0, viewWidth, viewHeight - ActivityUtils.dipToPx(getContext(), 8), p);

        // This is all int math, so the division truncates. With width 1080, margin 0, 3 tabs,
        // currentTab 1 and scrollPosition 1620, the offset is (1620 - 1080) / 3 = 180, half a tab.
        float offset = tabCount != 0 ? ((scrollPosition - currentTab * (viewWidth + viewPager.getPageMargin())) / tabCount) : scrollPosition;

        cursorPath.rewind();
        left = currentTab * tabWidth + offset;
        right = left + tabWidth;


        // The bar occupies the 2 dp directly above the 8 dp bottom margin.
        float top = viewHeight - indicatorPadding - ActivityUtils.dipToPx(getContext(), 8);
        float bottom = viewHeight - ActivityUtils.dipToPx(getContext(), 8);
        cursorPath.moveTo(left, top);
        cursorPath.lineTo(right, top);
        cursorPath.lineTo(right, bottom);
        cursorPath.lineTo(left, bottom);
        cursorPath.close();

        cursorPaint.setColor(cursorColor);
        int toWidth = ActivityUtils.dipToPx(getContext(), 26);
        int toHeight = 0;
        Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), cursorRes);
        // The bitmap is scaled to 26 dp wide with its aspect ratio kept, so a 2:1 source becomes
        // 13 dp tall.
        toHeight = toWidth * cursorBitmap.getHeight() / cursorBitmap.getWidth();
        Bitmap bitmap = Bitmap.createScaledBitmap(cursorBitmap, toWidth, toHeight, true);
        canvas.drawPath(cursorPath, cursorPaint);
        // The bitmap is centered on the bar horizontally, then lifted 1.5 times the bar padding
        // above the bar's vertical center.
        canvas.drawBitmap(bitmap, (left + right) / 2.0f - bitmap.getWidth() / 2,
                (top + bottom) / 2.0f - bitmap.getHeight() / 2 - (indicatorPadding * 3 / 2), cursorPaint);
        initialized = true;
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        // This only stores the color for onDraw, without calling super or invalidating.
        this.bgColor = bgColor;
    }

    public void setDefaultTab(int defaultTab) {
        // This takes effect only if it is called before setUpTabs.
        currentTab = defaultTab;
    }

    public void setCurrentTab(int id) {
        // The id must be a valid child index, or getChildAt returns null.
        getChildAt(currentTab).setSelected(false);
        currentTab = id;
        getChildAt(id).setSelected(true);
        invalidate();

        // The pager is moved only when it is not already on that page.
        if (viewPager.getCurrentItem() != id)
            viewPager.setCurrentItem(id);
    }

    public void setCursorColor(int color) {
        this.cursorColor = color;
    }

    public void setCursor(int res) {
        this.cursorRes = res;
    }
}
