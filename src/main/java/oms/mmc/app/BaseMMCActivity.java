/*
 * Set in the constructor, so the flag holds before any setContentView call.
 */
package oms.mmc.app;

/**
 * An activity with the top view on unless it asks otherwise.
 */
public class BaseMMCActivity extends BaseActivity {

    public BaseMMCActivity() {
        topViewEnabled = true;
    }
}
