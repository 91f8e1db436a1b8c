/*
 * Re-declares View.OnClickListener's single onClick under an app-level type.
 */
package app.ui.listener;

import android.view.View;

/**
 * 点击事件监听接口
 */
@SuppressWarnings("all")
public interface ClickListener extends View.OnClickListener {
    void onClick(View v);
}
