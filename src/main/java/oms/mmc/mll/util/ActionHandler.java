/*
 * Action handler that opens web pages titled with the app name and routes links according to the
 * pig-year flag.
 */
package oms.mmc.mll.util;

import android.content.Context;

import com.velviria.core.action.base.BaseActionHandler;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.mailingling.lia_base.R;
import oms.mmc.mll.config.AppConfig;
import oms.mmc.util.ActivityUtils;

public class ActionHandler extends BaseActionHandler {

    @Override
    public void openWebPage(Context context, String url) {
        WebBrowserActivity.launch(context, url, null, context.getString(R.string.app_name));
    }

    @Override
    public void handleLink(Context context, String url) {
        // The flag is read on each call, so changing AppConfig.isPigYear affects every later link.
        if (AppConfig.isPigYear) {
            ActivityUtils.openForPigYear(context, url);
        } else {
            ActivityUtils.openForSheepYear(context, url);
        }
    }
}
