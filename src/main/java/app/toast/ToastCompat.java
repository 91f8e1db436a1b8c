/*
 * A Toast subclass that, on API 25 only, wraps the toast's internal handler before showing it, so
 * exceptions thrown while that handler processes messages are printed instead of propagating.
 * Reflection reads the toast's mTN field, then that object's mHandler, and installs a
 * CallbackWrapper as the handler's mCallback. makeText builds the same kind of toast from the
 * platform toast layout, so text toasts also pass through the hook.
 */
package app.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 兼容Android7.1版本的Toast
 */
@SuppressWarnings("all")
public class ToastCompat extends Toast {

    private static final String TAG = "ToastCompat";

    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.  Usually your {@link android.app.Application}
     *                or {@link android.app.Activity} object.
     */
    public ToastCompat(Context context) {

        super(context);
    }

    /**
     * Mirrors Toast.makeText but returns a ToastCompat, inflating the platform
     * transient_notification layout by resource name.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {

        Toast result = new ToastCompat(context);

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resources r = context.getResources();

        View v = inflate.inflate(r.getIdentifier("transient_notification", "layout", "android"), null);

        // The message id is resolved in the "android" package, so this relies on the platform
        // layout containing that TextView.
        TextView textView = v.findViewById(r.getIdentifier("message", "id", "android"));
        textView.setText(text);

        result.setView(v);

        result.setDuration(duration);

        return result;
    }

    public static Toast makeText(Context context, int resId, int duration)
            throws Resources.NotFoundException {

        return makeText(context, context.getResources().getText(resId), duration);
    }

    /**
     * Walks from the target's class up through its superclasses and returns the first declared
     * field with that name, or null when no class below Object declares it.
     */
    private static Field findField(final Object target, final String fieldName) {

        Class<?> targetClass = target.getClass();

        while (targetClass != Object.class) {

            try {

                return targetClass.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {

                // ignore
            }

            targetClass = targetClass.getSuperclass();
        }

        return null;
    }

    private static void setFieldValue(Object target, final String fieldName, final Object desired)
            throws Exception {

        final Field field = findField(target, fieldName);

        // The final bit is cleared through the accessFlags field of the Field class so even a
        // final field can be set; a missing target field makes this throw, and hookHandler catches
        // it.
        final Field modifiersField = Field.class.getDeclaredField("accessFlags");

        modifiersField.setAccessible(true);

        modifiersField.setInt(field,
                field.getModifiers() & ~Modifier.FINAL);

        if (!field.isAccessible()) {

            field.setAccessible(true);
        }

        field.set(target, desired);
    }


    private static Object getFieldValue(Object target, final String fieldName) throws Exception {

        final Field field = findField(target, fieldName);

        if (field != null) {

            if (!field.isAccessible()) {

                field.setAccessible(true);
            }

            return field.get(target);
        }

        return null;
    }

    public boolean isApi25() {

        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    @Override
    public void show() {

        // 适配兼容 android 7.1 吐司崩溃问题
        if (isApi25()) {

            // The hook is installed on every show call on API 25 and skipped on all other
            // versions.
            hookHandler();
        }

        super.show();
    }

    private void hookHandler() {

        try {

            final Object tn = getFieldValue(this, "mTN");

            if (tn != null) {

                final Object obj = getFieldValue(tn, "mHandler");

                if (obj == null) return;

                final Handler mHandler = (Handler) obj;

                final Handler.Callback wrapper = new CallbackWrapper(mHandler);

                // Handler.dispatchMessage offers each message to mCallback first, so from here
                // every message of that handler passes through the wrapper.
                setFieldValue(obj, "mCallback", wrapper);
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    public class CallbackWrapper implements Handler.Callback {

        private final Handler handler;

        public CallbackWrapper(final Handler handler) {

            this.handler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {

            try {

                // Runs the handler's own handleMessage inside a try, so any Throwable is printed
                // instead of being thrown on the handler's thread.
                handler.handleMessage(msg);
            } catch (Throwable e) {

                e.printStackTrace();
            }

            // Returning true tells dispatchMessage the message is handled, so handleMessage does
            // not run a second time.
            return true;
        }
    }
}
