/*
 * Inflates the title bar layout into this view and passes each click on the back control to the
 * OnTitleClickListener set last. With no listener set, a click does nothing.
 */
package com.zallatro.walk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zallatro.walk.R;

/**
 * Title bar of the inner screens; its back control calls the OnTitleClickListener.
 */
public class CommentTitleView extends LinearLayout {
    private OnTitleClickListener titleClickListener;

    public CommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_comment_title, this);
        // The click reads the field at click time, so a listener set after construction still
        // receives clicks.
        findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(v);
                }
            }
        });
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    /**
     * onTitleClick is empty by default, so a subclass overrides only what it needs.
     */
    public static abstract class OnTitleClickListener {
        public void onTitleClick(View v) {
        }
    }
}
