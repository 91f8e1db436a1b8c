/*
 * Groups two callback interfaces for the walk views. WalkListener reports request failures by
 * request type, step-report results, gold rewards and loaded index data. WalkCallback adds
 * progress state, error text and display strings to a typed value listener.
 */
package app.walk.view;

import app.ui.base.DialogListeners;

import com.zallatro.walk.stepcount.bean.GoldRewardBean;
import com.zallatro.walk.stepcount.bean.ReportStepBean;
import com.zallatro.walk.stepcount.bean.WalkIndexBean;

public interface WalkContract {
    interface WalkListener extends DialogListeners.ActionListener {
        void onRequestFailed(int requestType, String error);

        void onReportSuccess(ReportStepBean stepBean);

        void onGoldRewarded(GoldRewardBean rewardBean);

        void onIndexLoaded(WalkIndexBean indexBean, boolean isReload);
    }

    interface WalkCallback<T> extends DialogListeners.ValueListener<T> {
        void onStatusChanged(boolean isProgressing);

        void onError(String errorMessage);

        void onDataLoaded(String distance, String calorie, String currentGold);
    }
}
