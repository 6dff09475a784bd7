/*
 * Hosts PayFragment, built from the launching intent's extras, under a top bar whose left button
 * also goes through onBackPressed. It asks for confirmation before the user leaves. onBackPressed
 * and the exit dialog share the allowExit flag: a back press opens the dialog, and only the
 * confirm button sets the flag and returns a result before leaving.
 */
package com.talvavan.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import oms.mmc.app.fragment.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import oms.mmc.widget.MMCTopBarView;

/**
 * 通用支付对应资源
 */
public class PayActivity extends BaseFragmentActivity
{

    protected MMCTopBarView topBar;
    protected PayFragment contentFragment;
    protected boolean allowExit = false;

    private void trackExitChoice(boolean isConfirm)
    {
        String content = isConfirm ? "确定" : "取消";
        String tag = "V3_Pay_GoBack";
        // The same tag and label go to both Umeng and PayStatistics.
        MobclickAgent.onEvent(this, tag, content);
        PayStatistics.trackEvent(tag, content);
    }

    @SuppressWarnings("deprecation")
    private void initTopBar()
    {
        topBar.getLeftButton().setOnClickListener(v -> onBackPressed());
        topBar.getTopTextView().setText(R.string.pay_activity_title);
        topBar.getRightButton().setVisibility(View.GONE);
    }

    protected void showExitDialog()
    {
        PayConfirmDialog payTipsDialog = new PayConfirmDialog(this);
        payTipsDialog.setMessage(R.string.pay_user_cancel_tip);
        payTipsDialog.setConfirmListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                trackExitChoice(true);
                allowExit = true;
                payTipsDialog.dismiss();
                Intent intent = new Intent();
                // The result carries pay_status 4 with RESULT_OK, so the caller learns the user
                // chose to leave.
                intent.putExtra("pay_status", 4);
                setResult(RESULT_OK, intent);
                // allowExit was set above, so this call goes straight to the default back
                // handling.
                onBackPressed();
            }
        });
        payTipsDialog.setCancelListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                trackExitChoice(false);
                allowExit = false;
                payTipsDialog.dismiss();
            }
        });
        payTipsDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on by hand to the payment fragment after the default handling.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        if (allowExit)
        {
            super.onBackPressed();
            return;
        }
        showExitDialog();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);
        topBar = findViewById(R.id.pay_top_bar);
        PayStatistics.reportPayPageOpen(this);
        initTopBar();
        Bundle arg = getIntent().getExtras();
        contentFragment = (PayFragment) Fragment.instantiate(this, PayFragment.class.getName(), arg);
        addFragment(R.id.pay_container, contentFragment);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // When the activity returns from being stopped, the fragment is told through
        // onExternalReturn.
        contentFragment.onExternalReturn();
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(@SuppressWarnings("NullableProblems") Bundle outState)
    {
    }
}
