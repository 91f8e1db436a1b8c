package app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.toast.LoadingDialog;
import app.ui.listener.ClickListener;
import app.util.SnackbarUtils;

import com.zallatro.walk.R;
import com.zallatro.walk.common.view.DataChangeView;

/**
 * Base fragment that places the layout of {@link #getLayoutId()} into a container with a loading/error view.
 */
public abstract class BaseFragment extends Fragment {

    /** The log tag mark. */
    public static final String TAG = "BaseFragment";

    /** The data change view for loading and error states. */
    private DataChangeView dataChangeView;
    private View contentView;
    public LoadingDialog loadingDialog;

    /**
     * Finds a view by id in the fragment's root view.
     *
     * @param viewId view general id
     * @return the expect view if found or {@code null}
     */
    public View findView(int viewId) {
        return findViewInRoot(viewId);
    }

    /**
     * Finds a view of the expected type in the fragment's root view.
     *
     * @param id resource id for the view
     *
     * @return the view, or {@code null} if the root view does not exist
     */
    public <T extends View> T findViewInRoot(int id) {
        // Returns null while the fragment has no view, so callers must check the result.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    /**
     * Returns the layout resource placed into the content container.
     *
     * @return the layout resource identifier
     */
    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base layout holds both the content container and the loading/error view found in
        // onViewCreated.
        View view = inflater.inflate(R.layout.fragment_base, null);
        // Inflated without a parent, so the layout's own root parameters are dropped. MATCH_PARENT
        // is therefore set explicitly below.
        this.contentView = this.getActivity().getLayoutInflater().inflate(this.getLayoutId(),null);
        if (contentView!= null){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            ((FrameLayout)view.findViewById(R.id.content_view)).addView(contentView);
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dataChangeView != null) {
            dataChangeView.reset();
            dataChangeView = null;
        }
        Runtime.getRuntime().gc();
    }

    public void showNetError() {
        showError(R.drawable.ic_net_error, getString(R.string.net_error));
    }

    /**
     * show error message
     *
     * @param iconResId   icon resource ID
     * @param message the message show to user
     */
    public void showError(int iconResId, String message) {
        if (contentView != null){
            // INVISIBLE keeps the content's space in the layout while the error view is shown.
            // showContent makes it visible again.
            contentView.setVisibility(ViewGroup.INVISIBLE);
        }
        if (dataChangeView != null) {
            dataChangeView.showErrorIcon(message, iconResId);
        }
    }

    /**
     * show error message
     *
     * @param errorMsg   error message
     */
    public void showErrorMessage(String errorMsg) {
        showError(R.drawable.ic_net_error, errorMsg);
    }

    public void showContent() {
        if (dataChangeView != null) {
            dataChangeView.reset();
            // Reset comes before hiding, so a later error starts from a clean state.
            dataChangeView.setVisibility(ViewGroup.GONE);
        }
        if (contentView != null){
            contentView.setVisibility(ViewGroup.VISIBLE);
        }
    }

    public void showSnackBarError(String buttonText, ClickListener clickListener, String msg) {
        if (getActivity() != null) {
            SnackbarUtils.showStyledSnackbar(getActivity().getWindow().getDecorView(), buttonText, clickListener, R.drawable.snack_bar_error_white, "snackbar_error", msg);
        }
    }

    public void showSnackBarDone(String buttonText, ClickListener clickListener, String msg) {
        if (getActivity() != null) {
            SnackbarUtils.showStyledSnackbar(getActivity().getWindow().findViewById(android.R.id.content), buttonText, clickListener, R.drawable.snack_bar_done_white, "snackbar_done", msg);
        }
    }

    /**
     * Shows a snack bar that opens the airplane mode settings.
     */
    public void showNetworkSettingsSnackBar() {
        showSnackBarError("网络设置", new ClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                startActivity(intent);
            }
        }, "没有可用的网络链接");
    }

    public void showLoadingDialog(String msg) {
        // A finishing activity gets no dialog. One dialog instance is reused until
        // dismissLoadingDialog drops it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }
    public void dismissLoadingDialog() {
        // The reference is dropped even when the dialog is not dismissed, so the next show creates
        // a new dialog. The dialog's own activity is checked, as this fragment may be detached.
        if (loadingDialog != null && loadingDialog.isShowing() && !loadingDialog.getActivity().isFinishing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes fragment_base contains base_loading_view. A missing view throws here.
        dataChangeView = (DataChangeView) findView(R.id.base_loading_view);
        dataChangeView.setOnRefreshListener(new DataChangeView.RefreshListener() {
            @Override
            public void onRefresh() {
                BaseFragment.this.onRefresh();
            }
        });
        // initViews runs after the refresh listener is attached and the content has been inflated.
        initViews();
    }

    public void onRefresh(){

    }


    /**
     * do after fragment is shown to user.
     */
    public void onShown() {

    }

    /**
     * do after fragment is hidden from user.
     */
    public void onHidden() {

    }

    public abstract void initViews();

    /**
     * Calls {@link #onShown()} or {@link #onHidden()} after the flag changes.
     *
     * @param isVisibleToUser the new flag
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Chooses the callback from getUserVisibleHint() rather than from the isVisibleToUser argument.
        if (getUserVisibleHint()) {
            onShown();
        } else {
            onHidden();
        }
    }
}
