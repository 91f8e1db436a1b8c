/*
 * Shows today's walking totals (steps, kilometres, hours, minutes and calories) on a progress
 * view, and keeps them current from two sources: live step counts pushed by a bound
 * StepBindService, and server data delivered through the WalkContract.WalkListener callbacks. Live
 * counts reach the views by way of uiHandler and are turned into derived distance, time and
 * calorie figures, while server data is copied into the views as given. onViewCreated binds and
 * starts the service, onServiceConnected registers the step callback, and onDestroyView undoes
 * both. Every non-zero display update also pushes step and distance text to StepPushService.
 */
package app.ui.main.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.base.BaseFragment;
import app.walk.view.WalkContract;
import app.walk.service.DistanceListener;

import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.bean.GoldRewardBean;
import com.zallatro.walk.stepcount.bean.ReportStepBean;
import com.zallatro.walk.stepcount.bean.WalkIndexBean;
import com.zallatro.walk.stepcount.service.StepBindService;
import com.zallatro.walk.stepcount.service.StepPushService;
import com.zallatro.walk.stepcount.ui.view.StepCountProgressView;

import java.util.Locale;

public class StepCountFragment extends BaseFragment implements WalkContract.WalkListener, View.OnClickListener {
    /**
     * Result of bindService; onDestroyView unbinds only when it is true.
     */
    private boolean serviceBound;
    /**
     * Null until onServiceConnected runs, so every reader checks it first.
     */
    private StepBindService stepService;
    /**
     * At most one countdown exists at a time; startRewardCountdown and onDestroyView cancel the
     * previous one before dropping it.
     */
    private CountDownTimer rewardTimer;
    private StepCountProgressView progressView;
    private TextView kmView, hourView, minutesView, calorieView;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i("BaseFragment", "onServiceConnected");
            // The cast holds only because the service hands back its LocalBinder, which works for
            // a same-process binding.
            StepBindService.LocalBinder binder = (StepBindService.LocalBinder) iBinder;
            stepService = binder.getService();
            stepService.setCallback(stepListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    /**
     * Bound to the looper of the thread that creates the fragment. Message 1 carries a live step
     * count in arg1, and message 2 carries a ReportStepBean parcelable in its data bundle.
     */
    private Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int stepCount = msg.arg1;
                progressView.setStepNum(stepCount);
                updateStepDisplay(stepCount);
            } else if (msg.what == 2) {
                Bundle data = msg.getData();
                if (null != data) {
                    if (null != progressView) {
                        ReportStepBean reportStepBean = data.getParcelable("ReportStepBean");
                        progressView.setStepCountData(reportStepBean);
                        // A missing parcelable is still passed to the progress view, but the text
                        // views change only when it is present.
                        if (reportStepBean != null) {
                            updateTodayData(reportStepBean.getToday_data());
                        }
                    }
                }
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_step_count;
    }

    private DistanceListener stepListener = new DistanceListener() {
        @Override
        public void onDistance(int requestStepCount) {
            // Views are not touched here; the count is posted to uiHandler so the update runs on
            // its looper.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = requestStepCount;
            uiHandler.sendMessage(msg);
            Log.i("BaseFragment", "updateUi当前步数：" + requestStepCount);
        }
    };

