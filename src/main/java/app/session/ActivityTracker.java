/*
 * Tracks activity lifecycle callbacks to tell whether any activity of the app is visible and which
 * one is resumed. Once register hooks it into the Application, start and stop keep a running
 * count, while resume and pause flip the foreground flag and the current activity. unregister
 * detaches the shared instance and drops it, so the next getInstance builds a fresh one.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityTracker INSTANCE;
    /**
     * Started minus stopped activities; reaching zero marks the app as background. For example, A
     * starts (1), B starts (2), A stops (1), then B stops (0, foreground false).
     */
    private int startedCount = 0;
    /**
     * Set on resume and cleared on pause, so it is null while no activity is resumed, including
     * the gap between one activity pausing and the next resuming.
     */
    private Activity currentActivity;
    private boolean foreground;
    /**
     * Not cleared on pause, so it still names the last resumed activity after the app moves to the
     * background.
     */
    private Activity lastResumedActivity;

    public int getStartedCount() {
        return startedCount;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getLastResumedActivity() {
        return lastResumedActivity;
    }

    /**
     * 注册Activity生命周期的回调
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        if (INSTANCE == null) {
            synchronized (ActivityTracker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivityTracker();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(INSTANCE);
        INSTANCE = null;

        currentActivity = null;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * 一个Activity从不可见变为可见的时候执行该生命周期方法
     */
    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    /**
     * 一个Activity从可见变为不可见的时候执行该生命周期方法
     */
    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        if (startedCount == 0) {
            foreground = false;
        }
    }

    /**
     * 一个Activity的一个页面从后台切到前台的时候，执行此方法
     */
    @Override
    public void onActivityResumed(Activity activity) {
        setForeground(true);

        // Assigned before the null check, so a null activity clears this field while
        // currentActivity keeps its previous value.
        lastResumedActivity = activity;

        if (activity == null) {
            return;
        }

        setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setForeground(false);
        setCurrentActivity(null);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * 一个Activity的一个页面从内存中释放时执行此方法
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
