/*
 * Opens MainActivity in a new task when a broadcast arrives with one fixed notice action. Every
 * received action is logged first, and any other action is ignored.
 */
package com.zallatro.walk.stepcount.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger;

import com.zallatro.walk.stepcount.MainActivity;

public class CustomPushReceiver extends BroadcastReceiver {

    private static final String TAG = "CustomPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logVerbose(TAG, "onReceive-->ACTION:" + action);
        if (action.equals("com.lelezhuan.action.notice.main")) {
            Intent intent2MainActivity = new Intent(context, MainActivity.class);
            // A receiver's Context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent2MainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2MainActivity);
        }

    }

}
