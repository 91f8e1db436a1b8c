/*
 * Keeps a list of timed alarms and turns each into a status-bar notification once its time has
 * passed. scheduleAlarm appends to a synchronized list and starts a Timer task that loops,
 * scanning the list under its lock and removing one due alarm per pass. It posts that alarm's
 * notification to the main thread. The volatile running and looping flags are shared between
 * callers and the timer thread: startTask does nothing while running is set, and stopTask clears
 * both so the loop ends. A notification uses the alarm's notice id when it is positive, and
 * otherwise an id taken from the clock.
 */
package app.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import app.util.Logger;

import com.zallatro.walk.R;
import com.zallatro.walk.WalkApplication;
import com.zallatro.walk.alarm.bean.AlarmInfo;
import com.zallatro.walk.stepcount.service.CustomPushReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 闹钟管理类
 */

public class AlarmClockManager {

    private static final String TAG = "AlarmClockManager";

    /**
     * Pending alarms in insertion order, not time order. The task also locks on this list for each
     * whole pass.
     */
    private List<AlarmInfo> alarmList;
    private Timer timer;
    private AlarmTimerTask alarmTask;
    /**
     * Cleared by stopTask to end the task's loop. It is volatile so the timer thread sees the
     * change.
     */
    private volatile boolean looping;

    /**
     * Set from scheduling until stopTask runs. While it is set, startTask returns early.
     */
    private volatile boolean running;
    /**
     * Posts notifications to the main looper. startTask creates it lazily and release drops it.
     */
    private Handler mainHandler;
    /**
     * Notification management.
     */
    private NotificationManager notificationManager;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile AlarmClockManager instance;

    /***
     * 格式化时间
     *
     */

    private String formatDateTime(long time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
        // this runs on the timer thread.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=new Date(time);
        return simpleDateFormat.format(date);
    }


    /**
     * Runs on the Timer's own thread. A single run keeps looping until looping is cleared, instead
     * of returning after one check.
     */
    public class AlarmTimerTask extends TimerTask {

        private AlarmTimerTask() {}

