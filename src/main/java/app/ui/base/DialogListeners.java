/*
 * Groups the callback interfaces that dialogs use for actions and for delivering a typed value.
 */
package app.ui.base;

/**
 * Callback interfaces for dialogs.
 */
public interface DialogListeners {
    public interface ActionListener {
        void onAction();

        void onCancel();
    }


    public interface ValueListener<V> {
        void onValue(V v);

        void onReady();
    }


}
