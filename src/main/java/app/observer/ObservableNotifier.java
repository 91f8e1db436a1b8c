package app.observer;

import java.util.Observable;

/**
 * 继承可观察类，向已添加的观察者发送通知
 */
@SuppressWarnings("all")
public class ObservableNotifier extends Observable {

    /**
     * 标记状态已改变，并通知观察者
     *
     * @param data 通知的数据
     */
    public void notifyChanged(Object data) {

        // 标记状态已改变
        setChanged();

        // 通知观察者
        notifyObservers(data);
    }
}
