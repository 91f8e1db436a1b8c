/*
 * Callback that hands a single int step count to its listener.
 */
package app.walk.service;

public interface StepCountListener {
    void onStepCount(int stepCount);
}
