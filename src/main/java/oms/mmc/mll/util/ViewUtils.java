/*
 * Assorted view helpers: full-width to half-width text conversion, linear color blending, an
 * Html.ImageGetter that places local or remote images according to a suffix tag, and on-screen
 * coordinate math. The coordinate helpers subtract the status bar height, taken from the window's
 * visible frame. The helpers share no state, and each call works only on its arguments.
 */
package oms.mmc.mll.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import oms.mmc.fortunetelling.fate.mll.view.RippleView;
import oms.mmc.mll.contract.ClickCallback;

public class ViewUtils {

    /**
     * Converts the ideographic space 12288 to an ASCII space and shifts chars 65281 to 65374 down
     * by 65248, so 65281 becomes 33, '!'. Other chars pass through unchanged, and a null string
     * throws.
     */
    public static String toHalfWidth(String s) {
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // 全角字符转为半角字符
            if (charArray[i] == 12288) {
                charArray[i] = (char) 32;
                continue;
            }
            if (charArray[i] > 65280 && charArray[i] < 65375) {
                charArray[i] = (char) (charArray[i] - 65248);
            }
        }
        return new String(charArray);
    }


    /**
     * 根据总的步数,和当前的占比进行分配差值，计算当前的颜色渐变
     *
     * @param colorList   第一个是起始值，第二个是终止值
     * @param totalStep   步长
     * @param currentStep 当前的值
     * @return 当前的颜色值
     */
    public static int interpolateColor(int[] colorList, float totalStep, float currentStep) {
        // Alpha is discarded: only red, green and blue are blended, and Color.rgb returns an
        // opaque color.
        int[] startInts = new int[]{Color.red(colorList[0]), Color.green(colorList[0]), Color.blue(colorList[0])};
        int[] endInts = new int[]{Color.red(colorList[1]), Color.green(colorList[1]), Color.blue(colorList[1])};
        // Each channel is start + (end - start) / totalStep * currentStep, truncated to int. For
        // example, red from 0 to 255 over 10 steps at step 4 gives 102.
        int[] currentInts = new int[]{
                (int) (startInts[0] + (endInts[0] - startInts[0]) / totalStep * currentStep),
                (int) (startInts[1] + (endInts[1] - startInts[1]) / totalStep * currentStep),
                (int) (startInts[2] + (endInts[2] - startInts[2]) / totalStep * currentStep)
        };
        return Color.rgb(currentInts[0], currentInts[1], currentInts[2]);
    }

    /**
     * 部分富文本显示图片的设置。
     * <p>
     * 无标记或用#标识：图片比宽度宽的，铺满宽度并按比例缩放；比宽度窄的，按原尺寸左右居中。
     * <p>
     * 用&标识：铺满宽度并按比例缩放。
     * <p>
     * 用@标识：靠右显示。
     * <p>
     * 图片url：异步加载后刷新文本。
     */
    public static Html.ImageGetter createImageGetter(final Context context, final float width, final TextView textView) {
        return new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // This branch is checked first, so a source containing "@" comes here even if it
                // is a URL. The last char is dropped as the tag, so the tag must be the final
                // char. The bounds are right-aligned and shifted up, running from minus twice to
                // minus once the intrinsic width.
                if (source.contains("@")) {
                    source = source.substring(0, source.length() - 1);
                    // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
                    // Resources.NotFoundException.
                    int mId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                    drawable = context.getResources().getDrawable(mId);
                    drawable.setBounds((int) (width - drawable.getIntrinsicWidth()), -drawable.getIntrinsicWidth() * 2, (int) width, -drawable.getIntrinsicWidth());
                } else if (source.contains("http")) {
                    // 加载网络图片，使用 LevelListDrawable 占位
                    final LevelListDrawable levelListDrawable = new LevelListDrawable();

                    Glide.with(context)
                            .asBitmap()
                            .load(source)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                    if (null != bitmap) {
                                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                                        // Level 1 is the only level added; setting it below makes
                                        // the bitmap the visible drawable.
                                        levelListDrawable.addLevel(1, 1, bd);

                                        int bottom = 0;
                                        // Height becomes the bitmap height plus half the spare
                                        // width, e.g. width 300 and a 200x100 bitmap give 50 + 100
                                        // = 150. A bitmap at least as wide is scaled to the width,
                                        // e.g. width 300 and a 600x200 bitmap give 100.
                                        if (width > bitmap.getWidth()) {
                                            bottom = ((int) ((width - bitmap.getWidth()) / (float) 2)) + bitmap.getHeight();
                                        } else {
                                            bottom = (int) (width * bitmap.getHeight() / bitmap.getWidth());
                                        }

                                        // The bounds always span the full given width; only the
                                        // height depends on the bitmap.
                                        levelListDrawable.setBounds(0, 0, (int) width, bottom);
                                        levelListDrawable.setLevel(1);

                                        // Setting the same text again makes the TextView lay out
                                        // and redraw using the new bounds.
                                        textView.invalidate();
                                        textView.setText(textView.getText());
                                    }
                                }
                            });

                    return levelListDrawable;
                } else {
                    // Untagged and # images are centred on width / 2. A & tag, or an image wider
                    // than width, switches to offset 0, which means full width; both tags are
                    // stripped as the final char.
                    int offsetX = (int) width / 2;

                    if (source.contains("#")) {
                        source = source.substring(0, source.length() - 1);
                    } else if (source.contains("&")) {
                        offsetX = 0;
                        source = source.substring(0, source.length() - 1);
                    }

                    int mId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                    drawable = context.getResources().getDrawable(mId);
                    if (drawable.getIntrinsicWidth() > width) {
                        offsetX = 0;
                    }
                    // Centred: left = offset - w/2, right = offset + w/2, at natural height; with
                    // width 300, a 100x50 image spans 100 to 200 and is 50 high. Full width: 0 to
                    // width, with height width*h/w; a 600x200 image gets height 100.
                    drawable.setBounds(offsetX == 0 ? 0 : offsetX - drawable.getIntrinsicWidth() / 2, 0, offsetX == 0 ? (int) width : drawable.getIntrinsicWidth() / 2 + offsetX, (offsetX == 0 ? (int) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight()));
                }
                return drawable;
            }
        };
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the window's visible display frame is used as the status bar height.
        int statusBarHeight = rectangle.top;
        return statusBarHeight;
    }

    /**
     * 得到指定控件的中点坐标（窗口坐标减去状态栏高度）
     */
    public static int[] getViewCenter(Activity activity, View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // For example, a window location of (100, 400), a size of 200x100 and a status bar of 60
        // give (200, 390).
        loc[0] = loc[0] + view.getWidth() / 2;
        loc[1] = loc[1] + view.getHeight() / 2 - statusBarHeight;
        return loc;
    }

    /**
     * 得到指定控件的左上角坐标（窗口坐标减去状态栏高度）
     */
    public static int[] getViewPosition(Activity activity, View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // Only y is adjusted; x stays as the raw window coordinate.
        loc[1] = loc[1] - statusBarHeight;
        return loc;
    }

    /**
     * 设置水波纹控件的点击监听
     */
    public static void setRippleClickListener(Activity activity, int rippleViewId, ClickCallback callback) {
        // The id must belong to a RippleView in this activity's layout. Any other view type fails
        // the cast, and a missing id gives null, so the next call throws.
        RippleView rippleView = (RippleView) activity.findViewById(rippleViewId);
        rippleView.setMyOnClickListener(callback);
    }
}
