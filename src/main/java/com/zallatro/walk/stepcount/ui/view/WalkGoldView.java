/*
 * Shows a reward coin amount that floats up and down while it can be claimed. bindReward and
 * setCoinNum decide visibility and whether the description line shows, then hand off to
 * updateGold. updateGold sets the text and enabled state and owns the single repeating animator.
 * Every path that disables the view, and detaching, cancels and drops that animator so it does not
 * keep running.
 */
package com.zallatro.walk.stepcount.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.DialogUtils;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.bean.WalkIndexBean;

public class WalkGoldView extends LinearLayout {
    private TextView coinNumText;
    private TextView coinDescText;
    private ValueAnimator floatAnimator;

    public WalkGoldView(Context context) {
        this(context, null);
    }

    public WalkGoldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.view_walk_gold, this);
        coinNumText = findViewById(R.id.walk_gold_num);
        coinDescText = findViewById(R.id.walk_gold_desc);
    }

    public void bindReward(WalkIndexBean.TimeRewardConfigListBean bean, int delayTime) {
        // A missing reward hides and disables the view and stops its animation.
        if (bean == null) {
            if (floatAnimator != null) {
                floatAnimator.cancel();
                floatAnimator = null;
            }
            setEnabled(false);
            setVisibility(View.INVISIBLE);
            return;
        }
        String receiveState = bean.getReceive_state();
        // Any receive state other than "0" only hides the view. Enabled state and any running
        // animation are left as they were.
        if (!"0".equals(receiveState)) {
            setVisibility(View.INVISIBLE);
            return;
        }
        updateGold(bean.getCoin(), true, delayTime);
        String dataType = bean.getData_type();
        // The description line is shown only for data type "2".
        if ("2".equals(dataType)) {
            coinDescText.setVisibility(View.VISIBLE);
        } else {
            coinDescText.setVisibility(View.GONE);
        }
    }

    public void updateGold(String goldStr, boolean enable, int delayTime) {
        // Only INVISIBLE is switched back to VISIBLE, so a view set to GONE stays GONE here.
        if (enable && getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
        coinNumText.setText(goldStr);

        if (enable) {
            setEnabled(enable);
            if (delayTime >= 0) {
                // The animator is created once. While it exists, later calls keep it running and
                // ignore their new delayTime.
                if (floatAnimator == null) {
                    // The view moves from its resting place to 10 dp higher over 1000 ms, then
                    // reverses. This repeats without end, giving a 2-second bob.
                    floatAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -DialogUtils.dpToPx(10.0F));
                    floatAnimator.setDuration(1000);
                    floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    floatAnimator.setStartDelay(delayTime);
                    floatAnimator.start();
                }
            } else {
                // A negative delayTime keeps the view enabled but stops and discards the float
                // animation.
                if (floatAnimator != null) {
                    floatAnimator.cancel();
                    floatAnimator = null;
                }
            }
        } else {
            setEnabled(enable);
            if (floatAnimator != null) {
                floatAnimator.cancel();
                floatAnimator = null;
            }
        }
    }

    public void setCoinNum(String coinNum, int delayTime) {
        // An empty or null amount hides and disables the view without touching the animator.
        if (TextUtils.isEmpty(coinNum)) {
            setEnabled(false);
            setVisibility(View.INVISIBLE);
            return;
        }
        updateGold(coinNum, true, delayTime);
        coinDescText.setVisibility(View.GONE);
        // The view is forced VISIBLE, unlike updateGold, which does so only from INVISIBLE, so
        // this also brings it back from GONE.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats forever, so it is cancelled when the view leaves the window.
        if (floatAnimator != null) {
            floatAnimator.cancel();
            floatAnimator = null;
        }
    }
}