    /**
     * Replaces any running countdown with a new one of the given length in seconds that ticks once
     * a second. A value of zero or less only cancels the old one and leaves rewardTimer null.
     */
    private void startRewardCountdown(long seconds) {
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
        if (seconds <= 0)
            return;
        long countTime = seconds * 1000;
        rewardTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }
        };
        rewardTimer.start();
    }

    private void updateStepDisplay(int steps) {
        if (steps > 0) {
            // Each full 100 steps counts as 60 seconds, and integer division drops the remainder.
            // For example, 1000 steps give 600 seconds, which is 0 hours and 10 minutes, while 150
            // steps give 60 seconds, which is 1 minute.
            int sportMinutes = steps / 100 * 60;
            int hour = sportMinutes / 3600;
            int minutes = sportMinutes % 3600 / 60;
            // Distance assumes 0.65 m per step: 1000 steps give 650 m, shown as "0.65" km, and 650
            // × 60 × 0.8214 / 1000 gives "32.03" calories.
            double distance = steps * 0.65;//总米数
            String kmText = String.format(Locale.CHINESE, "%.2f", distance / 1000);

            double calorie = distance * 60.0 * 0.8214 / 1000;
            String calorieText = String.format(Locale.CHINESE, "%.2f", calorie);

            StepPushService.updateStepInfo(getContext(), String.valueOf(steps), kmText + "公里");
            kmView.setText(kmText);
            hourView.setText(String.valueOf(hour));
            minutesView.setText(String.valueOf(minutes));
            calorieView.setText(calorieText);
        } else {
            // Zero or negative counts reset every figure to "0" without notifying StepPushService.
            kmView.setText("0");
            hourView.setText("0");
            minutesView.setText("0");
            calorieView.setText("0");
        }

    }

    /**
     * Copies server totals into the views as text and converts only run_time, which is read as
     * seconds: "3725" gives 1 hour and 2 minutes. A null bean leaves the views untouched.
     */
    private void updateTodayData(WalkIndexBean.TodayDataBean data) {
        if (data != null) {
            StepPushService.updateStepInfo(getContext(), data.getWalk_num(), data.getWalk_mileage() + "公里");
            kmView.setText(data.getWalk_mileage());
            int hour = 0, minutes = 0;
            if (!TextUtils.isEmpty(data.getRun_time())) {
                // A non-numeric run_time leaves both hour and minutes at 0 instead of failing.
                try {
                    int allSeconds = Integer.parseInt(data.getRun_time());
                    hour = allSeconds / 3600;
                    minutes = allSeconds % 3600 / 60;
                } catch (NumberFormatException e) {
                }
            }
            hourView.setText(String.valueOf(hour));
            minutesView.setText(String.valueOf(minutes));
            calorieView.setText(TextUtils.isEmpty(data.getWalk_calorie()) ? "0" : data.getWalk_calorie());
        }
    }

    @Override
    public void initViews() {
        progressView = (StepCountProgressView) findView(R.id.step_count_progress_view);
        kmView = (TextView) findView(R.id.walk_km);
        hourView = (TextView) findView(R.id.walk_hour);
        minutesView = (TextView) findView(R.id.walk_minutes);
        calorieView = (TextView) findView(R.id.walk_calorie);
        // Delayed by one second; if stepService is still null by then, the page shows 0 steps with
        // empty reward configs.
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int stepCount = 0;
                if (stepService != null) {
                    stepCount = stepService.getTodayStepCount();
                }
                progressView.showStepCount(String.valueOf(stepCount),
                        new WalkIndexBean.WalkRewardConfigBean(),
                        new WalkIndexBean.TimeRewardConfigBean(),
                        true);
                updateStepDisplay(stepCount);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding only when bindService returned true; the timer is also cancelled so it does
        // not outlive the fragment. The started service keeps counting, so it drops this page's
        // callback, and step counts still queued for the page are dropped too.
        if (stepService != null) {
            stepService.setCallback(null);
        }
        uiHandler.removeCallbacksAndMessages(null);
        if (serviceBound && getActivity() != null) {
            getActivity().unbindService(serviceConnection);
        }
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAction() {
        showContent();
        dismissLoadingDialog();
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        showErrorMessage(msg);
    }

    @Override
    public void onReportSuccess(ReportStepBean stepCountBean) {
        // Unlike the handler path, this does not null-check progressView, so it relies on
        // initViews having run.
        progressView.setStepCountData(stepCountBean);
        if (stepCountBean != null) {
            updateTodayData(stepCountBean.getToday_data());
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onGoldRewarded(GoldRewardBean data) {

    }

    @Override
    public void onIndexLoaded(WalkIndexBean data, boolean isAuto) {
        // The step count defaults to "0" when the server sends no today_data, and showStepCount
        // receives !isAuto as its last flag.
        String walkNum = "0";
        if (data.getToday_data() != null) {
            walkNum = data.getToday_data().getWalk_num();
        }
        progressView.showStepCount(walkNum, data.getWalk_reward_config(),
                data.getTime_reward_config(), !isAuto);
        updateTodayData(data.getToday_data());
        //矫正步数
        if (!TextUtils.isEmpty(walkNum)) {
            try {
                // The correction is posted 500 ms later on kmView. It calls correctSteps with the
                // server count, then resetStepCounts when getRequestStep is positive, and does
                // nothing if the service has not connected yet. A non-numeric walk_num skips the
                // correction entirely.
                final int steps = Integer.parseInt(walkNum);
                kmView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (stepService != null) {
                                stepService.correctSteps(steps);
                                if (stepService.getRequestStep() > 0) {
                                    stepService.resetStepCounts();
                                }
                            }
                        } catch (NumberFormatException | NullPointerException e) {
                        }
                    }
                }, 500);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The countdown starts only when all_receive is exactly "1"; putting the literal first
        // means a null value simply fails the check.
        if (data.getTime_reward_config() != null && "1".equals(data.getTime_reward_config().getAll_receive())) {
            int countdown = 300;
            try {
                // A missing or non-numeric count_down falls back to 300 seconds.
                countdown = Integer.parseInt(data.getTime_reward_config().getCount_down());
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            startRewardCountdown(countdown);

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContent();
        dismissLoadingDialog();
        try {
            if (getActivity() != null) {
                Intent stepIntent = new Intent(getContext(), StepBindService.class);
                // serviceBound records the bind result for onDestroyView, and startService
                // follows. An exception from either call is only printed.
                serviceBound = getActivity().bindService(stepIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                getActivity().startService(stepIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
