/*
 * Shows one of four loading-state panels from pay_footer_view at the bottom of a list.
 * LoadMoreListView calls setLoadState with a state code, and it makes the footer clickable to
 * start another load.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FooterView extends RelativeLayout
{
    private ViewGroup loadingView;
    private ViewGroup loadEndView;
    private ViewGroup loadFailView;
    private ViewGroup loadWaitView;

    public FooterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        // Inflates straight into this layout, so the four panels looked up below are the footer's
        // own content.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_footer_view, this);
        loadWaitView = findViewById(R.id.load_more_load_wait_view);
        loadingView = findViewById(R.id.load_more_loading_view);
        loadFailView = findViewById(R.id.load_more_load_fail_view);
        loadEndView = findViewById(R.id.load_more_load_end_view);
    }

    // 5: 等待加载, 1: 加载中, 2: 加载失败, 3: 全部加载完成
    public void setLoadState(int state)
    {
        // Any other code, such as 4, leaves the footer visible with all four panels hidden.
        setVisibility(VISIBLE);
        loadWaitView.setVisibility(state == 5 ? VISIBLE : GONE);
        loadingView.setVisibility(state == 1 ? VISIBLE : GONE);
        loadFailView.setVisibility(state == 2 ? VISIBLE : GONE);
        loadEndView.setVisibility(state == 3 ? VISIBLE : GONE);
    }

}
