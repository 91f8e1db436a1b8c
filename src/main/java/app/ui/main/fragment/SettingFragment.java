/*
 * Builds the settings page, which has an about entry that opens AboutUsActivity and a clear-cache
 * row whose size label is filled from CacheUtils when the view is created. Both rows share one
 * click listener that dispatches on the view id. The clear action empties the cache, resets the
 * label and shows a success message.
 */
package app.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.base.BaseFragment;
import app.util.CacheUtils;
import app.util.SnackbarUtils;

import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.ui.AboutUsActivity;

public class SettingFragment extends BaseFragment {
    /**
     * Size label, looked up in onViewCreated and read by the clear-cache click; it shows whatever
     * text CacheUtils.getCacheSize returns.
     */
    private TextView cacheSizeView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_mine;
    }

    @Override
    public void initViews() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.setting_aboutus:
                        Intent intent = new Intent(getContext(), AboutUsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.setting_clear_itemLy:
                        CacheUtils.clearCache(getContext());
                        // After clearing, the label is set to a fixed string rather than measured
                        // again through CacheUtils.
                        cacheSizeView.setText("0M");
                        SnackbarUtils.showToast(getString(R.string.clean_cache_success));
                        break;
                }
            }
        };
        findView(R.id.setting_aboutus).setOnClickListener(listener);
        findView(R.id.setting_clear_itemLy).setOnClickListener(listener);
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dismissLoadingDialog();
        showContent();
        cacheSizeView = (TextView) findView(R.id.setting_clear_data);
        cacheSizeView.setText(CacheUtils.getCacheSize(getContext()));
    }
}
