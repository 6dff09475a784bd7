package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import oms.mmc.util.ActivityUtils;

/**
 * Two tabs, account login and quick login. The selected tab gets the accent color and a visible
 * underline, and the other gets the content color with its underline hidden.
 */
public class LogintabLayout extends LinearLayout implements View.OnClickListener {

    private FrameLayout accountLayout;
    private TextView accountText;
    private View accountLine;
    private FrameLayout quickLayout;
    private TextView quickText;
    private View quickLine;

    protected LogintabLayout.WayChangeListener listener;
    /**
     * false means the account tab. Colors only match this state after setDirectLogin has been
     * called.
     */
    protected boolean directLogin = false;

    public LogintabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogintabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.talvavan_login_tab,this);
        // The fixed height is 40dp, converted to pixels for the current display.
        int height = ActivityUtils.dipToPx(getContext(), 40.0F);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,height));
        setOrientation(HORIZONTAL);
        bindViews();
    }

    private void bindViews() {
        this.accountLayout = (FrameLayout) findViewById(R.id.talvavan_login_account_login_layout);
        this.accountText = (TextView) findViewById(R.id.talvavan_login_account_login_tv);
        this.accountLine = findViewById(R.id.talvavan_login_account_login_line);
        this.quickLayout = (FrameLayout) findViewById(R.id.talvavan_login_quick_login_layout);
        this.quickText = (TextView) findViewById(R.id.talvavan_login_quick_login_tv);
        this.quickLine = findViewById(R.id.talvavan_login_quick_login_line);
        this.accountLayout.setOnClickListener(this);
        this.quickLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Tapping the tab that is already selected does nothing, so the listener only hears real
        // changes.
        if (view == this.accountLayout) {
            if (!this.directLogin) return;
            // The state is updated before the listener runs, so the listener always receives the
            // new value.
            setDirectLogin(false);
            if (this.listener != null)
                this.listener.onWayChange(this.directLogin);
        } else if (view == this.quickLayout) {
            if (this.directLogin) return;
            setDirectLogin(true);
            if (this.listener != null)
                this.listener.onWayChange(this.directLogin);
        }
    }

    /**
     * 选择直接登录的方式
     */
    public void setDirectLogin(boolean b) {
        // Only updates the field and the visuals. It never notifies the listener, so changes made
        // in code are silent.
        this.directLogin = b;
        if (b) {
            this.accountText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_content_text));
            this.accountLine.setVisibility(GONE);
            this.quickText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_accent));
            this.quickLine.setVisibility(VISIBLE);
        } else {
            this.accountText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_accent));
            this.accountLine.setVisibility(VISIBLE);
            this.quickText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_content_text));
            this.quickLine.setVisibility(GONE);
        }
    }


    /**
     * 设置切换状态监听器
     *
     * @param listener 监听器
     */
    public void setWayChange(LogintabLayout.WayChangeListener listener) {
        // Passing null removes the listener. Clicks still switch tabs.
        this.listener = listener;
    }

    /**
     * 状态切换监听器
     */
    public interface WayChangeListener {
        /**
         * true means the quick tab is now selected, false means the account tab.
         */
        void onWayChange(boolean directLogin);
    }
}
