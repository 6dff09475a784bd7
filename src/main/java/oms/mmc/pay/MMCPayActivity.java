/*
 * Hosts the payment screen as one fragment in a frame container, hides the base activity's top
 * bar, bottom bar and menu button, and passes back presses, activity results, state restore and
 * restarts on to that fragment. The controller field is set in onCreate, so each forwarding method
 * works only after onCreate has run.
 */
package oms.mmc.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.app.base.ActivityEventHandler;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;

public class MMCPayActivity extends BaseMMCFragmentActivity {
    protected PayFragment controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_velviria_frame_layout);
        setTopViewEnabled(false);
        setBottomViewEnabled(false);
        // After a restart the restored fragment stays the controller.
        if (savedInstanceState == null) {
            // The fragment is built from the launching intent and added only on a fresh start;
            // adding it again after recreation would stack a second fragment in the same
            // container.
            controller = PayFragment.newInstance(getIntent());
            addFragment(R.id.com_velviria_frame_container, controller);
        } else {
            controller = (PayFragment) getSupportFragmentManager().findFragmentById(R.id.com_velviria_frame_container);
        }
    }

    @Override
    protected void setupBackButton(Button mMMCActTvBack) {
        mMMCActTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setupMenuButton(Button mMMCActTvMenu) {
        mMMCActTvMenu.setVisibility(View.GONE);
    }

    @Override
    protected void setupTitleView(TextView mMMCActTvName) {
        mMMCActTvName.setText(R.string.com_velviria_pay_act_name);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The controller can be null if the container held no fragment when onCreate looked it up,
        // so every forward is guarded.
        if (hasFragmentController()) {
            controller.restoreState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected boolean hasFragmentController() {
        return (controller != null && controller instanceof ActivityEventHandler);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; only when it returns false, or no controller exists,
        // does the default back handling close the activity.
        if (!hasFragmentController() || !controller.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hasFragmentController()) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when a stopped activity comes back to the foreground, never on the
        // first start, so the fragment is told on each such return.
        if (hasFragmentController()) {
            controller.markPaused();
        }
    }
}
