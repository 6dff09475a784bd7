package oms.mmc.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. A subclass that enables the top view gets a title bar above its
 * content, showing the activity's title.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean topViewEnabled = false;
    protected boolean adsEnabled = false;

    public BaseActivity getActivity() {
        return this;
    }

    public void requestTopView(boolean enabled) {
        topViewEnabled = enabled;
    }

    /** No ad SDK is in this build, so ads stay off whatever is asked. */
    public void requestAds(boolean enabled) {
        adsEnabled = enabled;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (!topViewEnabled) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getTitle());
        setupTopTitle(title);
        root.addView(title);
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    protected void setupTopTitle(TextView titleTV) {
    }
}
