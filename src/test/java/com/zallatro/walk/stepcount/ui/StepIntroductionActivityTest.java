/*
 * Robolectric tests of StepIntroductionActivity, which takes a list of help images from the
 * "introduce_imgs" intent extra. Each test builds image beans through their Parcel creator, starts
 * the activity with a real intent, and inspects the resulting views. The tests check that each
 * entry becomes one full-width image sized by its ratio, that the file's bitmap is loaded, that
 * the back button finishes the screen, and that an empty or absent list finishes it at once.
 */
package com.zallatro.walk.stepcount.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallatro.walk.Host;
import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.bean.WalkIndexBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Native graphics mode lets the PNG written to disk be encoded and decoded as a real bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StepIntroductionActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The three strings are written in sequence, then the position is rewound to 0 so the creator
     * reads them from the start.
     */
    private static WalkIndexBean.HelpImg30300Bean image(File file, String width, String height) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(file.toURI().toString());
        parcel.writeString(width);
        parcel.writeString(height);
        parcel.setDataPosition(0);
        return WalkIndexBean.HelpImg30300Bean.CREATOR.createFromParcel(parcel);
    }

    /**
     * The extra is put only when the list is non-null, so null tests the case where the extra is
     * absent entirely.
     */
    private static StepIntroductionActivity start(ArrayList<WalkIndexBean.HelpImg30300Bean> images) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepIntroductionActivity.class);
        if (images != null) {
            intent.putParcelableArrayListExtra("introduce_imgs", images);
        }
        return Robolectric.buildActivity(StepIntroductionActivity.class, intent).setup().get();
    }

    @Test
    public void oneFullWidthImagePerEntryAtItsRatio() throws IOException, InterruptedException {
        File png = folder.newFile("intro.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 15, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<WalkIndexBean.HelpImg30300Bean> images = new ArrayList<>();
        images.add(image(png, "750", "375"));
        // The file does not exist, the width is not a number and the height is null, yet a height
        // is still expected below.
        images.add(image(new File(folder.getRoot(), "none.png"), "wide", null));
        StepIntroductionActivity activity = start(images);

        LinearLayout content = activity.findViewById(R.id.introduction_content_ly);
        assertEquals(2, content.getChildCount());
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        ImageView first = (ImageView) content.getChildAt(0);
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, first.getLayoutParams().width);
        // The 750 by 375 entry is 2:1, so a 320-pixel-wide screen gives a height of 160.
        assertEquals(width / 2, first.getLayoutParams().height);
        // The drawable is set later, so this polls up to 100 times at 20 ms (about two seconds)
        // before checking it.
        for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
            Thread.sleep(20);
            Host.idle(0);
        }
        // A width of 30 confirms that the bitmap came from the file written above.
        assertEquals(30, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        assertEquals(width * 612 / 375, content.getChildAt(1).getLayoutParams().height);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noImagesClosesTheScreen() {
        assertTrue(start(new ArrayList<WalkIndexBean.HelpImg30300Bean>()).isFinishing());
        assertTrue(start(null).isFinishing());
    }
}
