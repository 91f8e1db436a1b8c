/*
 * Shows the day's step count as text and as a circular bar filled in proportion to a 6000-step
 * goal, where 6000 or more fills the bar. The three setters each compute the fill the same way but
 * update shared state differently. showStepCount can also start a main-thread Handler sweep that
 * raises the bar to 100, lowers it to 0, then sets it to the stored target. targetProgress,
 * currentProgress and rewardSent are shared between the setters and that sweep. Detaching from the
 * window stops the sweep and disables later ones.
 */
package com.zallatro.walk.stepcount.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallatro.walk.R;
import com.zallatro.walk.common.view.CircleProgressView;
import com.zallatro.walk.stepcount.bean.ReportStepBean;
import com.zallatro.walk.stepcount.bean.WalkIndexBean;

public class StepCountProgressView extends FrameLayout implements View.OnClickListener {
    private CircleProgressView progressBar;
    private TextView stepCountText;
    private int targetProgress = 0;//目标进度
    private int currentProgress = 0;//进度条当前进度
    private boolean rewardSent = false;
    private StepCountProgressView.GoldBtnListener goldBtnListener;

    public StepCountProgressView(@NonNull Context context) {
        this(context, null);
    }

    public StepCountProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.view_step_count_progress, this);
        progressBar = findViewById(R.id.progressbar);
        stepCountText = findViewById(R.id.step_count_tv);
    }

    /**
     * Resets the target and the reward flag so every call can run the up-and-down sweep once more.
     * A step count that doesn't parse, or is null, leaves the target at 0, so the sweep ends at 0.
     */
    public void showStepCount(String stepNum, WalkIndexBean.WalkRewardConfigBean walk_reward_config, WalkIndexBean.TimeRewardConfigBean time_reward_config, boolean loading) {
        // The target is cleared before parsing so a bad value cannot leave the previous fill.
        // Clearing rewardSent lets the next sweep queue its downward half again.
        targetProgress = 0;
        rewardSent = false;
        try {
            double pedometerNum = Double.parseDouble(stepNum);
            if (pedometerNum >= 6000) {
                targetProgress = 100;
            } else {
                // Example: "3000" gives 3000/6000*100 = 50, then 51 after the increment. "5950"
                // gives 99 and is not raised, so any count below 6000 ends between 1 and 99.
                targetProgress = (int) (pedometerNum / 6000 * 100);
                if (targetProgress < 99) {
                    targetProgress++;
                }
            }
            progressBar.setProgress(targetProgress);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        // The sweep starts 100 ms later and only while the handler exists, so no sweep runs after
        // the view has been detached.
        if (loading && messageHandler != null) {
            Message message = messageHandler.obtainMessage(1);
            messageHandler.sendMessageDelayed(message, 100);
        }

        stepCountText.setText(stepNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    //进度条先升到100，再降到0，最后停在目标进度
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    currentProgress += 2;
                    if (currentProgress < 100) {
                        progressBar.setProgress(currentProgress);
                        Message message = messageHandler.obtainMessage(1);
                        messageHandler.sendMessageDelayed(message, 1);
                    } else if (currentProgress == 100) {
                        progressBar.setProgress(currentProgress);
                        // rewardSent makes sure the downward phase is queued once per
                        // showStepCount call. A repeated message 1 at 100 then ends its chain
                        // without scheduling anything.
                        if (!rewardSent) {
                            Message message = messageHandler.obtainMessage(2);
                            messageHandler.sendMessageDelayed(message, 1);
                            rewardSent = true;
                        }
                    }
                    break;

                case 2:
                    currentProgress -= 2;
                    if (currentProgress > 0) {
                        progressBar.setProgress(currentProgress);
                        Message message = messageHandler.obtainMessage(2);
                        messageHandler.sendMessageDelayed(message, 1);
                    } else if (currentProgress == 0) {
                        progressBar.setProgress(currentProgress);
                        // With a target of 0 the bar stays empty at the end of the sweep.
                        if (targetProgress > 0) {
                            progressBar.setProgress(targetProgress);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing both message kinds stops the 1 ms self-rescheduling chains. Nulling the handler
        // makes later showStepCount calls skip the sweep.
        if (messageHandler != null) {
            messageHandler.removeMessages(1);
            messageHandler.removeMessages(2);
            messageHandler = null;
        }
    }

    public void setGoldBtnListener(StepCountProgressView.GoldBtnListener listener) {
        this.goldBtnListener = listener;
    }

    public void setStepCountData(ReportStepBean reportStepBean) {
        if (reportStepBean == null) {
            return;
        }

        // At 6000 or more the bar is set to 100 directly, and targetProgress keeps its earlier
        // value. Below that the target is recomputed with the same rounding and +1 as
        // showStepCount.
        String stepCount = reportStepBean.getWalk_num();
        try {
            double pedometerNum = Double.parseDouble(stepCount);
            if (pedometerNum >= 6000) {
                progressBar.setProgress(100);
            } else {
                targetProgress = (int) (pedometerNum / 6000 * 100);
                if (targetProgress < 99) {
                    targetProgress++;
                }
                progressBar.setProgress(targetProgress);
            }
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        stepCountText.setText(stepCount);
    }

    /**
     * @param pedometerNum 每日步数
     */
    public void setStepNum(int pedometerNum) {
        targetProgress = 0;
        if (pedometerNum >= 6000) {
            targetProgress = 100;
        } else {
            // 6000.0 forces floating-point division. With integer division every count below 6000
            // would give 0. Example: 4500 gives 75, shown as 76.
            targetProgress = (int) (pedometerNum / 6000.0 * 100);
            if (targetProgress < 99) {
                targetProgress++;
            }
        }
        progressBar.setProgress(targetProgress);
        stepCountText.setText(String.valueOf(pedometerNum));
    }

    /**
     * setGoldBtnListener stores one implementation of this interface in goldBtnListener.
     */
    public interface GoldBtnListener {
        void onGoldDialogShown(String title, String content);

        void onGoldRuleClicked(String title, String content);

        void onGoldReceived(String walkCival, String tip, String walkFinishTaskList);
    }
}
