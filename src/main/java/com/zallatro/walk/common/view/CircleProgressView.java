/*
 * Draws a circular progress ring with an optional percentage label and two hint lines, and fills
 * it one segment at a time. startAnimation schedules a ProgressTask on a java.util.Timer. Every
 * 100 ms the task adds 10 to progress off the UI thread and requests a redraw through
 * postInvalidate. When isProgressAtRing reports the current segment's boundary, the task stops the
 * timers and posts the listener callback to the UI thread. progress, segmentCount and the timer
 * fields are shared by the timer thread and the UI thread, and resetProgress returns the ring to
 * zero so segments can be run again.
 */
package com.zallatro.walk.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zallatro.walk.R;
import com.zallatro.walk.utils.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CircleProgressView extends View {

    private float textSize;
    private float strokeWidth;
    private int textColor;
    private int fillColor;
    private int progressColor;
    private int trackColor;
    private final RectF arcRect;
    private final Paint paint;
    private boolean showText;
    private int progress;
    /**
     * Progress units in one full ring; the circle_complete_progress attribute can replace the
     * default.
     */
    private int maxProgress = 3000;
    private int totalLimit;
    /**
     * Number of equal parts the ring is split into; each accepted startAnimation call fills one of
     * them.
     */
    private int totalSegmentCount = 3;
    /**
     * Counts segments started, not finished, because startAnimation increments it before the timer
     * runs.
     */
    private int segmentCount;
    private final int step = 2;
    /**
     * When true, startAnimation returns at once; this is a flag of its own, separate from View's
     * enabled state.
     */
    private boolean enabled;
    private String txtHint1,txtHint2;
    /**
     * task and timer are non-null only while a segment animates; startAnimation treats a null
     * timer as "not running".
     */
    private ProgressTask task;
    private Timer timer;
    private OnActionListener listener;
    private Context context;
    private static final String TAG = "CircleProgressView";

    public class ProgressTask extends TimerTask {
        private ProgressTask() {}

        @Override
        public void run() {
            // Runs on the timer thread; with 3000 over 3 segments each 1000-unit segment takes 100
            // ticks, about 10 seconds.
            progress += 10;
            setProgressNotInUiThread(progress);
            // Stops at the end of the segment just entered: startAnimation already incremented
            // segmentCount, so with 3 segments of 1000 the first run stops at 1000.
            if(isProgressAtRing(progress, segmentCount)){
                // Cancelling here prevents further ticks past the boundary and clears timer so the
                // next startAnimation is accepted.
                stopTimers();
                // post moves the callback onto the UI thread, where segmentCount is read at the
                // moment it runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgressChanged(segmentCount, totalSegmentCount);
                        }
                    }
                });
            }
        }

    }

    /**
     * True once currentProgress reaches the boundary of segment segmentCount, or maxProgress in any
     * case; the last segment uses maxProgress itself so any remainder from the integer division is
     * still covered.
     */
    private boolean isProgressAtRing(final int currentProgress, int segmentCount) {
        if(currentProgress >= maxProgress){
            return true;
        }
        boolean must = false;
        // Integer division: maxProgress 3000 with 4 segments gives 750, and a zero
        // totalSegmentCount throws ArithmeticException.
        int segmentSize = maxProgress / totalSegmentCount;
        if(segmentCount >= totalSegmentCount){
            must = (currentProgress >= maxProgress);
        }
        else{
            // With segmentSize 1000 and segmentCount 2 this becomes true from 2000 onward; with
            // segmentCount 0 the boundary is 0, so any progress counts as reached.
            must = (currentProgress >= segmentSize * segmentCount);
        }
        return must;
    }

    /**
     * Can be called when nothing runs; nulling both fields lets startAnimation schedule a new
     * timer later.
     */
    private void stopTimers(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(task != null){
            task.cancel();
            task = null;
        }
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getTotalSegmentCount() {
        return totalSegmentCount;
    }

    public String getTxtHint1() {
        return txtHint1;
    }

    public String getTxtHint2() {
        return txtHint2;
    }

    /**
     * True only when every segment has been started and progress has reached maxProgress.
     */
    public boolean isComplete(){
        if(segmentCount >= totalSegmentCount){
            if(progress >= maxProgress){
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the listener and context and clears enabled, but leaves progress and its drawing as
     * they were.
     */
    public void reset(){
        listener = null;
        stopTimers();
        context = null;
        segmentCount = 0;
        enabled = false;
    }

    /**
     * Keeps the listener; zeroing both counters lets startAnimation begin again from the first
     * segment.
     */
    public void resetProgress(){
        stopTimers();
        segmentCount = 0;
        progress = 0;
        invalidate();
    }

    /**
     * Does nothing while enabled is true, after the last segment has started, or while a timer is
     * already running; each accepted call moves segmentCount on by one before the timer starts.
     */
    public synchronized void startAnimation() {
        if (enabled) {
            return;
        }
        if (segmentCount >= totalSegmentCount) {
            return;
        }
        // Guards against scheduling a second timer; incrementing first makes ProgressTask aim for
        // the next boundary.
        if(timer == null) {
            segmentCount++;
            timer = new Timer();
            task = new ProgressTask();
            // No initial delay, then one tick every 100 ms.
            timer.schedule(task, 0, 100);
        }
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
            trackColor = typedArray.getColor(R.styleable.CircleProgressView_circle_track_color, Color.rgb(230, 230, 230));
            fillColor = typedArray.getColor(R.styleable.CircleProgressView_circle_fill_color, Color.argb(0, 0, 0, 0));
            progressColor = typedArray.getColor(R.styleable.CircleProgressView_circle_progress_color, Color.rgb(0xff, 0x32, 0x00));
            textColor = typedArray.getColor(R.styleable.CircleProgressView_circle_text_color, Color.rgb(0xff, 0xff, 0xff));
            // These fallbacks are raw pixel values, while the branch without attributes passes 15
            // and 4 through ScreenUtils.dp2px.
            textSize = typedArray.getDimensionPixelSize(R.styleable.CircleProgressView_circle_text_size, 15);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgressView_circle_stroke_width, 4);
            totalSegmentCount = typedArray.getDimensionPixelSize(R.styleable.CircleProgressView_circle_segment_count, 3);
            showText = typedArray.getBoolean(R.styleable.CircleProgressView_circle_show_text, false);
            this.maxProgress = typedArray.getInt(R.styleable.CircleProgressView_circle_complete_progress, 3000);
            typedArray.recycle();
        } else {
            // Without attributes, showText stays false and maxProgress and totalSegmentCount keep
            // their field defaults of 3000 and 3.
            textSize = ScreenUtils.dp2px(15.0F);
            strokeWidth = ScreenUtils.dp2px(4.0F);
            fillColor = Color.argb(0, 0, 0, 0);
            trackColor = Color.rgb(230, 230, 230);
            progressColor = Color.rgb(0xff, 0x32, 0x00);
            textColor = Color.rgb(0xff, 0xff, 0xff);
        }
        this.context = context;
        arcRect = new RectF();
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        // Uses the smaller side so the ring stays circular; a 200x300 view draws inside the
        // top-left 200x200 square.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        // 设置画笔相关属性
        paint.setAntiAlias(true);
        paint.setColor(trackColor);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        //设置空心的样式
        //圆角
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 位置
        arcRect.left = strokeWidth / 2; // 左上角x
        arcRect.top = strokeWidth / 2; // 左上角y
        arcRect.right = width - strokeWidth / 2; // 右下角x
        arcRect.bottom = height - strokeWidth / 2; // 右下角y

        // 绘制底色圆环
        canvas.drawArc(arcRect, -90, 360, false, paint);
        //更新进度
        paint.setColor(progressColor); // 设置进度的颜色

        // Sweeps clockwise from 12 o'clock in proportion to progress; 1500 of 3000 sweeps 180
        // degrees.
        canvas.drawArc(arcRect, -90, (360 * (((float) progress / maxProgress))), false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setAntiAlias(true);
        // The fill disk is inset by the full stroke width so it sits inside the ring; useCenter
        // true with a 360 sweep draws a full disk, and the default fill colour is fully
        // transparent.
        arcRect.left = strokeWidth;
        arcRect.top = strokeWidth;
        arcRect.right = width - strokeWidth;
        arcRect.bottom = height - strokeWidth;
        canvas.drawArc(arcRect, -90, 360, true, paint);

        // 内部文字
        if (showText) {
            paint.setStrokeWidth(2);
            // The texts take textColor, not the fill colour set just before.
            paint.setColor(textColor);
            // Shows progress as a percentage of maxProgress; 1500 of 3000 reads "50%".
            String percentage = this.progress * 100 / maxProgress + "%";
            // Text size is a quarter of the side, and adding half of it to the centre places the
            // baseline near the middle: side 200 gives size 50 and baseline y 125.
            int textHeight = height / 4;
            paint.setTextSize(textHeight);
            int percentageWidth = (int) paint.measureText(percentage, 0,
                    percentage.length());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(percentage, width / 2 - percentageWidth / 2, height / 2
                    + textHeight / 2, paint);
            paint.setStrokeWidth(2);
            if(!TextUtils.isEmpty(txtHint1)){
                percentage = txtHint1;
                // Hints use one-eighth of the side; txtHint1 centres on the upper quarter line and
                // txtHint2 on the three-quarter line.
                textHeight = height / 8;
                paint.setTextSize(textHeight);
                paint.setColor(textColor);
                percentageWidth = (int) paint.measureText(percentage, 0,
                        percentage.length());
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(percentage, width / 2 - percentageWidth / 2, height / 4
                        + textHeight / 2, paint);
            }
            if(!TextUtils.isEmpty(txtHint2)){
                percentage = txtHint2;
                textHeight = height / 8;
                paint.setTextSize(textHeight);
                percentageWidth = (int) paint.measureText(percentage, 0,
                        percentage.length());
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(percentage, width / 2 - percentageWidth / 2, height * 3/ 4
                        + textHeight / 2, paint);
            }
        }
    }

    /**
     * onProgressChanged arrives on the UI thread after each animated segment reaches its boundary.
     */
    public interface OnActionListener {
        void onProgressChanged(int segmentCount,int totalCount);
        void onClick(View v);
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Changes only the counter, with no progress change or redraw; the next startAnimation
     * increments from this value.
     */
    public void setSegmentCount(int count) {
        this.segmentCount = count;
    }

    /**
     * Values above the total are clamped and progress jumps to that boundary: segment 2 of 3 with
     * 3000 gives 2000. Negative values pass through unchanged.
     */
    public void setSegmentProgress(int segmentCount) {
        if(segmentCount > totalSegmentCount){
            segmentCount = totalSegmentCount;
        }
        this.segmentCount = segmentCount;
        this.progress = segmentCount * (maxProgress/totalSegmentCount);
        invalidate();
    }

    /**
     * No redraw here; the new value is also an integer divisor in onDraw and the segment maths, so
     * zero would throw there.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // Derives the segment count from progress: 2500 of 3000 over 3 segments gives
        // segmentCount 2.
        this.segmentCount = progress / (maxProgress/totalSegmentCount);
        this.progress = progress;
        invalidate();
    }

    /**
     * Unlike setProgress, segmentCount stays as it is; postInvalidate is used because this may run
     * off the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        //非UI线程调用
        postInvalidate();
    }

    public void setTotalLimit(int totalLimit) {
        this.totalLimit = totalLimit;
    }

    /**
     * No redraw; zero makes the segment-size divisions in isProgressAtRing, setSegmentProgress and
     * setProgress throw.
     */
    public void setTotalSegmentCount(int totalSegmentCount) {
        this.totalSegmentCount = totalSegmentCount;
    }
    /**
     * Hints are drawn only while showText is true, and null or empty hints are skipped.
     */
    public void setTxtHint1(String txtHint1) {
        this.txtHint1 = txtHint1;
    }

    public void setTxtHint2(String txtHint2) {
        this.txtHint2 = txtHint2;
    }
}
