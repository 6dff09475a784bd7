/*
 * Follows the app through three launches. Each launch walks screen by screen: after setup, each
 * activity is drawn to a PNG, the consent is accepted if shown, and the looper clock runs on. The
 * loop then moves to whatever activity was started next, until none is. The ad image is made in
 * memory and stored with FileServer before the ad entry refers to it. The shown counter numbers
 * the screenshots across all launches.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.WelcomeActivity;
import oms.mmc.mll.dialog.PrivacyDialog;
import standin.FileServer;
import standin.FortuneServer;
import standin.LaunchAdServer;

/**
 * The host's part of starting the app (README: Start): creates the manifest's application and its
 * launcher activity, lets the app run its own course, prints each activity it shows and saves a
 * PNG of each screen under target/screens. It launches three times, as a first and later starts;
 * the user agrees to the privacy consent when asked. The stand-ins of the fortune API and of the
 * launch-ad server (with one full-screen ad) are started first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * Running count used as the screenshot file prefix; it is kept across the three launches so
     * later files don't overwrite earlier ones.
     */
    private int shown;

    @Test
    public void start() throws IOException {
        // With this set, Robolectric throws when the app starts an activity that the manifest does
        // not declare.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        System.out.println("fortune stand-in at " + FortuneServer.start());
        System.out.println("launch-ad stand-in at " + LaunchAdServer.start());
        // The value FileServer.put returns for the stored PNG is what the ad entry gets as its
        // image.
        LaunchAdServer.add(1, FileServer.put("/ads/launch.png", "image/png", adImage()), 2, 1, "https://page.example/ad");
        for (int launch = 1; launch <= 3; launch++) {
            System.out.println("launch " + launch);
            // The same action and category a launcher uses, so the app takes its own start path.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
            // Earlier activities are not destroyed; each step only follows the intent the current
            // activity started.
            while (activity != null) {
                show(activity);
                agreeToPrivacy();
                // Three seconds cover the splash's timed switch, which WelcomeActivityTest places
                // between 1.9 and 2.1 s.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Intent next = shadowOf(activity).getNextStartedActivity();
                // A null means the activity started nothing, which ends this launch.
                activity = next == null ? null : start(next);
            }
        }
    }

    /** The user agrees to the privacy consent when the main menu asks for it. */
    private static void agreeToPrivacy() {
        // Only the latest dialog is checked, so a consent dialog hidden behind a later dialog is
        // not answered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyDialog && dialog.isShowing()) {
            System.out.println("agreeing to the privacy consent");
            dialog.findViewById(R.id.dialog_privacy_agree).performClick();
        }
    }

    private static byte[] adImage() {
        // A 360×640 image filled with one opaque colour, encoded as PNG.
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFC62828);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static Activity start(Intent intent) {
        try {
            // The intent must name its component; an implicit intent has none, and getClassName
            // would fail with a NullPointerException.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped so the unchecked exception fails the test run.
            throw new IllegalStateException(e);
        }
    }

    private void show(Activity activity) throws IOException {
        // Runs pending posts first so the drawn screen includes work the activity posted during
        // setup.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid view still gets a 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Gives names such as 01-WelcomeActivity.png; %02d keeps them in order up to 99 screens.
        File png = new File(dir, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("showing " + activity.getClass().getName() + " -> " + png);
    }
}
