/*
 * Wraps the app's two kinds of user feedback: toasts, sent through the CustomToast singleton or
 * the system Toast, and Material snackbars restyled with fixed colours. Every toast method does
 * nothing for empty text or a zero resource id. The error, success and airplane-mode helpers take
 * a root view from the activity window and pass it to showStyledSnackbar. That method inflates an
 * icon-and-message layout into the snackbar before showing it. showSnackbar is the plain-text
 * variant without the custom layout.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.toast.CustomToast;
import app.ui.listener.ClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.zallatro.walk.R;
import com.zallatro.walk.WalkApplication;

public class SnackbarUtils {

	/**
	 * Shows a centred long toast; TextUtils.isEmpty drops both null and empty text, so callers
	 * need not check first.
	 */
	public static void showLongText(String text){
		if (!TextUtils.isEmpty(text)) {
            CustomToast.getInstance().showTextCentered(text, CustomToast.LENGTH_LONG);
        }
	}

	/**
	 * 显示2s
	 *
	 * @param resId
	 */
	public static void showToastResource(int resId) {
		// Resource id 0 never names a real Android resource, so it is treated as having nothing to
		// show.
		if (resId != 0) {
			CustomToast.getInstance().showTextResourceCentered(resId, CustomToast.LENGTH_SHORT);
		}
	}

	public static void showSpannedToast(Spanned text) {
		if (!TextUtils.isEmpty(text)) {
			// The Spanned is flattened with toString, so any styling spans are lost in the toast.
			CustomToast.getInstance().showTextCentered(text.toString(), CustomToast.LENGTH_SHORT);
		}
	}

	/**
	 * Android 8.0 及以上使用系统 Toast，其余使用自定义 toast
	 * @param text
	 */
	public static void showToast(String text) {
		if (!TextUtils.isEmpty(text)) {
			// On API 26 (O) and above the system Toast is shown with the application context, so
			// no activity is needed; older releases get the centred CustomToast.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Toast.makeText(
						WalkApplication.getInstance().getApplicationContext(),
						text,
						Toast.LENGTH_SHORT).show();
			} else {
				CustomToast.getInstance().showTextCentered(text, CustomToast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 错误提示，白色
	 * @param activity
	 * @param text
	 * @param snackBarListener
	 * @param msg
	 */
	public static void showErrorSnackbar(Activity activity, String text, ClickListener snackBarListener, String msg) {
		// The decor view is the snackbar anchor here, while showAirplaneSnackbar anchors to the
		// content view instead.
		View rootView = activity.getWindow().getDecorView();
		// The feedType "snackbar_error" makes showStyledSnackbar colour msg as an error; text and
		// listener only become an action button when both are present.
		SnackbarUtils.showStyledSnackbar(rootView, text, snackBarListener, R.drawable.snack_bar_error_white, "snackbar_error", msg);
	}


	/**
	 * 成功提示，白色
	 *
	 * @param activity
	 * @param text
	 * @param snackBarListener
	 * @param msg
	 */
	public static void showSuccessSnackbar(Activity activity, String text, ClickListener snackBarListener, String msg) {
		View rootView = activity.getWindow().getDecorView();
		// The feedType "snackbar_done" selects the success text colour in showStyledSnackbar.
		SnackbarUtils.showStyledSnackbar(rootView, text, snackBarListener, R.drawable.snack_bar_done_white, "snackbar_done", msg);
	}

	/**
	 * 显示3.5s
	 * @param str
	 */
	public static void showLongToast(String str){
		if (!TextUtils.isEmpty(str)) {
			// Unlike showLongText, this goes through showText, so the toast is not centred.
			CustomToast.getInstance().showText(str, CustomToast.LENGTH_LONG);
		}
	}

	/**
	 * 飞机模式跳转snackbar
	 */
	public static void showAirplaneSnackbar(final Activity activity, String text, String msg){
		View rootView = activity.getWindow().findViewById(android.R.id.content);

		// The action listener captures the final activity so that it can start the settings screen
		// later, when the button is tapped.
		SnackbarUtils.showStyledSnackbar(rootView, text, new ClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the system airplane-mode settings screen.
				Intent wirelessSettingsIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);

				activity.startActivity(wirelessSettingsIntent);
			}
		}, R.drawable.snack_bar_error_white, "snackbar_error", msg);

	}


	public static void showSnackbar(View rootView, String info, String text, ClickListener snackBarListener) {
		// info becomes the snackbar's own message text; the snackbar stays up for LENGTH_LONG.
		Snackbar mySnackbar = Snackbar.make(rootView, info, Snackbar.LENGTH_LONG);

		// The action button is added only when both a label and a listener are given; otherwise
		// the snackbar has no button.
		if (!TextUtils.isEmpty(text) && snackBarListener != null) {
			mySnackbar.setAction(text, snackBarListener);
		}

		View snackView = mySnackbar.getView();
		// Finds the Material library's own message and action views by id to recolour them; this
		// must happen before show.
		TextView textView = snackView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.parseColor("#FF5654"));
		snackView.setBackgroundColor(Color.parseColor("#F0F0F0"));

		Button actionButton = snackView.findViewById(R.id.snackbar_action);
		actionButton.setTextColor(Color.parseColor("#777777"));

		mySnackbar.show();
	}


	/**
	 * 显示带图标的提示信息，错误提示为红色文字，完成提示为绿色文字
	 *
	 * @param rootView
	 * @param snackbarResId
	 *            显示图片的ID
	 * @param errorMsg
	 *            要显示的信息
	 */
	public static void showStyledSnackbar(View rootView, String text, ClickListener snackBarListener, int snackbarResId, String feedType, String errorMsg) {

		// The message is null because the text comes from the inflated custom layout instead.
		Snackbar mySnackbar = Snackbar.make(rootView, null, Snackbar.LENGTH_LONG);

		if (!TextUtils.isEmpty(text) && snackBarListener != null) {
			mySnackbar.setAction(text, snackBarListener);
		}

		View snackView = mySnackbar.getView();
		snackView.setBackgroundColor(Color.parseColor("#F0F0F0"));

		Button actionButton = snackView.findViewById(R.id.snackbar_action);
		actionButton.setTextColor(Color.parseColor("#777777"));

		// The cast relies on the snackbar's view being a SnackbarLayout, which is a FrameLayout
		// subclass.
		FrameLayout snackbarLayout = (Snackbar.SnackbarLayout) snackView;
		// The layout is inflated with no parent, so its layout params are supplied later in
		// addView.
		View v = LayoutInflater.from(snackView.getContext()).inflate(R.layout.snackbar_error_layout, null);

		TextView messageView = v.findViewById(R.id.tv_message);
		// feedType chooses the message colour: "snackbar_error" or "snackbar_done"; any other
		// value keeps the layout's default colour.
		if (TextUtils.equals(feedType, "snackbar_error")) {
			messageView.setTextColor(Color.parseColor("#FF5654"));
		} else if (TextUtils.equals(feedType, "snackbar_done")) {
			messageView.setTextColor(Color.parseColor("#FF0AC018"));
		}
		messageView.setText(errorMsg);

		LinearLayout.LayoutParams pliParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pliParam.gravity = Gravity.CENTER_HORIZONTAL;
		// Index 0 puts the custom view before the library's own message and action children.
		snackbarLayout.addView(v, 0, pliParam);

		// The icon is looked up only after the custom view is attached, so iv_icon is found inside
		// the inflated layout.
		ImageView imageView = snackbarLayout.findViewById(R.id.iv_icon);
		imageView.setImageResource(snackbarResId);

		mySnackbar.show();
	}

	public static void showToastResourceLong(int strId) {
		if (strId != 0) {
			// Id 0 is ignored; the toast is shown through showTextResource, so it is not centred.
			CustomToast.getInstance().showTextResource(strId, CustomToast.LENGTH_SHORT);
		}
	}

	public static void showToastMessage(String str){
		// Empty or null text is dropped; the short toast is shown through showText, so it is not
		// centred.
		if (!TextUtils.isEmpty(str)) {
			CustomToast.getInstance().showText(str, CustomToast.LENGTH_SHORT);
		}
	}
}
