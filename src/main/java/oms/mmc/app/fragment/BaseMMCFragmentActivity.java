/*
 * The constructor sets the flag, so it holds before the first setContentView call.
 */
package oms.mmc.app.fragment;

/**
 * A fragment-hosting activity with the top view on unless it asks otherwise.
 */
public class BaseMMCFragmentActivity extends BaseFragmentActivity {

    public BaseMMCFragmentActivity() {
        topViewEnabled = true;
    }
}
