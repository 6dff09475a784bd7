/*
 * Adds fragments with commit(), which schedules the change rather than running it at once and
 * throws once the activity's state has been saved.
 */
package oms.mmc.app.fragment;

import androidx.fragment.app.Fragment;

import oms.mmc.app.BaseActivity;

/**
 * Base of the activities that host fragments.
 */
public class BaseFragmentActivity extends BaseActivity {

    public void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }
}
