/*
 * Checks StepPushService's foreground notification, the receiver that opens MainActivity and the
 * static updateStepInfo helper. The service puts the step count and distance extras into both
 * notification layouts, and tapping the notification opens MainActivity. updateStepInfo starts the
 * service with new values, skips a repeat of the last ones, and stops the service on empty values.
 */
package com.zallatro.walk.stepcount.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zallatro.walk.Host;
import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class StepPushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * RemoteViews are inflated into a throwaway FrameLayout so that a text view can be read back
     * from them.
     */
    private String text(RemoteViews views, int id) {
        View view = views.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationShowsTheStepsAndItsTapOpensMain() throws PendingIntent.CanceledException {
        Intent intent = new Intent(app, StepPushService.class)
                .putExtra("key_step_count", "2600").putExtra("key_step_kilo", "1.69公里");
        ServiceController<StepPushService> controller = Robolectric.buildService(StepPushService.class, intent)
                .create().startCommand(0, 1);

        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // The notification is posted in the foreground with id 100.
        assertEquals(100, shadowOf(controller.get()).getLastForegroundNotificationId());
        // Both the collapsed and the expanded layout must show the app name and both values.
        for (RemoteViews views : new RemoteViews[]{notification.contentView, notification.bigContentView}) {
            assertEquals("走路计步", text(views, R.id.appname));
            assertEquals("2600", text(views, R.id.step_count));
            assertEquals("1.69公里", text(views, R.id.step_kilometer));
        }

        notification.contentIntent.send();
        // Sending the content intent starts its activity, so Host.idle runs before the started
        // activity is read.
        Host.idle(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void receiverOpensMainForItsActionOnly() {
        // The receiver ignores this action and starts nothing.
        app.sendBroadcast(new Intent("com.yyweather.action.notice.root.click").setClass(app, CustomPushReceiver.class));
        Host.idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent("com.lelezhuan.action.notice.main").setClass(app, CustomPushReceiver.class));
        Host.idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newCountsStartTheServiceAndAnEmptyOneStopsIt() {
        // A created service gives the stop request below a running instance to act on.
        ServiceController<StepPushService> running = Robolectric.buildService(StepPushService.class).create();

        StepPushService.updateStepInfo(app, "123", "0.08公里");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("123", start.getStringExtra("key_step_count"));
        assertEquals("0.08公里", start.getStringExtra("key_step_kilo"));
        assertEquals("走路计步", start.getStringExtra("key_step_notity_title"));

        // Repeating the same values starts nothing new.
        StepPushService.updateStepInfo(app, "123", "0.08公里");
        assertNull(shadowOf(app).getNextStartedService());

        // Empty values stop the running service.
        StepPushService.updateStepInfo(app, "", "");
        assertEquals(StepPushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        running.destroy();
        // With the service destroyed, null values send no stop request.
        StepPushService.updateStepInfo(app, null, null);
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
