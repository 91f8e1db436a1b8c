/*
 * Callback that StepCounter invokes once for each step it accepts.
 */
package app.walk.service;

/**
 * 步数监听器
 */
public interface StepListener {
    void onStep();
}
