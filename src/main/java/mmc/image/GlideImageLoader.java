/*
 * Loads images from drawable ids, files and URL strings into ImageViews through Glide, with
 * optional placeholder and error drawables, rounded corners or a circle crop. File and URL
 * requests start from a clone of the shared base options (no animation, memory cache on, disk
 * caching for all data), so per-call settings stay off the shared object. A LoadConfig passed to
 * setLoadConfig affects only the next loadFileImage or loadUrlImage call, and that call resets it
 * to null. The nested RoundedCornerTransform can center-crop the image, then draws it into a
 * rounded rectangle whose radius is given in dp and converted to pixels.
 */
package mmc.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GlideImageLoader implements ImageLoader {

    private static final long serialVersionUID = 6785386342729186225L;
    /**
     * One-shot settings, read and then cleared by loadFileImage and loadUrlImage, so they must be
     * set again before each call that needs them. The other loaders ignore them.
     */
    private LoadConfig mLoadConfig;
    /**
     * Each use clones this object first, so placeholders and transforms added for one call don't
     * carry over to later calls.
     */
    private RequestOptions mOptions = new RequestOptions().dontAnimate()
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    private String replaceEscape(String url) {
        if (TextUtils.isEmpty(url)) return url;
        return url.replaceAll("\\\\", "");
    }

    @Override
    public void clearMemoryCache(Activity activity) {
        // Clears only Glide's memory cache, leaving the disk cache as it is. Glide requires this
        // call to run on the main thread.
        Glide.get(activity).clearMemory();
    }

    @Override
    public void loadDrawableResId(Activity context, ImageView iv, int value) {
        // Uses Glide's default options, not mOptions, so there is no placeholder and animation is
        // not disabled.
        Glide.with(context).load(value).into(iv);
    }

    @Override
    public void loadFileImage(Activity context, ImageView imageView, String path, int value) {
        RequestOptions params = mOptions.clone();
        // A positive value serves as both the placeholder and the error drawable. Zero or a
        // negative value sets none, unlike the URL loaders, where a negative value picks a default
        // image.
        if (value > 0) {
            params = params.placeholder(value).error(value);
        }
        if (mLoadConfig != null && mLoadConfig.isLoadToCorner()) {
            RoundedCornerTransform transform = new RoundedCornerTransform(context);
            // A radius of 0 keeps the constructor's 8 dp. A nonzero radius is assigned as is,
            // without the density multiplication that the constructor applies.
            if (mLoadConfig.getCornerRadius() != 0) {
                transform.cornerRadius = mLoadConfig.getCornerRadius();
            }
            params = params.transform(transform);
        }
        // Cleared before the load, so this config can't apply to the next call.
        mLoadConfig = null;
        // new File(path) throws NullPointerException when path is null.
        Glide.with(context)
                .load(new File(path))
                .apply(params)
                .into(imageView);
    }

    public void loadGif(Activity context, ImageView imageView, int value) {
        Glide.with(context)
                .asGif()
                .load(value)
                .into(imageView);
    }

    @Override
    public void loadImageToBitmap(Activity context, String url, final ImageCallback callback) {
        url = replaceEscape(url);
        Glide
                .with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {

                    }
                });
    }

    /**
     * Plays a GIF resource once: setLoopCount(1) is applied only when the loaded drawable is a
     * GifDrawable, and any other drawable is shown unchanged.
     */
    public  void loadImageToGif(Activity context, int resId, ImageView imageView) {
        Glide.with(context)
                .load(resId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).setLoopCount(1);
                        }
                        // Returning false lets Glide go on to put the resource into the ImageView.
                        // Returning true would mean the listener handled it.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadUrlImage(Activity context, ImageView imageView, String url, int value) {
        url = replaceEscape(url);
        RequestOptions params = mOptions.clone();
        // If value > 0, that resource is used. If value is 0, no placeholder is set. A negative
        // value, such as -1, selects the default base_def_img_rect image.
        if (value > 0) {
            params = params.placeholder(value).error(value);
        } else if (value != 0) {
            params = params.placeholder(R.mipmap.base_def_img_rect).error(R.mipmap.base_def_img_rect);
        }
        if (mLoadConfig != null && mLoadConfig.isLoadToCorner()) {
            RoundedCornerTransform transform = null;
            // With fit-center-crop, the image is first center-cropped to the target size, and then
            // rounded with the default 8 dp radius.
            if (mLoadConfig.isFitCenterCrop()) {
                transform = new RoundedCornerTransform(context, true);
            } else{
                transform = new RoundedCornerTransform(context);
            }
            if (mLoadConfig.getCornerRadius() != 0) {
                transform.cornerRadius = mLoadConfig.getCornerRadius();
            }
            params = params.transform(transform);
        }
        mLoadConfig = null;
        Glide.with(context)
                .load(url)
                .apply(params)
                .into(imageView);
    }

    @Override
    public void loadUrlImageToCorner(Activity context, ImageView imageView, String url, int value) {
        url = replaceEscape(url);
        RequestOptions params = mOptions.clone();
        if (value > 0) {
            params = params.placeholder(value).error(value);
        } else if (value != 0) {
            params = params.placeholder(R.mipmap.base_def_img_rect).error(R.mipmap.base_def_img_rect);
        }
        // Always rounds with the default 8 dp radius. LoadConfig is neither read nor cleared here.
        params = params.transform(new RoundedCornerTransform(context));
        Glide.with(context)
                .load(url)
                .apply(params)
                .into(imageView);
    }

    @Override
    public void loadUrlImageToCorner(Activity context, ImageView imageView, String url, int value, int cornerRadius) {
        url = replaceEscape(url);
        RequestOptions params = mOptions.clone();
        if (value > 0) {
            params = params.placeholder(value).error(value);
        } else if (value != 0) {
            params = params.placeholder(R.mipmap.base_def_img_rect).error(R.mipmap.base_def_img_rect);
        }
        // cornerRadius is in dp: 4 on a screen with density 2.0 gives an 8-pixel radius.
        params = params.transform(new RoundedCornerTransform(context, cornerRadius));
        Glide.with(context)
                .load(url)
                .apply(params)
                .into(imageView);
    }

    public void loadUrlImageToCornerWithCrop(Activity context, ImageView imageView, String url, int value, int cornerRadius) {
        url = replaceEscape(url);
        RequestOptions params = mOptions.clone();
        if (value > 0) {
            params = params.placeholder(value).error(value);
        } else if (value != 0) {
            params = params.placeholder(R.mipmap.base_def_img_rect).error(R.mipmap.base_def_img_rect);
        }
        // Same as above, but the image is center-cropped to the target size before rounding.
        params = params.transform(new RoundedCornerTransform(context, cornerRadius, true));
        Glide.with(context)
                .load(url)
                .apply(params)
                .into(imageView);
    }

    @Override
    public void loadUrlImageToRound(Activity context, ImageView imageView, String url, int value) {
        url = replaceEscape(url);
        RequestOptions params = mOptions.clone();
        if (value > 0) {
            params = params.placeholder(value).error(value);
        } else if (value != 0) {
            params = params.placeholder(R.mipmap.base_def_img_rect).error(R.mipmap.base_def_img_rect);
        }
        params = params.circleCrop();
        Glide.with(context)
                .load(url)
                .apply(params)
                .into(imageView);
    }

    @Override
    public void setLoadConfig(LoadConfig loadConfig) {
        // Applies only to the next loadFileImage or loadUrlImage call, which clears it again.
        this.mLoadConfig = loadConfig;
    }

    /**
     * Glide bitmap transformation that rounds the corners of the image and can center-crop it
     * first. The radius and crop flag are set by the constructors.
     */
    public static class RoundedCornerTransform extends BitmapTransformation {

        /**
         * Radius in pixels, already multiplied by screen density when set through a constructor.
         */
        private float cornerRadius;
        private boolean centerCrop;

        public RoundedCornerTransform(Context context) {
            this(context, 8);
        }

        public RoundedCornerTransform(Context context, int cornerRadius) {
            // Density comes from the system resources, so with a density of 3.0 the default 8 dp
            // becomes 24 pixels.
            this.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
        }

        public RoundedCornerTransform(Context context, int cornerRadius, boolean centerCrop) {
            this(context, cornerRadius);
            this.centerCrop = centerCrop;
        }

        public RoundedCornerTransform(Context context, boolean centerCrop) {
            this(context, 8);
            this.centerCrop = centerCrop;
        }

        private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }
            // Output is a pooled ARGB_8888 bitmap the same size as the source, so the cut-off
            // corners can be transparent whatever the source's format.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader samples the source pixels, so drawing the round rect with this paint
            // copies the image clipped to rounded corners.
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), cornerRadius, cornerRadius, paint);

            return result;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The crop scales and crops the bitmap to outWidth by outHeight before rounding.
            // Without it, the source keeps its own size.
            if (this.centerCrop) {
                toTransform = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
                return roundBitmap(pool, toTransform);
            } else {
                return roundBitmap(pool, toTransform);
            }
        }

        /** The cache key of the transformed image: the radius and the crop. */
        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Both fields are part of the key, so transforms with a different radius or crop don't
            // share cached results.
            messageDigest.update(("RoundedCornerTransform" + cornerRadius + centerCrop).getBytes(StandardCharsets.UTF_8));
        }
    }
}
