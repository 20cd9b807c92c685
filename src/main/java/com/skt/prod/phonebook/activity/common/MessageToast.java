/*
 * Shows toast messages from any thread. Calls made off the main looper are posted to the
 * application's main handler as a ToastRunnable, and the toast itself is built in
 * showToastInternal under the class lock. When reuse is requested and a toast already exists, that
 * toast is kept and its view alternates between two cached views, with only the text swapped.
 * Otherwise both cached views are rebuilt, and a new toast wraps the current one and becomes the
 * toast that later reuse calls update.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.phonebook.application.TpdApplication;

public final class MessageToast extends Toast {

    public static final long DURATION_SHORT_IN_MILLIS = 2000;
    public static final long DURATION_LONG_IN_MILLIS = 3500;

    private static View[] views = new View[2];
    private static int viewIndex = 0;
    private static String emptyText = "";

    static Toast lastToast = null;

    public MessageToast(Context context) {
        super(context);
    }

    public static void showToastMessage(Context context, int msgId, int duration, boolean reusable) {
        showToastMessage(context, context.getString(msgId), duration, reusable);
    }

    public static void showToastMessage(Context context, int msgId, int duration) {
        showToastMessage(context, msgId, duration, true);
    }

    public static void showToastMessage(Context context, CharSequence msgstring, int duration) {
        showToastMessage(context, msgstring, duration, true);
    }

    /**
     * Any exception raised while showing or posting is swallowed, so callers never see a failure.
     */
    public static void showToastMessage(Context context, CharSequence msgstring, int duration, boolean reusable) {
        try {
            // if Thread is Main UI Thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToastInternal(context, msgstring, duration, reusable);
            }
            // if Thread is Background Thread
            else {
                TpdApplication.getInstance().getMainHandler().post(new ToastRunnable(msgstring, duration, reusable));
            }
        } catch (Exception e) {/* ignore */
        }
    }

    static synchronized void showToastInternal(Context context, CharSequence msgstring, int duration, boolean reusable) {

        if (reusable && lastToast != null) {

            // Steps to the other cached view on each reuse: with two views, index 0 goes to 1,
            // then 1 wraps back to 0.
            if (++viewIndex >= views.length)
                viewIndex = 0;

            View view = views[viewIndex];

            TextView textView = (TextView) view.findViewById(android.R.id.message);

            textView.setText(msgstring);

            lastToast.setDuration(duration);
            lastToast.setView(view);

        } else {

            for (int i = 0; i < views.length; i++) {
                // Both slots are filled from new text toasts, so a later reusable call finds a
                // view at either index.
                views[i] = Toast.makeText(context, msgstring, duration).getView();
            }

            View view = views[viewIndex];

            // Text toasts that the system draws (Android 11 on) come without a view to reuse.
            if (view == null) {
                Toast.makeText(context, msgstring, duration).show();
                return;
            }

            TextView textView = (TextView) view.findViewById(android.R.id.message);

            textView.setText(msgstring);

            Toast toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(view);

            lastToast = toast;
        }

        lastToast.show();
    }

}
