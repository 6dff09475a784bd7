/*
 * Disk cache of launch-ad images. Each URL maps to a file named by its MD5 string in the
 * launch_images folder of the cache directory, so the same URL always finds the same file.
 * LocalNetDataLoader checks hasBitmap before it lets an ad be shown.
 */
package app.launch.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velviria.core.share.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The launch-ad images, one file per URL in the app's cache directory. */
public class ImageCache {

    private final File dir;

    public ImageCache(Context context) {
        dir = new File(context.getCacheDir(), "launch_images");
    }

    private File fileOf(String url) {
        return new File(dir, Md5Util.md5String(url));
    }

    public boolean hasBitmap(String url) {
        // An empty or null URL counts as not cached.
        return !TextUtils.isEmpty(url) && fileOf(url).isFile();
    }

    /** Null when the image of this URL is not cached. */
    public Bitmap loadBitmap(String url) {
        return hasBitmap(url) ? BitmapFactory.decodeFile(fileOf(url).getAbsolutePath()) : null;
    }

    public void saveBitmap(String url, Bitmap bitmap) {
        // mkdirs creates the folder on the first save and changes nothing once it exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(fileOf(url))) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write removes the partial file, so hasBitmap does not report a half-written
            // image.
            fileOf(url).delete();
        }
    }
}
