/*
 * Shares app content to other apps and logs the share. shareView captures a view as a JPEG image,
 * and shareImageByIndex shares a fixed guide picture. Each pairs its image with a text from the
 * share-text array plus a common suffix, and with a title built from the current year.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.util.ActivityUtils;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;

public class ShareHelper {
    public static void shareView(View v, Context context) {
        String[] share_content = context.getResources().getStringArray(R.array.year_2021_mll_share_text);
        // Always uses entry 5 of the array, whatever view is being shared.
        final String text = share_content[5] + context.getString(R.string.mll_share_hou_text);

        String shareName = String.format(context.getString(R.string.year_2021_mml_app_name), String.valueOf(AppInfo.getInstance().getYear()));
        ActivityUtils.shareViewImage(context, v, Bitmap.CompressFormat.JPEG, 90, Bitmap.Config.RGB_565,
                shareName, shareName, text);
        // Logs an event under the label at index 7 ("分享"), then a second event with a fixed name.
        MobclickAgent.onEvent(context, MenuLabels.LABELS[7]);
        MobclickAgent.onEvent(context, "择日分享");
    }

    public static void shareImageByIndex(int index, Context context) {
        String[] share_content = context.getResources().getStringArray(R.array.year_2021_mll_share_text);
        // index must lie within the share-text array, or the lookup throws.
        final String text = share_content[index] + context.getString(R.string.mll_share_hou_text);

        String shareName = String.format(context.getString(R.string.year_2021_mml_app_name), String.valueOf(AppInfo.getInstance().getYear()));
        Bitmap bitmap;
        // When the selected year equals the latest year, the newer year's guide image is used
        // instead.
        if (AppInfo.getInstance().getYear() == AppInfo.getInstance().getLatestYear()){
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.year_2022_mll_guide_01);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.year_2021_mll_guide_01);
        }
        ActivityUtils.shareBitmap(context, bitmap, Bitmap.CompressFormat.JPEG, 90,
                shareName, shareName, text);
        MobclickAgent.onEvent(context, MenuLabels.LABELS[7]);
    }
}
