/*
 * onCreateView asks the subclass for its content before it inflates the base layout, then places
 * that content at full size inside the layout's frame container. Back key presses finish the
 * hosting activity.
 */
package com.velviria.talvavan.login.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velviria.talvavan.login.R;

import oms.mmc.app.fragment.BaseFragment;

/**
 * <p>
 * 登录组件的 fragment 基类，将子类的内容视图放入带标题栏的布局中
 * </p>
 */
public abstract class BaseLoginFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.talvavan_login_base_frag, null);
        LoginTitleBar titleBar = (LoginTitleBar) view.findViewById(R.id.talvavan_login_title);
        FrameLayout frameContainer = (FrameLayout) view.findViewById(R.id.talvavan_login_frag_container);
        // The content view must not already have a parent, since addView throws in that case, so
        // createContentView should not attach it to container.
        frameContainer.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ));
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The host activity is finished on back, and the key still goes on to the base class,
            // whose result is returned.
            getActivity().finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 用于创建 fragment 的内容部分
     *
     * @param inflater 布局解析器
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 供子类覆写的空回调
     */
    public void onFragmentReady() {
    }

    /**
     * 返回键处理，默认返回 false
     */
    public boolean onBackPressed() {
        return false;
    }
}
