/*
 * Keeps a step notification up to date from a started service. updateStepInfo starts the service
 * with the count, kilo value and title as extras. It skips a count equal to the last one while the
 * service runs, and stops the service when given an empty count. onStartCommand passes the extras
 * and the service itself to NotificationHelper. The static isRunning flag, set in onCreate and
 * cleared in onDestroy, links the static entry point to the live instance.
 */
package com.zallatro.walk.stepcount.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.DialogUtils;
import app.walk.service.NotificationHelper;

public class StepPushService extends Service {

    private static String notifyTitle;
    private static String lastStepCount;
    private static boolean isRunning = false;

    private Context appContext;

    public static void updateStepInfo(Context context, String stepCount, String kilo) {
        if (!TextUtils.isEmpty(stepCount)) {
            // Repeats are dropped only while the service runs, so after it stops the same count
            // starts it again.
            if (isRunning && stepCount.equals(lastStepCount)) {
                return;
            }
            lastStepCount = stepCount;
            // The app name is fetched once, then reused from the static field on later calls.
            if (TextUtils.isEmpty(notifyTitle)) {
                notifyTitle = DialogUtils.getAppName();
            }
            Intent intent = new Intent(context, StepPushService.class);
            intent.putExtra("key_step_count", stepCount);
            intent.putExtra("key_step_kilo", kilo);
            intent.putExtra("key_step_notity_title", notifyTitle);
            try {
                // From Android O, a service started while the app may be in the background has to
                // be started with startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (isRunning) {
                stopPushService(context);
            }
        }
    }

    private static void stopPushService(Context context) {
        Intent intent = new Intent(context, StepPushService.class);
        try {
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (appContext != null && intent != null) {
            String stepCount = intent.getStringExtra("key_step_count");
            String stepKilo = intent.getStringExtra("key_step_kilo");
            NotificationHelper.getInstance().showStepNotification(appContext, stepCount, stepKilo, this);
        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
