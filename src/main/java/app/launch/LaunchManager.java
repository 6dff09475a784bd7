/*
 * Singleton front for launch ads. requestAds fills the local store through LocalNetDataLoader, and
 * show later reads that store back: it starts LaunchActivity for a type-1 ad or opens LaunchDialog
 * for a type-2 ad. The action handler is only stored and returned here.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velviria.core.action.base.BaseActionHandler;
import com.velviria.core.share.ui.LaunchActivity;
import com.velviria.core.share.ui.LaunchDialog;

import app.launch.cache.LaunchData;
import app.launch.cache.LocalNetDataLoader;

/**
 * The launch ads: type 1 shows full screen (LaunchActivity), type 2 as a dialog (LaunchDialog).
 * A tap runs the ad's action with the handler the app sets.
 */
public class LaunchManager {

    /** Called when a request's images are cached. */
    public interface LaunchCallback {
        void onFinished();
    }

    /**
     * Created eagerly when the class loads, so every caller shares one loader and one action
     * handler.
     */
    private static final LaunchManager INSTANCE = new LaunchManager();

    /**
     * Keeps the latest request of each type between calls.
     */
    private final LocalNetDataLoader loader = new LocalNetDataLoader();
    private BaseActionHandler actionHandler;

    public static LaunchManager getInstance() {
        return INSTANCE;
    }

    public BaseActionHandler getActionHandler() {
        return actionHandler;
    }

    public void setActionHandler(BaseActionHandler handler) {
        actionHandler = handler;
    }

    /** Asks the ad server for both types, at most every two hours, for a later start. */
    public void requestAds(Context context) {
        // isForce false keeps the two-hour gate for each type, and with no callback nothing hears
        // when the images arrive.
        loader.fetchFromServer(context, 1, false, false, null);
        loader.fetchFromServer(context, 2, false, false, null);
    }

    /** Shows the full-screen ad whose time is now, else the dialog ad; false when there is none. */
    public boolean show(Activity activity) {
        // getLocalData also returns null when the ad's image is not cached yet, and that starts
        // its download. So the first show after a fresh request can fall through to type 2 or to
        // false.
        LaunchData data = loader.getLocalData(activity, 1);
        if (data != null) {
            // Only the fields the screen reads go in as extras; the LaunchData object itself is
            // not passed.
            activity.startActivity(new Intent(activity, LaunchActivity.class)
                    .putExtra("img_url", data.imgUrl)
                    .putExtra("action", data.action)
                    .putExtra("actioncontent", data.actionContent)
                    .putExtra("show_time", data.showTime));
            return true;
        }
        data = loader.getLocalData(activity, 2);
        if (data != null) {
            new LaunchDialog(activity, data).show();
            return true;
        }
        return false;
    }
}
