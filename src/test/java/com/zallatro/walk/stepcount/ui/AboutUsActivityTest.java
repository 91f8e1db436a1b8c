/*
 * Sets up AboutUsActivity and checks that it shows the app name with its version, that each of its
 * two link texts opens WebViewActivity with its own url and title extras, and that the back
 * control finishes it.
 */
package com.zallatro.walk.stepcount.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zallatro.walk.R;
import com.zallatro.walk.webview.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsNameAndVersionAndOpensItsLinks() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The name label joins the app name and a "V"-prefixed version after a space.
        assertEquals("走路计步 V1.0.0", ((TextView) activity.findViewById(R.id.about_appname)).getText().toString());

        // Each link is a click on a plain view that starts WebViewActivity, checked from the next
        // recorded intent.
        activity.findViewById(R.id.about_agreement_text).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://docs.example/user_agreement.html", agreement.getStringExtra("url"));
        assertEquals("《服务协议》", agreement.getStringExtra("title"));

        activity.findViewById(R.id.about_policy_text).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://docs.example/privacy_policy.html", policy.getStringExtra("url"));
        assertEquals("《隐私政策》", policy.getStringExtra("title"));

        // The title bar's back control finishes the activity.
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
