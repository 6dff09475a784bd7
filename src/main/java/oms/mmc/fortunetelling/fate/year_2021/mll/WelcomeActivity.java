/*
 * Shows the splash screen, initialises config and the SDK, and then waits 2 seconds. On the first
 * launch it opens the guide and clears the first-launch flag. Later launches open the paid main
 * screen if any 2022 purchase exists, or the free main screen otherwise. It also stores the status
 * bar height.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import oms.mmc.app.BaseActivity;
import oms.mmc.core.SdkInitializer;
import oms.mmc.mll.pay.PurchaseStatus;
import oms.mmc.mll.util.ViewUtils;
import oms.mmc.util.ConfigUtil;

public class WelcomeActivity extends BaseActivity {
    private PurchaseStatus loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both initialisers run before super.onCreate.
        ConfigUtil.init(this);
        SdkInitializer.init(this);
        super.onCreate(savedInstanceState);
        loginManager = PurchaseStatus.create(this);

        setContentView(R.layout.new_year_activity_mll_welcome);

        delayHandler = new Handler();
        // After 2000ms the next screen is chosen and this one finishes.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enterNextPage();
            }
        }, 2000);
    }

    private Handler delayHandler;

    private void enterNextPage() {
        // getPreferences gives a file private to this activity, so these keys are separate from
        // other screens' preferences.
        SharedPreferences preferences = getActivity().getPreferences(MODE_PRIVATE);
        //记录状态栏高度
        preferences.edit().putInt("statuBarHeigt", ViewUtils.getStatusBarHeight(getActivity())).apply();

        Intent intent;
        // Missing means first launch; the flag is written false right after, so the guide shows
        // only once.
        boolean mllFirst = preferences.getBoolean("Mll_frist", true);
        if (mllFirst) {
            intent = new Intent(this, MllGuideActivity.class);
            preferences.edit().putBoolean("Mll_frist", false).apply();
        } else {
            if (loginManager.hasAnyYear2022()) {
                intent = new Intent(this, MllMainActivity.class);
            } else {
                intent = new Intent(this, MllFreeMainAcitivity.class);
            }
        }
        intent.putExtra("mll_anim_activity_switch", false);
        startActivity(intent);
        // Finishing removes the splash, so back does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed run, so a destroyed splash never starts the next screen.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
