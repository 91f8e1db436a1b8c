/*
 * Counts steps for clients that bind to it and reports them through a DistanceListener. onCreate
 * reloads the last baseline time and today's starting count from preferences, then a new thread
 * picks one source: the cumulative step counter sensor, else the step detector, else an
 * accelerometer-driven StepCounter2, which is also the only source before KitKat. Each reading
 * updates the counters and then goes through updateNotification, which forwards a total to the
 * callback. Clients reach the instance through LocalBinder to set the callback, read totals,
 * reset, close the day or correct the count.
 */
package com.zallatro.walk.stepcount.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import app.util.DialogUtils;
import app.util.Logger;
import app.util.PrefsHelper;
import app.walk.service.DistanceListener;
import app.walk.service.StepCountListener;
import app.walk.service.StepCounter2;

public class StepBindService extends Service implements SensorEventListener {

    private final String logTag = "StepBindService";

    private int notifyCounter;
    private LocalBinder binder;
    private StepCounter2 stepCounter; // 没有计步传感器时使用的

    private SensorManager sensorManager;
    private int stepDelta = 0; // 本次步数与上次步数差值
    private DistanceListener callback;
    /**
     * Steps handed to the callback. On the counter path it is the sum of deltas since the last
     * baseline; on the detector and accelerometer paths it is the running count.
     */
    private int requestStep = 0;
    private int todayStepCount = 0;  // 自己获取的步数
    private int todayBeginCount = 0; // 今天开始计步后的步数
    /**
     * False means the next counter reading becomes a new baseline in onSensorChanged; finishToday
     * and correctSteps clear it to force that.
     */
    private boolean hasRecord = false;
    private int hasStepCount = 0; // 第一次记录时已经计的步数
    private int previousStepCount = 0; // 上一次存储步行数的步行数
    /**
     * Time of the last baseline, kept under step_record_time. Only its formatted date is compared
     * with today's to detect a new day.
     */
    private long recordTime;
    /**
     * Static, so it outlives a single service instance. registerStepSensor sets it; on the
     * accelerometer-only path it is left as it was and this service is not registered as a sensor
     * listener.
     */
    private static int stepSensorType = -1; // 计步传感器类型


