/*
 * Feeds JSON messages to PushManager.deliver and checks what each one does. Action "1" opens
 * WebBrowserActivity with the URL, "pay" sets the chat source, and an unknown action or non-JSON
 * text starts nothing. Action "3" carries nested JSON about a package: the test serves bytes from
 * FileServer, runs DownLoadAppService and expects a notification channel, an install intent for a
 * file under filesDir/mmcumpush, a completion record and no notification left.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.qiyukf.unicorn.api.Unicorn;
import com.velviria.core.action.messagehandle.DownLoadAppService;
import com.velviria.push.core.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

import oms.mmc.app.WebBrowserActivity;
import standin.FileServer;

/** J18: the application's push handler runs the action each message asks for. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends FortuneScreenTest {

    /**
     * The shadowed application records the activities and services the push handler starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pageAndPayMessagesOpenTheirScreensAndOthersAreIgnored() {
        // deliver returns true for a message it handled.
        assertTrue(PushManager.getInstance().deliver("{\"action\":\"1\",\"actionContent\":\"https://page.example/a\"}"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The URL must appear somewhere in the extras; the key that holds it is not checked.
        assertTrue(page.getExtras().toString().contains("https://page.example/a"));

        PushManager.getInstance().deliver("{\"action\":\"pay\"}");
        assertTrue(Unicorn.getLastSource().title.contains("麦玲玲2022运程"));

        PushManager.getInstance().deliver("{\"action\":\"9\",\"actionContent\":\"x\"}");
        PushManager.getInstance().deliver("not json");
        // Both are null after the page intent was taken, so the pay message, action 9 and the
        // unparsable text started no activity or service on the application.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aDownloadMessageFetchesThePackageWithItsNotificationAndRecordsIt() throws IOException {
        // put serves 20000 zero bytes with the package MIME type and returns the URL placed in
        // apkUrl below.
        String apk = FileServer.put("/apps/demo.apk", "application/vnd.android.package-archive", new byte[20000]);
        // actionContent is itself a JSON string, so its quotes are escaped twice: once inside the
        // outer JSON and once for Java.
        PushManager.getInstance().deliver("{\"action\":\"3\",\"actionContent\":\"{\\\"packageName\\\":\\\"com.example.demo\\\","
                + "\\\"versionCode\\\":7,\\\"apkUrl\\\":\\\"" + apk + "\\\",\\\"title\\\":\\\"Demo\\\"}\"}");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadAppService.class.getName(), start.getComponent().getClassName());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device
        // startCommand(0, 1) passes flags 0 and startId 1, as a real start would.
        Robolectric.buildService(DownLoadAppService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait ends on either a notification or an install start, because a quick download may
        // finish before the notification is read.
        Idle.until(() -> shadowOf(notifications).getAllNotifications().size() > 0 || shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("push_app_download", shadowOf(notifications).getNotificationChannels().get(0).getId());
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the package lies in the app's own folder, where no other app can replace it
        assertTrue(install.getData().getPath().contains(new File(app.getFilesDir(), "mmcumpush").getCanonicalPath()));
        // The record is the package name and version code joined by "-" and followed by "##":
        // com.example.demo and 7 give "com.example.demo-7##".
        assertEquals("com.example.demo-7##", app.getSharedPreferences("push_app_download_complete", Context.MODE_PRIVATE)
                .getString("push_app_download_complete_key", null));
        // Once the install starts, the download notification must already be gone.
        assertFalse(shadowOf(notifications).getAllNotifications().size() > 0);
    }
}
