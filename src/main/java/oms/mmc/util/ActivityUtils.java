/*
 * Static helpers around Context and Activity: dp/px conversion, reading manifest meta-data,
 * sharing a view or bitmap as an image, opening links in a chosen package with a fallback, and
 * appending spanned text. shareViewImage renders a view and hands the bitmap to shareBitmap, which
 * writes it to the cache and starts the chooser with a FileProvider uri.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Activity and screen helpers.
 */
public class ActivityUtils {

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 10dip at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDip(Context context, float px) {
        // Same rounding the other way: 28px at density 2.75 is about 10.18, and adding 0.5 then
        // truncating gives 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The manifest meta-data value of name as a string, or null when absent. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(name)) {
                return null;
            }
            Object value = metaData.get(name);
            // Non-string values are turned into text, so an integer meta-data entry comes back as
            // its decimal string.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Draws the view into a bitmap of the given config and shares it as shareBitmap does. */
    public static void shareViewImage(Context context, View view, Bitmap.CompressFormat format, int quality, Bitmap.Config config,
                                      String title, String subject, String text) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that is not yet laid out
        // is drawn into a 1x1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), config);
        view.draw(new Canvas(bitmap));
        shareBitmap(context, bitmap, format, quality, title, subject, text);
    }

    /**
     * Saves the bitmap in the cache's share folder and offers it with the text through the
     * system chooser, titled title.
     */
    public static void shareBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality,
                                   String title, String subject, String text) {
        File dir = new File(context.getCacheDir(), "share");
        dir.mkdirs();
        // The name is fixed, so each share overwrites the previous file. Any format other than PNG
        // gets the jpg extension.
        File file = new File(dir, "share." + (format == Bitmap.CompressFormat.PNG ? "png" : "jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // cache's share folder; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // The read-uri grant lets the receiving app open the content uri without any other access
        // to this app's files.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, or startActivity
            // throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static boolean isActivityFinished(Activity activity) {
        // A null activity counts as finished, so callers can use this as a single guard before
        // touching the UI.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Opens the link in the pig-year app, or where the system opens it when that app is absent. */
    public static void openForPigYear(Context context, String url) {
        openLink(context, url, "oms.mmc.fortunetelling.fate.pigyear.mailingling2020");
    }

    /** Opens the link in the sheep-year app, or where the system opens it when that app is absent. */
    public static void openForSheepYear(Context context, String url) {
        openLink(context, url, "oms.mmc.fortunetelling.fate.sheepyear.cn.mailingling");
    }

    private static void openLink(Context context, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when the named package is not installed or cannot view this
        // url. Clearing the package then lets the system choose any handler.
        if (intent.setPackage(packageName).resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        context.startActivity(intent);
    }

    /** Nothing to prepare: these utilities read what they need from the context they are given. */
    public static void init(Activity activity) {
    }

    /** Appends text to builder with each of the spans over it. */
    public static void appendSpan(SpannableStringBuilder builder, CharSequence text, Object... spans) {
        int start = builder.length();
        builder.append(text);
        for (Object span : spans) {
            // Each span covers just the appended range. EXCLUSIVE_EXCLUSIVE keeps text appended
            // later from extending it: builder "ab" plus "cd" puts the spans on 2 to 4.
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
