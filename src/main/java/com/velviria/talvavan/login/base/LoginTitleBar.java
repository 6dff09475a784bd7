/*
 * A title bar that inflates its own child layout and keeps four child views: a back button, left
 * and right text buttons, and a centre text. Both constructors run initView, so the children exist
 * as soon as the bar is built. The setTitle methods then switch which children are visible and set
 * the centre text.
 */
package com.velviria.talvavan.login.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

/**
 * <p>
 * 标题控件（仅供登录组件使用）
 * </p>
 */
public class LoginTitleBar extends FrameLayout {
    protected ImageButton leftBackBtn;
    protected Button leftTextBtn;
    protected Button rightTextBtn;
    protected TextView centerTextTv;

    /**
     * Both constructors need an AttributeSet; there is none that takes only a Context.
     */
    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoginTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views under the bar, where bindViews
        // then finds them.
        inflate(getContext(), R.layout.talvavan_title_layout, this);
        bindViews();
    }

    private void bindViews() {
        final Context ctx = getContext();
        leftBackBtn = (ImageButton) findViewById(R.id.talvavan_login_left_back_btn);
        leftBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the activity only when the bar's context is an
                // Activity; in any other context a tap does nothing.
                if (ctx != null && ctx instanceof Activity) {
                    ((Activity) ctx).finish();
                }
            }
        });
        leftTextBtn = (Button) findViewById(R.id.talvavan_login_left_text_btn);
        rightTextBtn = (Button) findViewById(R.id.talvavan_login_right_text_btn);
        centerTextTv = (TextView) findViewById(R.id.talvavan_login_center_text_tv);
    }

    private void setViewVisibilities(int leftBackBtnVis, int leftTextBtnVis, int centerTextTvVis, int rightTextBtnVis) {
        leftBackBtn.setVisibility(leftBackBtnVis);
        leftTextBtn.setVisibility(leftTextBtnVis);
        centerTextTv.setVisibility(centerTextTvVis);
        rightTextBtn.setVisibility(rightTextBtnVis);
    }

    public TextView getCenterTextTv() {
        return centerTextTv;
    }

    public ImageButton getLeftBackBtn() {
        return leftBackBtn;
    }

    public Button getLeftTextBtn() {
        return leftTextBtn;
    }

    public Button getRightTextBtn() {
        return rightTextBtn;
    }

    /**
     * The setters only replace the stored reference: the inflated view stays in the bar, and later
     * setTitle calls change the supplied view instead.
     */
    public void setCenterTextTv(TextView centerTextTv) {
        this.centerTextTv = centerTextTv;
    }

    public void setLeftBackBtn(ImageButton leftBackBtn) {
        this.leftBackBtn = leftBackBtn;
    }

    public void setLeftTextBtn(Button leftTextBtn) {
        this.leftTextBtn = leftTextBtn;
    }

    public void setRightTextBtn(Button rightTextBtn) {
        this.rightTextBtn = rightTextBtn;
    }

    /**
     * 显示返回键和中间标题
     */
    public void setTitle(int title) {
        // Shows the back button and centre text and hides both text buttons; an int title is a
        // string resource id.
        setViewVisibilities(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        centerTextTv.setText(title);
    }

    /**
     * 显示返回键和中间标题
     */
    public void setTitle(String title) {
        setViewVisibilities(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        centerTextTv.setText(title);
    }

    /**
     * 只显示中间标题
     */
    public void setTitleOnly(int title) {
        // Hides the back button too, leaving only the centre text visible.
        setViewVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        centerTextTv.setText(title);
    }

    /**
     * 只显示中间标题
     */
    public void setTitleOnly(String title) {
        setViewVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        centerTextTv.setText(title);
    }

}