    public StepBindService() {
        binder = new LocalBinder();
        notifyCounter = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logInfo(logTag, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recordTime = PrefsHelper.getInstance().getLongDefault("step_record_time", 0L);//最后更新的时间
        todayBeginCount = PrefsHelper.getInstance().getIntDefault("todayBeginCount", 0);//今天开始计步后的步数
        // 判断此次比上次是不是隔了一天
        String recordTimeStr = DialogUtils.formatDate(recordTime);
        String todayTime = DialogUtils.formatDate(System.currentTimeMillis());
        if (!recordTimeStr.equals(todayTime)) {
            hasRecord = false;
            todayStepCount = 0;
        }
        Logger.logInfo(logTag, "onCreate 开启计步");
        // Sensor setup runs off the main thread, so sensorManager and stepCounter may still be
        // null when onDestroy runs, which is why onDestroy checks both.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startDetector(StepBindService.this);
                Logger.logInfo(logTag, "子线程 startStepDetector()");
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        // The sensors stop calling into the service once it is gone.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            if (stepCounter != null) {
                sensorManager.unregisterListener(stepCounter.getListener());
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 每次传感器回传的值都是从开机到现在的步数
        if (stepSensorType == Sensor.TYPE_STEP_COUNTER) {
            // TYPE_STEP_COUNTER reports steps since boot. Example: todayBeginCount 1000 from
            // preferences and a first reading of 1200 on the same day keep the start at 1000, so
            // todayStepCount becomes 200 and hasStepCount 1200.
            int tempStep = (int) event.values[0];
            Logger.logInfo(logTag, "onSensorChanged hasRecord = " + hasRecord + " tempStep = " + tempStep + " previousStepCount = " + previousStepCount + " hasStepCount = " + hasStepCount + " nowRequestStep = " + requestStep + " todayBeginCount = " + todayBeginCount + " todayStepCount = " + todayStepCount);
            if (!hasRecord) {
                hasRecord = true;

                hasStepCount = tempStep;
                previousStepCount = 0;
                requestStep = 0;
                String recordTimeStr = DialogUtils.formatDate(recordTime);
                String todayTime = DialogUtils.formatDate(System.currentTimeMillis());
                // A stored start above the current reading means the counter restarted, e.g.
                // stored 1000 but a reading of 50 after a reboot. Then, as on a new day, the
                // reading becomes today's start and is saved, and todayStepCount is 0.
                if (!recordTimeStr.equals(todayTime) || todayBeginCount > hasStepCount) {
                    // 今天第一次更新，或者手机重启后第一次更新
                    todayBeginCount = hasStepCount;
                    PrefsHelper.getInstance().putInt("todayBeginCount", todayBeginCount);
                }
                todayStepCount = tempStep - todayBeginCount;
                recordTime = System.currentTimeMillis();
                PrefsHelper.getInstance().putLong("step_record_time", recordTime);
            } else {
                // Later readings are measured against hasStepCount. Continuing the example, 1230
                // gives 30 since the baseline and a delta of 30 over the previous 0, so
                // requestStep is 30 and todayStepCount 230.
                int thisPreviousStep = tempStep - hasStepCount;
                int delta = thisPreviousStep - previousStepCount;
                stepDelta = delta;
                todayStepCount = tempStep - todayBeginCount;
                requestStep += delta;
                previousStepCount = thisPreviousStep;
            }
            Logger.logInfo(logTag, "onSensorChanged tempStep = " + tempStep + " previousStepCount = " + previousStepCount + " hasStepCount = " + hasStepCount + " nowRequestStep = " + requestStep + " todayBeginCount = " + todayBeginCount + " todayStepCount = " + todayStepCount);
        } else if (stepSensorType == Sensor.TYPE_STEP_DETECTOR && event.values[0] == 1.0) {
            // The detector sends one event per step, so each event with value 1.0 adds exactly
            // one.
            stepDelta = 1;
            requestStep++;
        }
        // Runs after every sensor event this service receives, so the five-call delay in
        // updateNotification counts events, not steps.
        updateNotification();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public class LocalBinder extends Binder {
        public StepBindService getService() {
            return StepBindService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


    public static void startDetector(StepBindService stepService) {

        stepService.initSensor();
    }

    public static int assignRequestStep(StepBindService service, int nowStep) {
        service.requestStep = nowStep;
        return nowStep;
    }

    public static void refreshNotification(StepBindService service) {
        service.updateNotification();
    }

    private void initStepCounter() {
        Logger.logInfo(logTag, "加速度传感器");
        stepCounter = new StepCounter2();
        stepCounter.setInitialSteps(requestStep);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(stepCounter.getListener(), sensor,
                SensorManager.SENSOR_DELAY_UI);

        // StepCounter2 reports a running total, which replaces requestStep rather than adding to
        // it; the notification path then runs.
        stepCounter.setStepCountListener(new StepCountListener() {
            @Override
            public void onStepCount(int nowStep) {
                assignRequestStep(StepBindService.this, nowStep);
                refreshNotification(StepBindService.this);
            }
        });
    }

    private void registerStepSensor() {
        // Sources are tried in order: the cumulative counter, then the per-step detector, and only
        // when both are missing the accelerometer with StepCounter2.
        Sensor counterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

        if (counterSensor != null) {
            stepSensorType = Sensor.TYPE_STEP_COUNTER;
            sensorManager.registerListener(this, counterSensor, SensorManager.SENSOR_DELAY_NORMAL);
            Logger.logInfo(logTag, "计步传感器类型Sensor.TYPE_STEP_COUNTER");
        } else if (detectorSensor != null) {
            stepSensorType = Sensor.TYPE_STEP_DETECTOR;
            sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            initStepCounter();
        }
    }

    private void initSensor() {
        if (sensorManager != null) {
            sensorManager = null;
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The step counter and detector sensor types exist only from KitKat (API 19), so older
        // devices always use the accelerometer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerStepSensor();
        } else {
            initStepCounter();
        }
    }

    /**
     * Callbacks start on the fifth call. After that every call notifies, until resetStepCounts
     * zeroes the counter. With the step counter sensor and a callback set, requestStep is
     * overwritten with todayStepCount before it is reported; the detector and the accelerometer
     * report the steps they counted.
     */
    private void updateNotification() {
        notifyCounter++;
        if (notifyCounter < 5) {
            return;
        }
        Logger.logInfo(logTag, "updateNotification mCallback = " + callback);
        if (callback != null) {
            if (stepSensorType == Sensor.TYPE_STEP_COUNTER) {
                requestStep = todayStepCount;
            }
            callback.onDistance(requestStep);
        }
    }

    public int getRequestStep() {
        return requestStep;
    }

    public int getTodayStepCount() {
        return todayStepCount;
    }

    public void setCallback(DistanceListener callback) {
        this.callback = callback;
    }

    /**
     * Clears only the reported count and delta. todayStepCount, the baselines and the saved
     * preferences stay as they are.
     */
    public void resetStepCounts() {
        stepDelta = 0;
        requestStep = 0;
        notifyCounter = 0;
    }

    /**
     * Moves today's start past the steps already counted and forces a new baseline. Example: a
     * start of 1000 with 230 counted today saves 1230. On the next reading, if it is the same day
     * and the counter is at least 1230, todayStepCount counts from 1230.
     */
    public void finishToday() {
        todayBeginCount = todayBeginCount + todayStepCount;
        todayStepCount = 0;
        PrefsHelper.getInstance().putInt("todayBeginCount", todayBeginCount);
        setHasRecord(false);
        resetStepCounts();
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    /**
     * Acts only on the counter path. A correction of 0 forces a new baseline. If todayStepCount
     * exceeds the correction and the baseline is from today, requestStep becomes the surplus: 500
     * counted and 300 given yields 200. A baseline from another day forces a new one instead, and
     * a correction at or above todayStepCount changes nothing.
     */
    public void correctSteps(int correctStepCount) {
        if (stepSensorType == Sensor.TYPE_STEP_COUNTER) {// 此时才需要校正
            if (correctStepCount == 0) {
                hasRecord = false;
                return;
            } else {
                if (todayStepCount > correctStepCount) {
                    String recordTimeStr = DialogUtils.formatDate(recordTime);
                    String todayTime = DialogUtils.formatDate(System.currentTimeMillis());
                    if (recordTimeStr.equals(todayTime)) {
                        requestStep = todayStepCount - correctStepCount;
                    } else {
                        hasRecord = false;
                    }

                }
            }
        }
    }
}
