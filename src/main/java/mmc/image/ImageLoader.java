/*
 * Extends Serializable, so an implementation put into a Bundle or Intent must hold only
 * serializable fields.
 */
package mmc.image;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads images into views. The int argument is the placeholder and error image (0 for none).
 */
public interface ImageLoader extends Serializable {

    void clearMemoryCache(Activity activity);

    void loadDrawableResId(Activity context, ImageView imageView, int resId);

    void loadFileImage(Activity context, ImageView imageView, String path, int placeholder);

    /**
     * Hands the image to the callback instead of a view, so the result arrives when the
     * implementation calls back, not when this method returns.
     */
    void loadImageToBitmap(Activity context, String url, ImageCallback callback);

    void loadUrlImage(Activity context, ImageView imageView, String url, int placeholder);

    void loadUrlImageToCorner(Activity context, ImageView imageView, String url, int placeholder);

    /**
     * The overload above, without cornerRadius, leaves the radius to the implementation.
     */
    void loadUrlImageToCorner(Activity context, ImageView imageView, String url, int placeholder, int cornerRadius);

    void loadUrlImageToRound(Activity context, ImageView imageView, String url, int placeholder);

    /** Applies to the next load only. */
    void setLoadConfig(LoadConfig loadConfig);
}
