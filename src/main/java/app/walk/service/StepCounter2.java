package app.walk.service;

import android.hardware.SensorEventListener;

/**
 * Counts on from an initial count the steps that StepCounter finds in accelerometer samples, and
 * reports each new total.
 */
public class StepCounter2 implements StepListener {
    private final StepCounter stepCounter = new StepCounter();
    private StepCountListener stepCountListener;
    private int stepCount;

    public StepCounter2() {
        stepCounter.setListener(this);
    }

    public void setInitialSteps(int steps) {
        stepCount = steps;
    }

    /**
     * The listener to register for the accelerometer.
     */
    public SensorEventListener getListener() {
        return stepCounter;
    }

    public void setStepCountListener(StepCountListener listener) {
        this.stepCountListener = listener;
    }

    @Override
    public void onStep() {
        stepCount++;
        if (stepCountListener != null) {
            stepCountListener.onStepCount(stepCount);
        }
    }
}
