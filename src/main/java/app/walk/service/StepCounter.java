/*
 * Detects walking steps from accelerometer readings. onSensorChanged turns each x, y, z sample
 * into a magnitude, and onMagnitude passes it with the previous magnitude to detectPeak. A peak
 * counts as a step when at least 250 ms have passed since the last step and its peak-to-valley
 * difference reaches the current threshold. Differences of at least 1.3 go through
 * updateThreshold, which keeps a four-value window and maps its average to a fixed band.
 */
package app.walk.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 计步器
 *
 */
public class StepCounter implements SensorEventListener {

    /**
     * Set this before sensor events arrive; onMagnitude calls it directly for each accepted step.
     */
    private StepListener listener;

    private float[] lastSample = new float[3];

    // 计算阈值所用窗口的大小
    private final int WINDOW_SIZE = 4;

    private float[] speedWindow = new float[WINDOW_SIZE];

    private int windowCount = 0;

    /**
     * 根据窗口中波峰波谷差的平均值计算阈值
     */
    public float computeThreshold(float[] averageSpeed, int count) {
        float sum = 0;
        for (int i = 0; i < count; i++) {
            sum += averageSpeed[i];
        }
        // Divides by WINDOW_SIZE rather than count, so the average is always taken over four
        // slots. For example, deltas 9, 8, 7 and 8 sum to 32, average 8, giving threshold 4.3.
        float average = sum / WINDOW_SIZE;
        float thresh;
        if (average >= 8) {
            thresh = 4.3f;
        } else if (average >= 7 && average < 8) {
            thresh = 3.3f;
        } else if (average >= 4 && average < 7) {
            thresh = 2.3f;
        } else if (average >= 3 && average < 4) {
            thresh = 2.0f;
        } else {
            thresh = 1.3f;
        }
        return thresh;
    }

    /**
     * 当前点是否为上升状态，连续上升的次数，以及上一点的状态
     */
    private boolean rising = false;
    private int risingSteps = 0;
    private int previousRisingSteps = 0;
    private boolean wasRising = false;

    private float peakValue = 0, valleyValue = 0;

    /**
     * 检测到步伐的时刻
     */

    private long lastStepTime = 0, previousStepTime = 0, currentTime = 0;

    /**
     * 检测波峰，以该方法检测步伐
     * 以下条件判断上一点为波峰：
     * 1.目前点为下降的趋势：rising为false
     * 2.之前的点为上升的趋势：wasRising为true
     * 3.到波峰为止，持续上升大于等于2次，或波峰值大于等于20
     *
     */
    public boolean detectPeak(float newValue, float oldValue) {
        // For example, with magnitudes 10, 12, 14, 13, the two rises set risingSteps to 2. The
        // drop then copies 2 into previousRisingSteps, and since wasRising is true, 14 becomes the
        // peak.
        boolean result = false;
        /**
         * 记录上一个点的状态，true为上升，false为下降
         * 当前点的状态
         */
        wasRising = rising;
        if (newValue >= oldValue) {
            rising = true;
            risingSteps++;
        } else {
            previousRisingSteps = risingSteps;
            risingSteps = 0;
            rising = false;
        }
        if (!rising && wasRising && (previousRisingSteps >= 2
                || oldValue >= 20)) {
            //上一点为上升状态，该点为下降状态，则上一点是波峰
            peakValue = oldValue;
            result = true;
        } else if (!wasRising && rising) {
            //上一点为下降状态，该点为上升状态，则上一点是波谷
            valleyValue = oldValue;
        }
        return result;

    }

    private final float MIN_STEP_DELTA = 1.3f;
    private float stepThreshold = 2f;
    /**
     * Minimum gap in milliseconds between accepted steps, compared against
     * System.currentTimeMillis differences.
     */
    private int minStepInterval = 250;

    public void setListener(StepListener listener) {
        this.listener = listener;
    }

/**
 * 动态更新波峰波谷差阈值
 * 先用波峰波谷差填满4个数据的窗口
 * 然后舍弃最早的数据，并加入新的数据，保持窗口中数据为4个，并计算新的阈值
 */

    public float updateThreshold(float curDelta) {
        float localThreshold = stepThreshold;
        // The first four calls only fill the window and return the current threshold unchanged.
        // After that, the threshold comes from the window before curDelta is shifted in, so the
        // newest delta first counts on the following call.
        if (windowCount < WINDOW_SIZE) {
            speedWindow[windowCount] = curDelta;
            windowCount++;
        } else {
            localThreshold = computeThreshold(speedWindow, WINDOW_SIZE);
            for (int i = 1; i < WINDOW_SIZE; i++) {
                speedWindow[i - 1] = speedWindow[i];
            }
            speedWindow[WINDOW_SIZE - 1] = curDelta;
        }
        return localThreshold;
    }

    /**
     * 三维加速度向量的模
     */
    private float magnitude;

    private float lastMagnitude = 0;  //上一次的加速度模


    @Override
    public void onSensorChanged(SensorEvent event) {
        for (int n = 0; n < 3; n++) {
            lastSample[n] = event.values[n];
        }

        //求xyz加速度的模长
        magnitude = (float) Math.sqrt(lastSample[0] * lastSample[0]
                + lastSample[1] * lastSample[1] + lastSample[2] * lastSample[2]);
        onMagnitude(magnitude);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 检测波峰
     * 计算波峰波谷的差值，判断是否为一步，并更新阈值
     */
    public void onMagnitude(float newMagnitude) {
        // A zero magnitude acts as the first-sample marker: the value is stored without peak
        // detection, because detectPeak needs a previous value.
        if (lastMagnitude == 0) {
            lastMagnitude = newMagnitude;
        } else if (detectPeak(newMagnitude, lastMagnitude)) {
            previousStepTime = lastStepTime;
            currentTime = System.currentTimeMillis();
            //判断是否为步伐:触发时间间隔>=250ms
            if (currentTime - previousStepTime >= minStepInterval &&
                    (peakValue - valleyValue) >= stepThreshold) {
                lastStepTime = currentTime;
                listener.onStep();
            }
            // Uses the same previousStepTime as the step check but the lower 1.3 floor. So a peak
            // that misses stepThreshold can still move lastStepTime and update the threshold; for
            // example, threshold 2.3 with difference 1.8 gives no step but a window update.
            if (currentTime - previousStepTime >= minStepInterval &&
                    (peakValue - valleyValue) >= MIN_STEP_DELTA) {
                lastStepTime = currentTime;
                // 更新波峰波谷差阈值
                stepThreshold = updateThreshold(peakValue - valleyValue);
            }
        }
        lastMagnitude = newMagnitude;
    }
}
