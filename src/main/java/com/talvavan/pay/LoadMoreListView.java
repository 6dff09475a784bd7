/*
 * Extends ListView so that scrolling near the last row, or tapping the footer, asks a
 * LoadMoreListener for the next page. The list keeps its own scroll listener and forwards events
 * to the one given through setScrollListener. isLoading and hasMore hold back further requests
 * until the caller reports through loadMoreComplete. The footer switches to its loading state when
 * a request starts.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView {
    private LoadMoreListener loadMoreListener;
    private boolean isLoading = false;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loadMoreDisabled = false;
    private boolean hasMore = false;
    private FooterView footerView;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The internal listener is installed on the superclass, so an outside scroll listener has
        // to be given through setScrollListener to receive events.
        super.setOnScrollListener(new OnScrollListener() {
            // Starts at -1, so scroll callbacks that arrive before any touch or fling, such as
            // those from layout, never trigger loading.
            int lastScrollState = -1;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // 滑动到底部附近且处于手动滑动或惯性滑动时加载更多
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1
                        && (lastScrollState == SCROLL_STATE_TOUCH_SCROLL || lastScrollState == SCROLL_STATE_FLING)) {
                    // Example: with 20 items, first visible 12 and 7 visible, 19 >= 19, so loading
                    // is tried one row before the end.
                    tryLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                lastScrollState = scrollState;
            }
        });
    }

    private void loadMore() {
        // Blocks a second request while one is running. hasMore starts false, so nothing loads
        // until loadMoreComplete says there is more.
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        if (footerView != null) {
            footerView.setLoadState(1);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();   // 加载更多
        }
    }

    private void tryLoadMore() {
        if (loadMoreDisabled) {
            return;
        }
        loadMore();
    }

    /**
     * 设置加载更多时监听器
     */
    public void setLoadMoreListener(LoadMoreListener l) {
        loadMoreListener = l;
    }

    /**
     * 设置加载更多布局
     */
    public void setLoadMoreView(FooterView loadMoreView) {
        footerView = loadMoreView;
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer calls loadMore directly, which skips the loadMoreDisabled
                // check.
                loadMore();
            }
        });
    }

    /**
     * 加载完成，告知是否还有更多
     */
    public void loadMoreComplete(boolean more) {
        // Only the flags are reset; the footer keeps its loading state until the caller sets
        // another.
        isLoading = false;
        hasMore = more;
    }

    public void setScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * 加载更多
     */
    public interface LoadMoreListener {
        void onLoadMore();   // 加载更多
    }

}
