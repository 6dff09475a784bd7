/*
 * Builds a list menu from MenuLabels and sends every tap to openMenu, which starts the screen
 * getMenuScreen names or shares the app from the last entry. On creation it either shows the
 * privacy dialog or, once consent is stored, the launch ads. An intent extra can turn off the
 * transition animation for one resume.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import oms.mmc.app.BaseActivity;
import oms.mmc.mll.config.AppConfig;
import app.launch.LaunchManager;
import oms.mmc.mll.dialog.PrivacyDialog;
import oms.mmc.util.PreferenceUtils;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.MenuLabels;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;

/**
 * The main menu: the entries of MenuLabels in their order. Each entry opens its feature screen; the
 * last one shares the app.
 */
public class MllMainActivity extends BaseActivity {

    /**
     * When false, the next onResume turns off the transition once.
     */
    private boolean animSwitch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_2021_activity_mll_main);
        // A missing extra leaves the animation on.
        animSwitch = getIntent().getBooleanExtra("mll_anim_activity_switch", true);

        ListView menu = findViewById(R.id.mll_main_menu);
        menu.setAdapter(new ArrayAdapter<>(this, R.layout.year_2021_mll_main_menu_item, MenuLabels.LABELS));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenu(position);
            }
        });
        // The privacy consent is asked until the user agrees to it.
        if (!(Boolean) PreferenceUtils.get(this, "sp_agree_privacy", false)) {
            new PrivacyDialog(this).show();
        } else {
            // Launch ads show only after consent is stored.
            LaunchManager.getInstance().show(this);
        }
    }

    /**
     * Opens the screen of menu entry index; the share index of each screen is its entry.
     */
    protected void openMenu(int index) {
        Class<?> screen = getMenuScreen(index);
        // A null screen at the last index shares the app; a null screen at any other index does
        // nothing.
        if (screen != null) {
            startActivity(new Intent(this, screen));
        } else if (index == MenuLabels.LABELS.length - 1) {
            ShareHelper.shareImageByIndex(index, this);
        }
    }

    /**
     * The screen behind each entry that the build holds so far, or null.
     */
    protected Class<?> getMenuScreen(int index) {
        switch (index) {
            case 0:
                return MllYannianActivity.class;
            case 1:
                return MllHaoYunActivity.class;
            case 2:
            case 3:
                // The two fortune entries trade places in the pig-year order (MenuLabels).
                return (index == 2) == AppConfig.isPigYear ? MllGeRenYunChengActivity.class : MllShengXiaoYunChenActivity.class;
            case 4:
                return MllTouZiActivity.class;
            case 5:
                return MllZeRiActivity.class;
            case 6:
                return MllYuCeHuiGuActivity.class;
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        if (!animSwitch) {
            // Turns off the transition animation, then resets the flag so later resumes animate
            // normally.
            overridePendingTransition(0, 0);
            animSwitch = true;
        }
        super.onResume();
    }
}
