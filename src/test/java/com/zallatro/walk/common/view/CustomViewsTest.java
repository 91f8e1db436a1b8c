/*
 * Draws and drives the custom views inside AboutUsActivity's container: the segmented circle
 * progress, the round image, the gold reward view and the step ring. attach gives a view a fixed
 * square size and lays it out at once, and draw renders it into a bitmap. The tests then assert on
 * state getters and on sampled pixel colours. Native graphics mode is used so those pixels are
 * really painted.
 */
package com.zallatro.walk.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallatro.walk.Host;
import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.bean.ReportStepBean;
import com.zallatro.walk.stepcount.bean.WalkIndexBean;
import com.zallatro.walk.stepcount.ui.AboutUsActivity;
import com.zallatro.walk.stepcount.ui.view.StepCountProgressView;
import com.zallatro.walk.stepcount.ui.view.WalkGoldView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {
    private AboutUsActivity activity;

    @Before
    public void setUp() {
        // A real activity provides the themed context and the container that the views are added
        // to.
        activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    /**
     * Added views aren't laid out until a layout pass, so measuring with EXACTLY specs and calling
     * layout here gives the view its size before drawing; draw needs a non-zero width and height.
     */
    private <T extends View> T attach(T view, int size) {
        ((ViewGroup) activity.findViewById(R.id.container)).addView(view, size, size);
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        return view;
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void circleProgressRunsOneSegmentPerStartUntilComplete() throws InterruptedException {
        // Built from an attribute set, so the view reads the same attributes it would read from a
        // layout.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circle_complete_progress, "30")
                .addAttribute(R.attr.circle_show_text, "true").build();
        CircleProgressView view = attach(new CircleProgressView(activity, attrs), 100);
        final List<String> segments = new ArrayList<>();
        // The listener records each segment as segmentCount/totalCount.
        view.setOnActionListener(new CircleProgressView.OnActionListener() {
            @Override
            public void onProgressChanged(int segmentCount, int totalCount) {
                segments.add(segmentCount + "/" + totalCount);
            }

            @Override
            public void onClick(View v) {
            }
        });

        // Each start advances one segment, and the fourth start, after the third of three, adds
        // nothing. The real 250 ms sleep plus running the looper's due tasks lets each run end
        // before the next start.
        for (int run = 0; run < 4; run++) {
            view.startAnimation();
            Thread.sleep(250);
            Host.idle(0);
        }

        assertEquals(Arrays.asList("1/3", "2/3", "3/3"), segments);
        assertTrue(view.isComplete());
        // A full ring: the top of the circle has the progress colour.
        Bitmap full = draw(view);
        // The point (50, 2) lies on the ring near the top of the 100×100 view.
        assertEquals(Color.rgb(0xff, 0x32, 0x00), full.getPixel(50, 2));
        // The percentage shows in the text colour (white) over the transparent fill.
        int white = 0;
        // Counts white pixels in the middle band where the percentage text is drawn.
        for (int x = 20; x < 80; x++) {
            for (int y = 30; y < 70; y++) {
                white += full.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(white > 0);

        // Resetting clears completion and repaints the track in light grey; a new start right
        // afterwards doesn't raise the segment count until the looper runs.
        view.resetProgress();
        assertFalse(view.isComplete());
        assertEquals(Color.rgb(230, 230, 230), draw(view).getPixel(50, 2));
        view.setEnable(true);
        view.startAnimation();
        assertEquals(0, view.getSegmentCount());
    }

    @Test
    public void circleProgressDerivesSegmentsFromProgress() {
        CircleProgressView view = new CircleProgressView(activity);
        // A progress of 2500 gives 2 segments; a segment progress of 5 leaves the count at 3 and
        // marks the view complete.
        view.setProgress(2500);
        assertEquals(2, view.getSegmentCount());
        view.setSegmentProgress(5);
        assertEquals(3, view.getSegmentCount());
        assertTrue(view.isComplete());
    }

    @Test
    public void roundImageReadsItsAttributesAndClipsToItsShape() {
        // Border and radius given in px read back unchanged, and the border colour #0000ff is
        // Color.BLUE.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.round_shape, "circle")
                .addAttribute(R.attr.round_border_width, "4px")
                .addAttribute(R.attr.round_radius, "10px")
                .addAttribute(R.attr.round_border_color, "#0000ff").build();
        RoundImageView view = new RoundImageView(activity, attrs);
        assertEquals(RoundImageView.SHAPE_CIRCLE, view.getShape());
        assertEquals(4f, view.getBorderSize(), 0);
        assertEquals(10f, view.getRoundRadius(), 0);
        assertEquals(Color.BLUE, view.getBorderColor());

        Bitmap green = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        view.setImageBitmap(green);
        // At 100×100 the centre shows the image, a point 2 px from the top edge lies inside the 4
        // px border, and the corner lies outside the circle and stays transparent.
        Bitmap drawn = draw(attach(view, 100));
        assertEquals(Color.GREEN, drawn.getPixel(50, 50));
        assertEquals(Color.BLUE, drawn.getPixel(50, 2));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(2, 2));

        // FIT_XY must be rejected with IllegalArgumentException; reaching the next line fails the
        // test.
        try {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            throw new AssertionError("FIT_XY accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Builds a reward with the given receive state and data type and a coin value of 88.
     */
    private static WalkIndexBean.TimeRewardConfigListBean reward(String state, String dataType) {
        WalkIndexBean.TimeRewardConfigListBean bean = new WalkIndexBean.TimeRewardConfigListBean();
        bean.setReceive_state(state);
        bean.setData_type(dataType);
        bean.setCoin("88");
        return bean;
    }

    @Test
    public void goldShowsOnlyRewardsThatCanBeReceived() {
        WalkGoldView gold = new WalkGoldView(activity);
        TextView description = gold.findViewById(R.id.walk_gold_desc);

        // Receive state 0 shows the reward with its coin number and description.
        gold.bindReward(reward("0", "2"), 0);
        assertEquals(View.VISIBLE, gold.getVisibility());
        assertTrue(gold.isEnabled());
        assertEquals("88", ((TextView) gold.findViewById(R.id.walk_gold_num)).getText().toString());
        assertEquals(View.VISIBLE, description.getVisibility());

        // State 1 hides the view but keeps its space and leaves it enabled.
        gold.bindReward(reward("1", "2"), 0);
        assertEquals(View.INVISIBLE, gold.getVisibility());
        assertTrue(gold.isEnabled());

        // A null reward disables the view.
        gold.bindReward(null, 0);
        assertFalse(gold.isEnabled());

        // setCoinNum with a coin shows the view without the description, and an empty coin hides
        // and disables it.
        gold.setCoinNum("12", -1);
        assertEquals(View.VISIBLE, gold.getVisibility());
        assertEquals(View.GONE, description.getVisibility());
        gold.setCoinNum("", 0);
        assertEquals(View.INVISIBLE, gold.getVisibility());
        assertFalse(gold.isEnabled());
    }

    @Test
    public void stepRingSweepsThenStopsAtTheStepShare() {
        StepCountProgressView steps = attach(new StepCountProgressView(activity), 200);
        CircleProgressView ring = steps.findViewById(R.id.progressbar);
        TextView count = steps.findViewById(R.id.step_count_tv);

        // After showStepCount with animation and a second of idling, 7000 completes the ring while
        // 3000 fills one segment.
        steps.showStepCount("7000", null, null, true);
        Host.idle(1000);
        assertTrue(ring.isComplete());
        assertEquals("7000", count.getText().toString());

        steps.showStepCount("3000", null, null, true);
        Host.idle(1000);
        assertEquals(1, ring.getSegmentCount());

        // A non-numeric count is shown as given; setStepNum(1500) then leaves the ring at no
        // segment.
        steps.showStepCount("abc", null, null, false);
        assertEquals("abc", count.getText().toString());
        steps.setStepNum(1500);
        assertEquals(0, ring.getSegmentCount());
        assertEquals("1500", count.getText().toString());

        // setStepCountData takes the count from walk_num, and 6500 completes the ring.
        ReportStepBean report = new ReportStepBean(android.os.Parcel.obtain());
        report.setWalk_num("6500");
        steps.setStepCountData(report);
        assertTrue(ring.isComplete());
        assertEquals("6500", count.getText().toString());
    }
}
