package com.zallatro.walk;

import android.app.Application;

import app.session.ActivityTracker;

import com.zallatro.walk.start.manager.AppManager;

/**
 * The manifest's application: keeps the instance that the helpers reach through getInstance and
 * starts the app-wide services.
 */
public class WalkApplication extends Application {
    private static WalkApplication instance;

    public static WalkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppManager.getInstance().start();
        ActivityTracker.getInstance().register(this);
    }
}
