package com.talvavan.pay.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshLayout extends SwipeRefreshLayout {
    private ScrollChecker scrollChecker;
    private View scrollTarget;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When both a checker and a target are set, the checker decides the result; otherwise the
     * parent's canChildScrollUp() applies.
     */
    @Override
    public boolean canChildScrollUp() {
        return scrollChecker != null && scrollTarget != null ?
                scrollChecker.check(scrollTarget) : super.canChildScrollUp();
    }
}
