/*
 * Runs MainActivity against a real StepBindService and a shadowed step-counter sensor, then checks
 * what StepCountFragment shows. setUp builds everything in a fixed order: preferences, sensor,
 * service, activity, and then a wait until the service listens to the sensor. walk feeds raw
 * counter readings to every listener, and the tests read the fragment's views by id. Server
 * results are pushed straight into the fragment's callbacks to see how they override the live
 * count and the service's request count.
 */
package app.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.PrefsHelper;

import com.zallatro.walk.Host;
import com.zallatro.walk.R;
import com.zallatro.walk.common.view.CircleProgressView;
import com.zallatro.walk.stepcount.MainActivity;
import com.zallatro.walk.stepcount.bean.ReportStepBean;
import com.zallatro.walk.stepcount.bean.WalkIndexBean;
import com.zallatro.walk.stepcount.service.StepBindService;
import com.zallatro.walk.stepcount.service.StepPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class StepCountFragmentTest {
    private MainActivity activity;
    private StepCountFragment fragment;
    private StepBindService service;
    private ShadowSensorManager sensors;
    /**
     * Created once per test instance and registered in setUp, so the events walk sends carry the
     * same sensor the service registered for.
     */
    private final Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    @Before
    public void setUp() throws InterruptedException {
        // Preferences persist in the shared helper, so clearing them first keeps one test's stored
        // values out of the next.
        PrefsHelper.getInstance().clear();
        PrefsHelper.getInstance().putLong("step_record_time", System.currentTimeMillis());
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // Added before bindStepService builds the service, so a step counter is present in the
        // sensor manager when the service starts.
        sensors.addSensor(counter);
        service = Host.bindStepService();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper for 1.5 s of simulated time so the activity's pages and its bound
        // connection get set up.
        Host.idle(1500);
        // Polls at most 200 times 10 ms, about two seconds of real time, until the service is
        // listening; without this wait, early events from walk could reach no listener. The loop
        // ends quietly if the service never registers.
        for (int i = 0; i < 200 && !sensors.hasListener(service); i++) {
            Thread.sleep(10);
        }
        // Keeps the last StepCountFragment among the activity's fragments; fragment stays null if
        // none is attached.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof StepCountFragment) {
                fragment = (StepCountFragment) page;
            }
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends the same raw counter value the given number of times, then idles 500 ms so the results
     * reach the views. The tests send 10000 five times and see 10000 steps, not 50000.
     */
    private void walk(float rawCount, int events) {
        for (int i = 0; i < events; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{rawCount}).build());
        }
        Host.idle(500);
    }

    private static WalkIndexBean.TodayDataBean today(String steps, String km, String seconds, String calorie) {
        WalkIndexBean.TodayDataBean data = new WalkIndexBean.TodayDataBean();
        data.setWalk_num(steps);
        data.setWalk_mileage(km);
        data.setRun_time(seconds);
        data.setWalk_calorie(calorie);
        return data;
    }

    @Test
    public void liveStepsShowInTheRingAndFigures() {
        assertEquals("0", text(R.id.step_count_tv));

        walk(10000, 5);

        assertEquals("10000", text(R.id.step_count_tv));
        assertTrue(((CircleProgressView) activity.findViewById(R.id.progressbar)).isComplete());
        assertEquals("6.50", text(R.id.walk_km));
        assertEquals("1", text(R.id.walk_hour));
        assertEquals("40", text(R.id.walk_minutes));
        assertEquals("320.35", text(R.id.walk_calorie));
        // Other services may have been started before the push service, so the queue is read until
        // the push service's intent comes up.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!push.getComponent().getClassName().equals(StepPushService.class.getName())) {
            push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("10000", push.getStringExtra("key_step_count"));
        assertEquals("6.50公里", push.getStringExtra("key_step_kilo"));
    }

    @Test
    public void aClosedStepPageNoLongerHearsTheRunningService() {
        TextView steps = activity.findViewById(R.id.step_count_tv);
        // Removes the fragment while the activity and the service keep running; steps is looked up
        // beforehand because the view can't be found in the activity after removal.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        walk(10000, 5);

        // The service still counts the steps, but the detached view keeps its old 0.
        assertEquals(10000, service.getTodayStepCount());
        assertEquals("0", steps.getText().toString());
    }

    @Test
    public void serverDataShowsAndCorrectsTheServiceCount() {
        walk(10000, 5);
        // Before any server data arrives, the service's request count equals the live 10000.
        assertEquals(10000, service.getRequestStep());

        WalkIndexBean index = new WalkIndexBean();
        index.setToday_data(today("3000", "1.95", "3725", ""));
        index.setTime_reward_config(new WalkIndexBean.TimeRewardConfigBean());
        // With false, onIndexLoaded replaces the live figures with the server's and resets the
        // service's request count to 0, as the assertions below show.
        fragment.onIndexLoaded(index, false);
        Host.idle(1000);

        assertEquals("3000", text(R.id.step_count_tv));
        assertEquals("1.95", text(R.id.walk_km));
        assertEquals("1", text(R.id.walk_hour));
        // A run_time of 3725 s is 1 h plus 125 s, so the hour field shows 1 and the minutes 2; the
        // empty calorie value shows 0.
        assertEquals("2", text(R.id.walk_minutes));
        assertEquals("0", text(R.id.walk_calorie));
        assertEquals(0, service.getRequestStep());

        ReportStepBean report = new ReportStepBean(android.os.Parcel.obtain());
        report.setWalk_num("4200");
        report.setToday_data(today("4200", "2.73", "bad", "150.5"));
        // onReportSuccess updates the views without any idling; the unparseable run_time "bad"
        // gives 0 hours while the other fields show as sent.
        fragment.onReportSuccess(report);
        assertEquals("4200", text(R.id.step_count_tv));
        assertEquals("2.73", text(R.id.walk_km));
        assertEquals("0", text(R.id.walk_hour));
        assertEquals("150.5", text(R.id.walk_calorie));
    }

    @Test
    public void unparseableServerCountsShowAsTheyCome() {
        WalkIndexBean index = new WalkIndexBean();
        index.setToday_data(today("abc", "0", null, null));
        // A step count that isn't a number is shown as given, and a null run_time gives 0 minutes.
        fragment.onIndexLoaded(index, true);
        Host.idle(1000);
        assertEquals("abc", text(R.id.step_count_tv));
        assertEquals("0", text(R.id.walk_minutes));

        // A bean with no today data at all brings the count back to 0.
        fragment.onIndexLoaded(new WalkIndexBean(), true);
        Host.idle(1000);
        assertEquals("0", text(R.id.step_count_tv));

        // A null walk_num shows as empty text, and this update appears without idling.
        index.setToday_data(today(null, "0", null, null));
        fragment.onIndexLoaded(index, true);
        assertEquals("", text(R.id.step_count_tv));
    }

    @Test
    public void failedRequestShowsTheErrorOverlayUntilTheNextAction() {
        View overlay = fragment.getView().findViewById(R.id.base_loading_view);
        View content = activity.findViewById(R.id.step_count_progress_view);

        // onRequestFailed shows the message in the overlay over the step ring and hides the ring.
        fragment.onRequestFailed(500, "服务器开小差了");

        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("服务器开小差了", ((TextView) overlay.findViewById(R.id.tv_view_content)).getText().toString());
        assertFalse(content.isShown());

        // onAction hides the overlay again and the ring shows once more.
        fragment.onAction();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(content.isShown());
    }
}
