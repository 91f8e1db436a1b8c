/*
 * Keeps a static list of activities so they can all be closed together: push appends one, pop
 * removes it, and finishAll calls finish on each in the order pushed, then empties the list.
 */
package app.lifecycle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity的管理栈
 */
@SuppressWarnings("all")
public class ActivityStack {

    /**
     * 页面栈
     */
    private static List<AppCompatActivity> activities = new ArrayList<>();

    /**
     * 添加页面到页面栈
     *
     * @param activity 当前页面
     */
    public static void push(AppCompatActivity activity) {

        activities.add(activity);
    }

    /**
     * 页面栈出页
     */
    public static void finishAll() {

        if (null != activities) {

            for (AppCompatActivity activity : activities) {

                activity.finish();
            }

            activities.clear();
        }
    }

    /**
     * 将当前页面从页面栈移除
     *
     * @param activity 当前页面
     */
    public static void pop(AppCompatActivity activity) {

        try {

            // Only the first equal entry is removed; an activity not in the list leaves it
            // unchanged, and any exception is swallowed.
            activities.remove(activity);
        } catch (Exception e) {
        }
    }
}
