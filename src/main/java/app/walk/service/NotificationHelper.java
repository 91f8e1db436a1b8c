/*
 * Shows the step-count notification that keeps a service in the foreground. showStepNotification
 * first makes sure the shared NotificationManager exists; on Android 8.0 and later, that step also
 * creates a silent notification channel. It then fills a normal and an expanded custom layout with
 * the app name, step count and distance. Finally it passes the built notification to the service's
 * startForeground.
 */
package app.walk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.util.DialogUtils;

import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.service.CustomPushReceiver;

public class NotificationHelper {

    /**
     * Created lazily without locking; the manager and channel below are static, so every instance
     * shares them.
     */
    private static NotificationHelper INSTANCE;

    public static NotificationHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NotificationHelper();
        }
        return INSTANCE;
    }

    private static NotificationChannel notificationChannel;

    private static NotificationManager notificationManager;


    /**
     * Creates and caches the manager on the first call only, so the channel is set up once per
     * process. Later calls return the cached manager and ignore the context they are given.
     */
    private static NotificationManager getNotificationManager(Context context) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Must match the channel id passed to NotificationCompat.Builder in
                // showStepNotification. Otherwise the built notification would name a channel that
                // was never created.
                String channelId = "channel_notify_id";
                String channelName = "消息推送";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                notificationChannel = new NotificationChannel(channelId,
                        channelName, importance);
                notificationChannel.setDescription("走路赚钱通知栏");
                // Lights, vibration and sound are all turned off so posting the notification does
                // not alert the user.
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setSound(null, null);
                //最后在notificationmanager中创建该通知渠道
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        return notificationManager;
    }

    public void showStepNotification(Context context, String currentSteps,
                                     String distance, Service mService) {
        //通知栏管理器
        getNotificationManager(context);

        // Tapping the notification sends this broadcast to CustomPushReceiver. Request code 0 with
        // FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and update it in place.
        Intent receiverIntent = new Intent(context, CustomPushReceiver.class);
        receiverIntent.setAction("com.lelezhuan.action.notice.main");
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //适配8.0
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_notify_id");
        RemoteViews normalViews = new RemoteViews(context.getPackageName(), R.layout
                .step_notification_normal);
        RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout
                .step_notification_big);
        //普通布局
        normalViews.setTextViewText(R.id.appname, DialogUtils.getAppName());
        // The step and distance strings are shown exactly as passed in. Both layouts get the same
        // three texts, so the collapsed and expanded views agree.
        normalViews.setTextViewText(R.id.step_count, currentSteps);
        normalViews.setTextViewText(R.id.step_kilometer, distance);
        builder.setCustomContentView(normalViews);
        //大布局
        bigViews.setTextViewText(R.id.appname, DialogUtils.getAppName());
        bigViews.setTextViewText(R.id.step_count, currentSteps);
        bigViews.setTextViewText(R.id.step_kilometer, distance);
        builder.setCustomBigContentView(bigViews);

        //创建通知
        builder.setContentTitle(DialogUtils.getAppName())
                .setContentTitle(DialogUtils.getAppName())
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource
                        (context.getResources(), R.drawable.ic_launcher))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setLights(0, 0, 0)
                .setVibrate(new long[]{0})
                .setSound(null)
                .setGroup("stepcount");
        Notification notification = builder.build();
        // The fixed id 100 means repeated calls replace the same foreground notification instead
        // of adding new ones.
        mService.startForeground(100, notification);
    }
}
