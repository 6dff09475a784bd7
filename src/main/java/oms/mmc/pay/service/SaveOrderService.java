/*
 * Starts a background service that makes an OrderSaver from the application context and calls
 * saveOrders on it. start picks the launch call by API level. On API 26 and later, onCreate puts
 * the service in the foreground, which a service started that way must do.
 */
package oms.mmc.pay.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import oms.mmc.pay.OrderSaver;

public class SaveOrderService extends IntentService {

    private static final String logTag = SaveOrderService.class.getSimpleName();
    public SaveOrderService() {
        super(logTag);
    }

    /**
     * 启动service
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SaveOrderService.class);
        // From API 26 the service is started with startForegroundService, which obliges it to call
        // startForeground soon; onCreate does this under the same version check.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            //前台服务notification适配
            String CHANNEL_ONE_ID = "mmc_save_order_service";
            String CHANNEL_ONE_NAME = "Talvavan";// 通道名称
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);

            Notification notification = (new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID))
                    .setSmallIcon(android.R.drawable.stat_sys_upload)
                    .build();
            // startForeground needs a nonzero id; the notification carries only a system upload
            // icon, with no title or text.
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Runs on the IntentService worker thread, one queued intent at a time; the intent's
        // contents are never read.
        Context context = getApplicationContext();
        new OrderSaver(context).saveOrders();
    }
}
