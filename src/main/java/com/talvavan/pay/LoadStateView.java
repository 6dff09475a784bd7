/*
 * Covers a content area with a white panel showing a loading, failure or empty state, inflated
 * from pay_loadstatus_view. Each show method makes the view visible and turns on exactly one of
 * the three panels. It also starts or stops the loading animation to match. applyState maps an
 * integer state onto these methods and sets the content view to the opposite visibility.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadStateView extends FrameLayout
{

    private AnimationDrawable loadingAnimation;
    private ViewGroup loadingLayout;
    private ViewGroup failLayout;
    private ViewGroup emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    public LoadStateView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LoadStateView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflate(context, R.layout.pay_loadstatus_view, this);
        initViews(false);
    }

    private void initViews(boolean hasBackground)
    {
        setBackgroundColor(Color.WHITE);
        loadingLayout = findViewById(R.id.pay_wait_loading_layout);
        if (!hasBackground)
        {
            // This cast needs the image's background to be an AnimationDrawable, and it is read
            // only for the default layout.
            loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.pay_wait_loading_img)).getBackground();
        }
        failLayout = findViewById(R.id.pay_wait_fail_layout);
        emptyLayout = findViewById(R.id.pay_wait_none_layout);
        emptyImage = findViewById(R.id.pay_wait_empty_img);
        emptyText = findViewById(R.id.pay_wait_empty_text);
    }

    /**
     * 根据状态切换内容视图与加载状态视图：2 失败，3 空，4 显示内容，其余为加载中
     */
    public static void applyState(View stateView, LoadStateView loadStateView, int state, View.OnClickListener listener)
    {
        switch (state)
        {
            // State 4 returns early so the content stays visible; every other state hides the
            // content after showing a panel.
            case 4:
                loadStateView.hide();
                stateView.setVisibility(View.VISIBLE);
                return;
            case 3:
                loadStateView.showEmpty();
                break;
            case 2:
                loadStateView.setFail(listener);
                break;
            default:
                loadStateView.showLoading();
                break;
        }
        stateView.setVisibility(View.GONE);
    }

    public void showLoading()
    {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        if (loadingAnimation != null && !loadingAnimation.isRunning())
        {
            // The animation is started only when it is not running, so showing loading again does
            // not restart the frame sequence.
            loadingAnimation.start();
        }
        failLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
    }

    public void showEmpty()
    {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning())
        {
            loadingAnimation.stop();
        }
        failLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
    }

    public void setEmptyContent(int stringId, int drawableId)
    {
        emptyText.setText(stringId);
        emptyImage.setImageResource(drawableId);
    }

    public void hide()
    {
        // Only the whole view is hidden; the inner panels keep their last visibility until the
        // next show call.
        setVisibility(GONE);
    }

    public void useAlternateLayout()
    {
        // Clears the current panels and reads the second layout with hasBackground true, so no
        // AnimationDrawable is taken from it and the loadingAnimation field is not reassigned.
        removeAllViews();
        inflate(getContext(), R.layout.pay_loadstatus_view2, this);
        initViews(true);
    }

    public void setFail(OnClickListener onClickListener)
    {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning())
        {
            loadingAnimation.stop();
        }
        failLayout.setVisibility(VISIBLE);
        // The listener is attached to the whole failure panel, so a tap anywhere on it runs the
        // listener passed in.
        failLayout.setOnClickListener(onClickListener);
        emptyLayout.setVisibility(GONE);
    }

}
