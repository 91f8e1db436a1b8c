/*
 * Shows a web page under a title. loadUrl packs the address and the title into the intent as the
 * "url" and "title" extras. onCreate reads both back, puts the title in the title view and loads
 * the address in the WebView.
 */
package com.zallatro.walk.webview.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zallatro.walk.R;

/**
 * Shows a page such as the terms or the privacy policy under its title.
 */
public class WebViewActivity extends AppCompatActivity {

    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById can find the title view and the WebView
        // below.
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.webview_title)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
    }
}
