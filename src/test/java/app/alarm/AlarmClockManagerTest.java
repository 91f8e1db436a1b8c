/*
 * Drives AlarmClockManager under Robolectric and checks, through the notification manager, what it
 * posts. Due alarms must become notifications with their title, text, channel and tap extra.
 * Alarms added by time alone take an id derived from the clock, and alarms not yet due must wait.
 * stop, start and release must govern the alarm thread. The manager fires on its own thread while
 * posts go through the main looper, so each check polls with waitFor instead of asserting at once.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.zallatro.walk.Host;
import com.zallatro.walk.alarm.bean.AlarmInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockManagerTest {
    private final AlarmClockManager alarms = new AlarmClockManager();
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void tearDown() {
        // Runs after every test, including a failing one, so an alarm still pending in one test
        // cannot post into the next.
        alarms.release();
    }

    private static AlarmInfo alarm(long time, int noticeId) {
        AlarmInfo alarm = new AlarmInfo();
        alarm.setTimeMillis(time);
        alarm.setTitle("该走走了");
        alarm.setContent("今天还差 2000 步");
        alarm.setJump_url("walk://index");
        alarm.setNotice_id(noticeId);
        return alarm;
    }

    /** Lets the alarm thread and the main looper run until count notifications show, or 2 s pass. */
    private StatusBarNotification[] waitFor(int count) throws InterruptedException {
        // The loop stops early once count notifications are active. It returns whatever is active,
        // so a shortfall shows up in the caller's length check.
        for (int i = 0; i < 100 && notifications.getActiveNotifications().length < count; i++) {
            Thread.sleep(20);
            Host.idle(0);
        }
        return notifications.getActiveNotifications();
    }

    @Test
    public void dueAlarmShowsUnderItsNoticeId() throws InterruptedException {
        // A time one second in the past makes the alarm due at once.
        alarms.scheduleAlarm(alarm(System.currentTimeMillis() - 1000, 7));

        StatusBarNotification[] shown = waitFor(1);

        assertEquals(1, shown.length);
        assertEquals(7, shown[0].getId());
        Notification notification = shown[0].getNotification();
        assertEquals("该走走了", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今天还差 2000 步", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("com.lelezhuan.notice", notification.getChannelId());
        // shadowOf gives the intent saved in the content PendingIntent, so the tap extra can be
        // read without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("walk://index", tap.getStringExtra("jump_url"));
    }

    @Test
    public void alarmWithoutNoticeIdTakesItsIdFromTheClock() throws InterruptedException {
        long before = System.currentTimeMillis();
        // addAlarmAt takes only a time, so the alarm has no notice id of its own.
        alarms.addAlarmAt(before - 1);

        StatusBarNotification[] shown = waitFor(1);

        long after = System.currentTimeMillis();
        assertEquals(1, shown.length);
        long id = shown[0].getId();
        // The id is expected to be the clock at post time modulo 100000. For example, a clock
        // value ending in 9123456 gives 23456. The test brackets it between the readings taken
        // before and after.
        assertTrue(id >= before % 100000 && id <= after % 100000);
        assertEquals("通知", shown[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void onlyDueAlarmsFireAndReleaseDropsTheRest() throws InterruptedException {
        // The 60000 ms alarm stays pending for the whole test. The 300 ms alarm and the past one
        // both fire, which makes 2 within waitFor's 2 s.
        alarms.addDelayedAlarm(60000);
        alarms.addDelayedAlarm(300);
        alarms.scheduleAlarm(alarm(System.currentTimeMillis() - 1, 9));
        assertEquals(2, waitFor(2).length);

        // stop and then start must resume, and each release must drop pending alarms. The 60 s
        // alarm never fires, and the 200 ms alarm is dropped by the second release before it is
        // due, so 400 ms later the count is still 2.
        alarms.stop();
        alarms.start();
        alarms.release();
        alarms.scheduleAlarm(alarm(System.currentTimeMillis() + 200, 11));
        alarms.release();
        Thread.sleep(400);
        Host.idle(0);
        assertEquals(2, notifications.getActiveNotifications().length);
    }

    private static boolean alarmLoopRuns() {
        // A live alarm loop is detected by finding an AlarmTimerTask frame on any thread's stack.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(AlarmClockManager.AlarmTimerTask.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void stopEndsTheLoopAndKeepsDueAlarmsForStart() throws InterruptedException {
        alarms.scheduleAlarm(alarm(System.currentTimeMillis() - 1, 1));
        alarms.scheduleAlarm(alarm(System.currentTimeMillis() - 1, 2));
        alarms.addDelayedAlarm(60000);
        assertEquals(2, waitFor(2).length);

        // Each round schedules an alarm due in 200 ms and then stops at once. After 600 ms no loop
        // may run and that alarm must not have posted, so the count stays at 1 + round. start must
        // then fire the kept alarm, raising the count to 2 + round. Example for round 1: 2 shown,
        // then 3.
        for (int round = 1; round <= 5; round++) {
            Thread.sleep(300);
            alarms.scheduleAlarm(alarm(System.currentTimeMillis() + 200, 20 + round));
            alarms.stop();
            Thread.sleep(600);
            Host.idle(0);
            assertFalse("round " + round, alarmLoopRuns());
            assertEquals(1 + round, notifications.getActiveNotifications().length);
            alarms.start();
            assertEquals(2 + round, waitFor(2 + round).length);
        }
    }
}
