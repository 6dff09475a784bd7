/*
 * Tests launch ads. Each test serves a fresh PNG through FileServer, starts and empties
 * LaunchAdServer and stores privacy as agreed. WelcomeActivity then runs until the ad image is
 * cached, and the main activity either starts LaunchActivity or shows a LaunchDialog, depending on
 * the ad that was registered.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.velviria.core.share.ui.LaunchActivity;
import com.velviria.core.share.ui.LaunchDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import app.launch.cache.ImageCache;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.PreferenceUtils;
import standin.FileServer;
import standin.LaunchAdServer;

/** J16: the splash fetches the current launch ads; the main menu shows them; a tap runs the action. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAdTest extends FortuneScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String image;

    @Before
    public void serveAnImage() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The nanoTime path gives each test its own URL, so an image cached by an earlier test
        // cannot satisfy the wait in startAndCacheTheImage.
        image = FileServer.put("/ads/" + System.nanoTime() + ".png", "image/png", png.toByteArray());
        LaunchAdServer.start();
        LaunchAdServer.clear();
        // The preference is stored before any activity starts, so the splash already reads privacy
        // as agreed.
        PreferenceUtils.put(app, "sp_agree_privacy", true);
    }

    private void startAndCacheTheImage() throws PackageManager.NameNotFoundException {
        Robolectric.setupActivity(WelcomeActivity.class);
        // Waits until the splash has fetched the ad image and written it to the cache that the
        // main screen reads.
        Idle.until(() -> new ImageCache(app).hasBitmap(image));
        // a device lets the image loader's network check run only with this permission
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.ACCESS_NETWORK_STATE));
    }

    @Test
    public void theFullScreenAdShowsForItsTimeBlocksBackAndATapOpensItsPage() throws PackageManager.NameNotFoundException {
        // Registers one ad with this image and page; the test then expects it full screen, still
        // open after two seconds and closed on its own within three.
        LaunchAdServer.add(1, image, 3, 1, "https://page.example/ad");
        startAndCacheTheImage();
        MllMainActivity main = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), show.getComponent().getClassName());

        LaunchActivity ad = Robolectric.buildActivity(LaunchActivity.class, show).setup().get();
        ImageView picture = ad.findViewById(com.velviria.core.launch.R.id.mmc_launch_img_main);
        assertEquals(60, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
        // onKeyDown must return false for back, and the ad must still be open two seconds later.
        assertFalse(ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ad.isFinishing());

        picture.performClick();
        // Tapping the picture finishes the ad and opens its page in WebBrowserActivity.
        assertTrue(ad.isFinishing());
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());

        // A second LaunchActivity built from the same intent and left alone finishes by itself
        // within three seconds.
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class, show).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutAFullScreenAdTheDialogAdShowsAndCloses() throws PackageManager.NameNotFoundException {
        LaunchAdServer.add(2, image, 0, 1, "https://page.example/ad");
        startAndCacheTheImage();
        MllMainActivity main = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        // With this ad the main activity starts nothing and shows a LaunchDialog with the image
        // instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LaunchDialog);
        assertNotNull(((ImageView) dialog.findViewById(com.velviria.core.launch.R.id.mmc_launch_img_main)).getDrawable());
        // The close button dismisses the dialog.
        dialog.findViewById(com.velviria.core.launch.R.id.mmc_launch_img_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
