/*
 * Checks StepBindService's step counting against a shadow SensorManager for three kinds of sensor:
 * a step counter, a step detector and the accelerometer. start() stores the record time and
 * today's baseline in prefs, adds a sensor of the chosen type and creates the service. It then
 * waits for the service to register its listener before it sets the callback, which appends each
 * reported count to "reported". send() delivers one event carrying the given values to every
 * registered listener. For the counter, today's count is the raw value minus the stored baseline,
 * and the baseline is replaced on a new day or when the raw value falls below it.
 */
package com.zallatro.walk.stepcount.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepBindServiceTest {
    /**
     * One day in milliseconds, 86,400,000, used to store a record time on the previous day.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private ShadowSensorManager sensors;
    private Sensor sensor;
    /**
     * Every count the service reports through its callback, in order.
     */
    private final List<Integer> reported = new ArrayList<>();

    @Before
    public void setUp() throws ReflectiveOperationException {
        PrefsHelper.getInstance().clear();
        // Robolectric keeps static fields from test to test: start each as a new process would.
        Field type = StepBindService.class.getDeclaredField("stepSensorType");
        type.setAccessible(true);
        type.setInt(null, -1);
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /** Creates the service with the given stored state and waits until its sensor thread listens. */
    private StepBindService start(int sensorType, long recordTime, int beginCount) throws InterruptedException {
        // The stored state is written before the service is created, so the service sees it from
        // its first event.
        PrefsHelper.getInstance().putLong("step_record_time", recordTime).putInt("todayBeginCount", beginCount);
        sensor = ShadowSensor.newInstance(sensorType);
        sensors.addSensor(sensor);
        // The listener count is taken first, so the loop below can see the service's own
        // registration arrive.
        int listeners = sensors.getListeners().size();
        StepBindService service = Robolectric.buildService(StepBindService.class).create().get();
        // Polls every 10 ms, giving up after 200 tries, about two seconds.
        for (int i = 0; i < 200 && sensors.getListeners().size() == listeners; i++) {
            Thread.sleep(10);
        }
        service.setCallback(reported::add);
        return service;
    }

    private void send(float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    @Test
    public void counterSensorCountsTodayFromTheStoredBaseline() throws InterruptedException {
        StepBindService service = start(Sensor.TYPE_STEP_COUNTER, System.currentTimeMillis(), 5000);

        // 5200 - 5000 = 200 steps today, and the first event leaves nothing pending.
        send(5200);
        assertEquals(200, service.getTodayStepCount());
        assertEquals(0, service.getRequestStep());
        send(5230);
        send(5250);
        assertEquals(250, service.getTodayStepCount());
        // The pending count is the growth since the first event: 5250 - 5200 = 50.
        assertEquals(50, service.getRequestStep());
        assertTrue(reported.isEmpty());

        send(5260);
        send(5300);
        assertEquals(300, service.getTodayStepCount());
        // No report came at 5260 (today 260). The first report is today's 300, at 5300, and 5301
        // adds a second.
        assertEquals(300, (int) reported.get(0));
        send(5301);
        assertEquals(2, reported.size());
        // Counting on the same day leaves the stored baseline untouched.
        assertEquals(5000, PrefsHelper.getInstance().getInt("todayBeginCount"));
    }

    @Test
    public void newDayOrRestartedCounterTakesTheRawValueAsBaseline() throws InterruptedException {
        StepBindService yesterday = start(Sensor.TYPE_STEP_COUNTER, System.currentTimeMillis() - DAY, 5000);
        send(5200);
        // The record time is a day old, so the first raw 5200 becomes the new baseline and today
        // starts at 0.
        assertEquals(0, yesterday.getTodayStepCount());
        assertEquals(5200, PrefsHelper.getInstance().getInt("todayBeginCount"));

        // Same day, but the raw 300 is below the stored 8000, so 300 becomes the baseline and 340
        // gives 40.
        StepBindService restarted = start(Sensor.TYPE_STEP_COUNTER, System.currentTimeMillis(), 8000);
        send(300);
        send(340);
        assertEquals(40, restarted.getTodayStepCount());
        assertEquals(300, PrefsHelper.getInstance().getInt("todayBeginCount"));
    }

    @Test
    public void correctionLeavesTheStepsAboveTheServerCount() throws InterruptedException {
        StepBindService service = start(Sensor.TYPE_STEP_COUNTER, System.currentTimeMillis(), 5000);
        send(8000);
        service.correctSteps(2800);
        // Today is 8000 - 5000 = 3000; correcting to the server's 2800 leaves 3000 - 2800 = 200
        // pending.
        assertEquals(200, service.getRequestStep());
        service.correctSteps(3500);
        // 3500 is above today's 3000, so this correction leaves the pending 200 as it is.
        assertEquals(200, service.getRequestStep());

        service.correctSteps(0);
        send(8100);
        // After correcting to 0 and raw 8100, the expected state is 0 pending and 8100 - 5000 =
        // 3100 today.
        assertEquals(0, service.getRequestStep());
        assertEquals(3100, service.getTodayStepCount());

        // Started on an earlier day: the first event makes today's baseline, and a later rebuild
        // keeps it.
        StepBindService other = start(Sensor.TYPE_STEP_COUNTER, System.currentTimeMillis() - DAY, 5000);
        send(6000);
        send(6100);
        other.correctSteps(50);
        // The baseline is 6000 from the first event, so today is 100, and 100 - 50 = 50 is
        // pending.
        assertEquals(50, other.getRequestStep());
        other.correctSteps(0);
        send(6150);
        assertEquals(150, other.getTodayStepCount());
        // 6150 - 6000 = 150, and the stored baseline is still 6000.
        assertEquals(6000, PrefsHelper.getInstance().getInt("todayBeginCount"));
    }

    @Test
    public void finishTodayFoldsTheStepsIntoTheBaseline() throws InterruptedException {
        StepBindService service = start(Sensor.TYPE_STEP_COUNTER, System.currentTimeMillis(), 5000);
        send(8000);
        send(8010);

        service.finishToday();

        assertEquals(0, service.getTodayStepCount());
        assertEquals(0, service.getRequestStep());
        // finishToday stores the latest raw 8010 as the baseline and zeroes both counts, so 8100
        // then gives 90.
        assertEquals(8010, PrefsHelper.getInstance().getInt("todayBeginCount"));
        send(8100);
        assertEquals(90, service.getTodayStepCount());
    }

    @Test
    public void detectorCountsEachStepEventAndReportsIt() throws InterruptedException {
        StepBindService service = start(Sensor.TYPE_STEP_DETECTOR, 0, 0);
        send(1);
        // An event with value 0 is not a step, so the count is 1 + 6 = 7.
        send(0);
        for (int i = 0; i < 6; i++) {
            send(1);
        }
        assertEquals(7, service.getRequestStep());
        // Reports start at the fourth step and then follow every step.
        assertEquals(Arrays.asList(4, 5, 6, 7), reported);

        service.onDestroy();
        // onDestroy unregisters the service from the sensor manager.
        assertFalse(sensors.hasListener(service));
    }

    @Test
    public void accelerometerStepsAreDetectedCountedOnAndReported() throws InterruptedException {
        StepBindService service = start(Sensor.TYPE_ACCELEROMETER, 0, 0);
        // A resting reading near gravity, sent before any steps.
        send(0, 0, 9.8f);
        for (int step = 0; step < 6; step++) {
            // Low, rising, peak, falling: one step, at least 250 ms after the last one.
            for (float g : new float[]{8, 10, 12, 14, 11}) {
                send(0, 0, g);
            }
            // Sleeping 300 ms keeps each peak more than the 250 ms gap after the previous one.
            Thread.sleep(300);
        }
        assertEquals(6, service.getRequestStep());
        // Six steps are counted, and only the fifth and the sixth are reported.
        assertEquals(Arrays.asList(5, 6), reported);

        // Swings below the step threshold count no step.
        for (float g : new float[]{9, 9.5f, 10, 10.5f, 10}) {
            send(0, 0, g);
        }
        assertEquals(6, service.getRequestStep());
        assertEquals(2, reported.size());

        service.onDestroy();
        // After onDestroy no listener is left on any sensor.
        assertTrue(sensors.getListeners().isEmpty());
    }
}
