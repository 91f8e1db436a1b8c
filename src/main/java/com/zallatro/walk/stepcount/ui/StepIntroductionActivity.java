/*
 * Shows introduction images passed in the launching intent under introduce_imgs, one below
 * another, and closes at once if the list is missing or empty. initViews wires the back title and
 * finds contentLayout, which initData then fills through addIntroImages, so initViews must run
 * before initData.
 */
package com.zallatro.walk.stepcount.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.BitmapUtils;
import app.util.DialogUtils;

import com.zallatro.walk.R;
import com.zallatro.walk.base.BaseActivity;
import com.zallatro.walk.common.view.CommentTitleView;
import com.zallatro.walk.stepcount.bean.WalkIndexBean;

import java.util.ArrayList;

public class StepIntroductionActivity extends BaseActivity {

    private LinearLayout contentLayout;

    /**
     * Adds one full-width ImageView per entry. Each height is scaled to keep the image's
     * width-to-height ratio. Each image is downloaded off the main thread and then shown.
     */
    private void addIntroImages(ArrayList<WalkIndexBean.HelpImg30300Bean> introImages) {
        int screenWidth = DialogUtils.getScreenWidth();
        for (WalkIndexBean.HelpImg30300Bean helpImgBean : introImages) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            int height;
            try {
                int oriWidth = Integer.parseInt(helpImgBean.getWidth());
                int oriHeight = Integer.parseInt(helpImgBean.getHeight());
                // Multiplying before dividing keeps integer precision: a 750x1224 image on a
                // 1080-pixel-wide screen gets 1224*1080/750 = 1762.
                height = oriHeight * screenWidth / oriWidth;
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
                // 宽高解析失败时使用默认比例
                height = screenWidth * 612 / 375;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            imageView.setLayoutParams(layoutParams);
            // Each view is added at its final height before its bitmap arrives, so the stack keeps
            // its layout while downloads finish in any order.
            contentLayout.addView(imageView);
            new Thread(() -> {
                Bitmap bitmap = BitmapUtils.downloadBitmap(helpImgBean.getImg_path());
                // Views may only be changed on the UI thread, so the downloaded bitmap is posted
                // back with runOnUiThread.
                runOnUiThread(() -> imageView.setImageBitmap(bitmap));
            }).start();
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        final ArrayList<WalkIndexBean.HelpImg30300Bean> imgs =
                intent.getParcelableArrayListExtra("introduce_imgs");
        // Null and empty lists both end the activity, since there would be no images to show.
        if (null != imgs && imgs.size() > 0) {
            addIntroImages(imgs);
        } else {
            finish();
        }
    }

    @Override
    public void initViews() {
        final CommentTitleView transparentTitle = findViewById(R.id.title_view);
        transparentTitle.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                super.onTitleClick(v);
                onBackPressed();
            }
        });

        contentLayout = findViewById(R.id.introduction_content_ly);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_introduction);
    }

}
