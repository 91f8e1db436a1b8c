package com.zallatro.walk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zallatro.walk.stepcount.MainActivity;
import com.zallatro.walk.stepcount.service.StepBindService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the test host does in Android's place.
 */
public class Host {

    /**
     * Robolectric creates no service on bindService: like Android, this creates StepBindService
     * and hands its binder to whoever binds it.
     */
    public static StepBindService bindStepService() {
        Application app = RuntimeEnvironment.getApplication();
        StepBindService service = Robolectric.buildService(StepBindService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StepBindService.class), service.onBind(null));
        return service;
    }

    /**
     * MainActivity with its step service bound and its pages shown.
     */
    public static MainActivity startMain() {
        bindStepService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        return activity;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
