/*
 * Launch screen that lets the user into MainActivity only after two steps, in order: privacy
 * consent, then, on Android 10 and above, the activity recognition permission. Consent is stored
 * in PrefsHelper under agree_privacy_service, so the dialog appears only until it is accepted, and
 * declining ends the process. The permission step either starts MainActivity, asks the system with
 * request code 1 and continues in onRequestPermissionsResult, or sends the user to the app's
 * settings screen. The forward path and the settings path both finish the splash, so it does not
 * stay on the back stack.
 */
package com.zallatro.walk.start.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.ui.main.fragment.dialog.PrivacyDialog;
import app.util.Logger;
import app.util.PrefsHelper;
import app.util.SnackbarUtils;

import com.zallatro.walk.R;
import com.zallatro.walk.WalkApplication;
import com.zallatro.walk.stepcount.MainActivity;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";

    // 检查的权限 Android 安卓 10 以下默认开启，10及以上需要手动检查
    private void checkActivityRecognition() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q /*29*/){
            Log.d(TAG,"[权限]ACTIVITY_RECOGNITION 未获得");
            int hasActivityPermission = ContextCompat.checkSelfPermission(SplashActivity.this, "android.permission.ACTIVITY_RECOGNITION");
            if (hasActivityPermission != PackageManager.PERMISSION_GRANTED) {
                // 如果用户已拒绝过，则此时需要进入设置权限界面打开

                boolean shouldShowRequestRationale= ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, "android.permission.ACTIVITY_RECOGNITION");
                // A true rationale flag means the user has already denied once; this code then
                // sends them to settings instead of asking again.
                if(shouldShowRequestRationale){
                    Log.d(TAG, "[权限]ACTIVITY_RECOGNITION 以拒绝，需要进入设置权限界面打开");
                    openAppSettings();
                }else{
                    // Request code 1 is the only code onRequestPermissionsResult acts on.
                    ActivityCompat.requestPermissions(SplashActivity.this, new String[] {"android.permission.ACTIVITY_RECOGNITION"}, 1);
                    Log.d(TAG, "[权限]ACTIVITY_RECOGNITION 未彻底拒绝拒绝，请求用户同意");
                }
            } else {
                // 已有授权
               startMainActivity();
            }
        }else{
            startMainActivity();
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(WalkApplication.getInstance(), MainActivity.class);
        // Passes on the launching intent's jump_url extra, which is null when absent. Finishing
        // the splash means back from MainActivity does not return here.
        intent.putExtra("jump_url", getIntent().getStringExtra("jump_url"));
        startActivity(intent);
        this.finish();
    }

    private void requestServicePermission() {
        Logger.logVerbose(TAG, "requstServicePermission-->");
        boolean agreedPrivacy=PrefsHelper.getInstance().getBooleanDefault("agree_privacy_service", false);
        if(!agreedPrivacy){
            // Neither back nor an outside tap closes the dialog, so only onCancel or onConfirm
            // moves the flow on.
            PrivacyDialog dialog=PrivacyDialog.newInstance(this).withCancelable(false).withCanceledOnTouchOutside(false).withListener(new PrivacyDialog.PrivacyDialogListener() {
                @Override
                public void onCancel() {
                    System.exit(0);
                }

                @Override
                public void onConfirm() {

                    // Stored before the permission check, so consent is not asked again even if
                    // the permission is later refused.
                    PrefsHelper.getInstance().putBoolean("agree_privacy_service", true);
                    SplashActivity.this.checkActivityRecognition();
                }
            });
            dialog.show();
        }else{
            checkActivityRecognition();
        }
    }
    /**
     * Finishes the splash, so the permission is checked again only when the splash is next
     * created.
     */
    private void openAppSettings() {
        SnackbarUtils.showToast("请开启计步权限才能正常使用app");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A launcher tap while the app's task is already running would put a second splash on top;
        // finishing here returns the user to the existing screens instead.
        if (!isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);

        requestServicePermission();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case 1:
                // One permission was requested, so this runs once. If the request is interrupted
                // and both arrays are empty, the loop does nothing and the splash stays on screen.
                for(int i=0;i<permissions.length;i++){
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        Log.d(TAG, "[权限]ACTIVITY_RECOGNITION 申请成功");
                        startMainActivity();
                    }else {
                        Log.d(TAG, "[权限]ACTIVITY_RECOGNITION 申请失败");
                        openAppSettings();
                    }
                }
                break;
            default:
                break;
        }

    }

}