        @Override
        public void run() {
            running = true;
            looping = true;
            // Each pass fires at most one alarm. When several are due, the one with the highest
            // index fires first and the rest fire in later passes. For example, with [now-5s,
            // now+60s, now-1s], index 2 fires first and index 0 fires on the next pass.
            while (looping) {
                synchronized (alarmList) {
                    if (alarmList != null && alarmList.size() > 0) {
                        // Pick an alarm whose time has been reached and fire it.
                        int index = -1;
                        for (int i = 0; i < alarmList.size(); i++) {
                            long timeMillis = alarmList.get(i).getTimeMillis();
                            // The clock is read again for each element, so an alarm that falls due
                            // during the scan still counts.
                            long currentTimeMillis = System.currentTimeMillis();
                            Logger.logVerbose(TAG, "AlarmTimerTask-->当前系统时间：" + formatDateTime(currentTimeMillis)+",闹钟设定的响铃时间:"+formatDateTime(timeMillis));
                            if (timeMillis <= currentTimeMillis) {
                                index = i;
                            }
                        }
                        // The scan, this read and the removal hold the list's lock, which
                        // scheduleAlarm and release take too, so the list can't change in between.
                        if (index > -1 && alarmList.size() > index) {
                            final AlarmInfo alarm = alarmList.get(index);
                            // The Runnable keeps its own copy of the values, because the list
                            // entry is removed before the notification is shown.
                            final AlarmInfo alarmCopy = new AlarmInfo();
                            alarmCopy.setTimeMillis(alarm.getTimeMillis());
                            alarmCopy.setTitle(alarm.getTitle());
                            alarmCopy.setContent(alarm.getContent());
                            alarmCopy.setJump_url(alarm.getJump_url());
                            alarmCopy.setNotice_id(alarm.getNotice_id());
                            alarmList.remove(index);
                            Logger.logVerbose(TAG, "AlarmTimerTask-->响铃：" + alarmCopy.toString());
                            // After release the handler is null, so the notification is shown
                            // directly on the timer thread.
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A positive notice id gives a fixed notification id, so a
                                        // later alarm with the same id replaces the earlier
                                        // notification.
                                        if (alarmCopy.getNotice_id() > 0) {
                                            showNotificationById(WalkApplication.getInstance().getApplicationContext(), alarmCopy.getNotice_id(), alarmCopy.getTitle(), alarmCopy.getContent(), alarmCopy.getJump_url());
                                        } else {
                                            showNotificationAutoIdWithContent(WalkApplication.getInstance().getApplicationContext(), alarmCopy.getTitle(), alarmCopy.getContent(), alarmCopy.getJump_url());
                                        }
                                    }
                                });
                            } else {
                                if (alarmCopy.getNotice_id() > 0) {
                                    showNotificationById(WalkApplication.getInstance().getApplicationContext(), alarmCopy.getNotice_id(), alarmCopy.getTitle(), alarmCopy.getContent(), alarmCopy.getJump_url());
                                } else {
                                    showNotificationAutoIdWithContent(WalkApplication.getInstance().getApplicationContext(), alarmCopy.getTitle(), alarmCopy.getContent(), alarmCopy.getJump_url());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns one shared instance. The second null check, made under the class lock, stops two
     * racing threads from both creating it.
     */
    public static AlarmClockManager getInstance() {
        if (instance == null) {
            synchronized (AlarmClockManager.class) {
                if (instance == null) {
                    instance = new AlarmClockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Get a {@link NotificationManager} instance.
     */
    private synchronized NotificationManager getNotificationManager(Context context) {
        // Looks up the system service once and reuses it on later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 构建一条通知
     */
    public Notification buildNotification(Context context,int id,String title,String content,String jumpUrl) {
        // On Android 8.0 and after, create a notification channel first.
        final String channelId = "com.lelezhuan.notice";
        // The channel is created on every build. Creating a channel whose id already exists does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelDescription = context.getResources().getString(R.string.app_name) + "重要通知，请允许";
            final NotificationChannel notificationChannel = new NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(true); // Set vibration.
            getNotificationManager(context).createNotificationChannel(notificationChannel);
        }

        // Create notification.
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context);
        Intent intent = new Intent(context, CustomPushReceiver.class);
        // The broadcast goes to CustomPushReceiver with this action, carrying jump_url as an
        // extra.
        intent.setAction("com.yyweather.action.notice.root.click");
        intent.putExtra("jump_url",jumpUrl);
        // id is the request code. FLAG_UPDATE_CURRENT makes a later notification with the same id
        // replace the jump_url extra of the earlier one.
        PendingIntent noticeIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationCompat.setContentIntent(noticeIntent);
        notificationCompat.setTicker(context.getResources().getString(R.string.app_name));
        notificationCompat.setContentTitle(title);
        notificationCompat.setContentText(content);
        notificationCompat.setSmallIcon(context.getApplicationInfo().icon); // Application icon.
        notificationCompat.setWhen(System.currentTimeMillis());
        notificationCompat.setOngoing(true);
        notificationCompat.setOnlyAlertOnce(true);
        notificationCompat.setAutoCancel(true);
        notificationCompat.setChannelId(channelId);
        notificationCompat.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationCompat.setDefaults(128);
        notificationCompat.setWhen(System.currentTimeMillis());
        return notificationCompat.build();
    }

    /**
     * Stops the loop, drops the handler together with any posts not yet run, and discards all
     * queued alarms. A later scheduleAlarm starts again with a new handler.
     */
    public void release() {
        stop();
        if(mainHandler != null){
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        alarmList.clear();
    }

    public void start() {
        startTask();
    }

    public void stop() {
        stopTask();
    }

    /**
     * The list is wrapped as synchronized so that add, called from other threads, is locked too.
     */
    public AlarmClockManager() {
        alarmList = Collections.synchronizedList(new ArrayList<AlarmInfo>());
    }

    private void startTask() {
        Logger.logVerbose(TAG, "startTask-->isRuning:" + running);
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // While a loop is already active, a newly added alarm is picked up by that loop, so
        // nothing is restarted.
        if (running) {
            return;
        }
        // Clears any leftover timer first. After this call alarmTask is always null, so the branch
        // below always runs.
        stopTask();
        if (alarmTask == null) {
            timer = new Timer();
            alarmTask = new AlarmTimerTask();
            // Starts at once (delay 0) with a 100 ms period.
            timer.schedule(alarmTask, 0, 100);
            // Set before the task's first run, so an alarm scheduled in between finds the task
            // running and does not stop it, which would drop alarms that it has already posted.
            running = true;
        }
    }

    private void stopTask() {
        // Removes notifications that were posted but not yet shown.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (alarmTask != null) {
            alarmTask.cancel();
            alarmTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Lets the running loop leave after its current pass. cancel() alone would not stop a run
        // already in progress; cleared after the cancels, so the timer can't start the loop again.
        looping = false;
        running = false;
    }

    /**
     * Wraps a bare time in an alarm with a fixed title and content.
     */
    public void addAlarmAt(long timeMillis) {
        AlarmInfo alarm = new AlarmInfo();
        alarm.setTitle("通知");
        alarm.setContent("定时通知响铃");
        alarm.setTimeMillis(timeMillis);
        scheduleAlarm(alarm);
    }

    public void scheduleAlarm(AlarmInfo alarm) {
        alarmList.add(alarm);
        startTask();
    }

    /**
     * The delay is relative to now. For example, 60000 fires about one minute after the call.
     */
    public void addDelayedAlarm(long alarmMsec) {
        addAlarmAt(System.currentTimeMillis() + alarmMsec);
    }

    /**
     * 显示一条通知
     */
    public void showNotification(Context context, int noticeId, Notification notification) {
        getNotificationManager(context).notify(noticeId, notification);
    }
    /**
     * noticeId serves as both the notification id and the PendingIntent request code.
     */
    public void showNotificationById(Context context, int noticeId, String title,String content,String jumpUrl) {
        showNotification(context, noticeId, buildNotification(context, noticeId, title, content, jumpUrl));
    }
    public void showNotificationAutoId(Context context,Notification notification) {
        String tempId = String.valueOf(System.currentTimeMillis());
        // The id is the last five decimal digits of the current milliseconds. For example, a time
        // string ending in "04217" parses to 4217, so ids fall in 0 to 99999. Two calls in the
        // same millisecond get the same id and the second replaces the first.
        int noticeId = Integer.parseInt(tempId.substring(tempId.length()-5,tempId.length()));
        showNotification(context,noticeId,notification);
    }
    public void showNotificationAutoIdWithContent(Context context, String title, String content, String jumpUrl) {
        String tempId = String.valueOf(System.currentTimeMillis());
        // Derives the id the same way as showNotificationAutoId, then builds the notification with
        // that id as its request code.
        int noticeId = Integer.parseInt(tempId.substring(tempId.length()-5,tempId.length()));
        showNotification(context, noticeId, buildNotification(context, noticeId, title, content, jumpUrl));
    }

}
