/*
 * Wraps every setContentView call: when topViewEnabled is true at that moment, the content goes
 * into a vertical LinearLayout under an MMCTopBarView. The bar's title and buttons are passed to
 * overridable hooks. The flag must be set before setContentView, as the BaseMMC subclasses do in
 * their constructors; later changes only toggle the bar's visibility.
 */
package oms.mmc.app;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import oms.mmc.widget.MMCTopBarView;

/**
 * Base of the app's activities. A subclass that enables the top view gets a top bar above its
 * content: a back button, the activity's title and a menu button, each set up by a hook.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean topViewEnabled = false;
    protected boolean adsEnabled = false;
    protected View topView;

    public BaseActivity getActivity() {
        return this;
    }

    public void requestTopView(boolean enabled) {
        setTopViewEnabled(enabled);
    }

    /** Before the content is set, whether it gets the top bar; after, shows or hides the bar. */
    public void setTopViewEnabled(boolean enabled) {
        topViewEnabled = enabled;
        if (topView != null) {
            topView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** The bottom view holds the ads. */
    public void setBottomViewEnabled(boolean enabled) {
        requestAds(enabled);
    }

    /** No ad SDK is in this build, so ads stay off whatever is asked. */
    public void requestAds(boolean enabled) {
        adsEnabled = enabled;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent so the layout reaches the View overload below and gets the bar;
        // with no parent, the layout root's own layout_ attributes are not applied.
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
        MMCTopBarView bar = new MMCTopBarView(this, null);
        setupBackButton(bar.getLeftButton());
        TextView title = bar.getTopTextView();
        // The bar title starts as the activity title, so setTitle must run before setContentView
        // for a custom title to show. The two hooks run afterwards and can override it.
        title.setText(getTitle());
        setupTopTitle(title);
        setupTitleView(title);
        setupMenuButton(bar.getRightButton());
        // Kept so setTopViewEnabled can show or hide the bar after the content is set; it stays
        // null when the bar was never built.
        topView = bar;
        root.addView(bar);
        // Height 0 with weight 1 makes the content fill all the space below the bar.
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    protected void setupTopTitle(TextView titleTV) {
    }

    protected void setupTitleView(TextView titleView) {
    }

    protected void setupBackButton(Button backButton) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setupMenuButton(Button menuButton) {
        menuButton.setVisibility(View.GONE);
    }
}
