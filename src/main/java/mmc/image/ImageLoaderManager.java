/*
 * Gives the whole app one ImageLoader, created lazily as a GlideImageLoader, and forwards loads to
 * it only when the Activity can still be used. The manager itself is held in a nested holder
 * class, so it is created on the first getInstance call.
 */
package mmc.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

public class ImageLoaderManager {
    private ImageLoader imageLoader;

    private ImageLoaderManager(){

    }

    /**
     * The JVM initializes this holder only on first access, and does so in a thread-safe way, so a
     * single manager is built on demand.
     */
    private static class SingletonHolder {
        private static final ImageLoaderManager instance = new ImageLoaderManager();
    }

    public final static ImageLoaderManager getInstance(){
        return SingletonHolder.instance;
    }

    public ImageLoader getImageLoader() {
        // Created on first use. With no setter here, it is always a GlideImageLoader.
        if (imageLoader == null) {
            imageLoader = new GlideImageLoader();
        }
        return imageLoader;
    }


    /**
     * True for null, a finishing Activity, or a destroyed one on API 17 and above. Any context
     * that is not an Activity counts as valid.
     */
    public boolean isContextInvalid(Context mContext) {
        if (mContext == null) {
            return true;
        }else if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing())
                return true;
            // isDestroyed exists only from API 17, so older devices check only isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return true;
        }
        return false;
    }

    /**
     * 加载一个bitmap
     * @param activity
     * @param url
     * @param callback
     */
    public void loadBitmap(Activity activity, String url, ImageCallback callback) {
        // Skips the load for a dead Activity, because Glide.with rejects destroyed activities.
        if (isContextInvalid(activity)) return;
        getImageLoader().loadImageToBitmap(activity, url, callback);
    }

    public void loadUrlImage(Activity activity, String url, ImageView imageView, int placeholder) {
        if (isContextInvalid(activity)) return;
        // The argument order differs: this method takes url before imageView, while the loader
        // takes imageView before url.
        getImageLoader().loadUrlImage(activity, imageView, url, placeholder);
    }
}
