/*
 * Two entry points called from an Activity: checkUpdate runs the update check and the component
 * check against the same app id, and showHighlightGuide lays a rectangular highlight mask over a
 * target view with an image tip at its top right.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import oms.mmc.mll.config.AppConfig;
import oms.mmc.common.ComponentManager;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.lib_highlight.HighLightView;
import oms.mmc.version.update.UpdateManager;

public class GuideHelper {

    public static void checkUpdate(Activity context, boolean isCheckUpdate) {
        // 检查升级
        UpdateManager.getInstance().checkUpdate(context, AppConfig.appId, isCheckUpdate);

        ComponentManager.getInstance().checkComponents(context, AppConfig.appId);
    }

    //显示高亮引导
    public static void showHighlightGuide(Activity context,View target){
        ImageView textview = new ImageView(context);

        textview.setImageResource(R.drawable.mll_hg_newguide_icon_pig);
        HighLightView viewById = new HighLightView(context);
        viewById.setAnchorView(target);
        // Touching the overlay closes it, and the view is not kept after show(), so nothing else
        // can close it later.
        viewById.setDismissOnTouch(true);
        viewById.setTipView(textview);
        viewById.setLocationType(HighLightView.LOCATIONTYPE.TOP_RIGHT);
        viewById.setMaskType(HighLightView.MASK_TYPE.RECT);
        viewById.setOffset(-250);
        viewById.show();
    }
}
