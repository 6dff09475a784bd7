/*
 * Static helpers for the app-download path. They measure and clear a folder, take a file name from
 * a URL, hand an APK to the installer through a FileProvider, draw a Drawable into a Bitmap, and
 * compare installed versions.
 */
package com.velviria.core.action.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.velviria.core.action.model.AppInfo;

import java.io.File;

public class ApkUtils {

    /** The size of the files in the folder, in MB. */
    public static long getFolderSize(File folder) {
        long bytes = 0;
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Files add their byte length, and a subfolder's whole-MB result is scaled back to
                // bytes. Example: a 3 MB file plus a subfolder holding 2.5 MB gives 3145728 +
                // 2097152 bytes, reported as 5.
                bytes += file.isDirectory() ? getFolderSize(file) * 1024 * 1024 : file.length();
            }
        }
        return bytes / (1024 * 1024);
    }

    public static void clearFolder(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    clearFolder(file);
                }
                // Subfolders are emptied first because File.delete removes only empty directories;
                // its result is not checked.
                file.delete();
            }
        }
    }

    public static String getFileNameFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Hands the package to the system installer; installing is the device's part. */
    public static void installApk(Context context, File apk) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Sizes are floored at 1 because drawables such as ColorDrawable report -1 as their
        // intrinsic size, and createBitmap rejects sizes that are not positive.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** False when the app is installed already in this version or a later one. */
    public static boolean shouldDownload(Context context, AppInfo appInfo) {
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(appInfo.packageName, 0);
            return installed.versionCode < appInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
