/*
 * Shows the about screen: the app name with its version, a title bar whose click acts as back, and
 * two text links that open the service agreement and privacy policy pages in WebViewActivity.
 * initData and initViews look up views in the layout that onCreate sets, so they depend on it
 * being set first.
 */
package com.zallatro.walk.stepcount.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.DialogUtils;

import com.zallatro.walk.R;
import com.zallatro.walk.base.BaseActivity;
import com.zallatro.walk.common.view.CommentTitleView;
import com.zallatro.walk.webview.ui.WebViewActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initData() {
        TextView appNameTextView = findViewById(R.id.about_appname);
        // Formats name then version; e.g. name Walk and version 2.1 give Walk V2.1.
        String appNameText = String.format("%s V%s", DialogUtils.getAppName(), DialogUtils.getVersionName());
        appNameTextView.setText(appNameText);
    }

    @Override
    public void initViews() {
        final CommentTitleView aboutUsTitleView = findViewById(R.id.title_view);
        aboutUsTitleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                super.onTitleClick(v);
                onBackPressed();
            }
        });

        findViewById(R.id.about_agreement_text).setOnClickListener(this);
        findViewById(R.id.about_policy_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity listens to both links, so the clicked view's id picks which page opens; the
        // last argument is the page title.
        int id = v.getId();
        if (id == R.id.about_agreement_text) {
            WebViewActivity.loadUrl(getContext(), "https://docs.example/user_agreement.html", "《服务协议》");
        } else if (id == R.id.about_policy_text) {
            WebViewActivity.loadUrl(getContext(), "https://docs.example/privacy_policy.html", "《隐私政策》");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
