/*
 * Reads this app's background-data restriction state and reacts to it: it posts or cancels a
 * notification, opens the system screen for exempting the app, and shows a guide toast one second
 * later. getRestrictBackgroundStatus feeds showNotificationIfRestrictBackgroundData, while
 * showSettingGuideToastDelayed stores its toast in the static field that ToastShowRunnable reads
 * on the main thread.
 */
package com.skt.prod.phonebook.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.NotificationHelper;

import java.lang.reflect.Method;

public final class BackgroundDataRestriction {

    /**
     * Computed once at class load from 80 via PhoneBookUtils.getDpToPixel2 and used as the toast's
     * offset from the top.
     */
    private static final int toastYOffset = PhoneBookUtils.getDpToPixel2(80.0f);
    public static String ACTION_RESTRICT_BACKGROUND_CHANGED = "android.net.conn.RESTRICT_BACKGROUND_CHANGED";
    /**
     * One shared runnable: each showSettingGuideToastDelayed call posts it again, and every run
     * shows whatever toast the field holds at that moment.
     */
    private static Runnable showToastRunnable = new ToastShowRunnable();
    static Toast toast;

    @SuppressLint("InlinedApi")
    public static boolean goIgnoreBackGroundDataRestrictionsSettings(Activity activity) {
        boolean result = false;
        Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS,
                Uri.parse("package:" + TpdApplication.getInstance().getApplicationContext().getPackageName()));

        boolean isIntent = AppActivityHelper.getInstance().isIntentActivityAvailable(intent);
        if (isIntent) {
            activity.startActivity(intent);
            result = true;

        }
        return result;
    }

    public static int getRestrictBackgroundStatus() {
        // Below Android N the result is DISABLED; from N on the method is called by reflection,
        // and any failure also falls back to DISABLED.
        if (DeviceInfo.SDK_VERSION >= Build.VERSION_CODES.N) {
            ConnectivityManager cManager = (ConnectivityManager) TpdApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Method method = ConnectivityManager.class.getDeclaredMethod("getRestrictBackgroundStatus");
                return (int) method.invoke(cManager);

            } catch (Exception e) {
                return ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED;
            }
        }

        return ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED;
    }

    public static void showNotificationIfRestrictBackgroundData() {
        // Nothing happens until the user account is activated.
        if (AuthResetManager.getInstance().isUserAccountActivated()) {
            int status = getRestrictBackgroundStatus();
            // DISABLED and WHITELISTED both count as unrestricted: the notification is cancelled
            // and the popup flag is set to true.
            if (status != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                NotificationHelper.getInstance().cancelRestrictBackgroundDataNotification();
                AccountPreferences.getInstance().setNeedToShowRestrictBackgroundDataPopup(true);
            } else {
                NotificationHelper.getInstance().notifyRestrictBackgroundDataNotification();
            }
        }
    }

    public static void showSettingGuideToastDelayed(Activity activity) {
        toast = Toast.makeText(TpdApplication.getInstance(),
                activity.getString(R.string.restrict_background_data_setting_toast_message), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toastYOffset);
        TextView messageText = (TextView) toast.getView().findViewById(android.R.id.message);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        messageText.setPadding(20, 20, 20, 20);
        // A second call within that second replaces the toast, so both queued runs show the newer
        // one.
        TpdApplication.getInstance().getMainHandler().postDelayed(showToastRunnable, 1000);
    }

}
