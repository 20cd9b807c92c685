/*
 * Caches Android system service managers for the whole process behind one static instance. Each
 * getter asks the application context for its service the first time and keeps the handle in a
 * field. Later calls return the stored handle without asking the system again, as long as the
 * first lookup gave a non-null result.
 */
package com.skt.prod.comm.lib.calllog;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.skt.prod.comm.lib.app.CommApplication;

/**
 * Holds one lazily fetched handle per system service, all obtained from the application context.
 */
public final class SystemServices {

    /**
     * Created eagerly when the class loads, so CommApplication must already have an instance at
     * that point.
     */
    private static final SystemServices instance = new SystemServices();

    /**
     * Always the same object, created when the class is loaded.
     */
    public static SystemServices getInstance() {
        return instance;
    }

    /**
     * Uses the application context so cached managers never keep an Activity alive.
     */
    private Context appContext = CommApplication.getInstance().getApplicationContext();

    /**
     * All handles start null, and none is requested until its getter is first called.
     */
    private ActivityManager activityManager;
    private ConnectivityManager connectivityManager;
    private PowerManager powerManager;
    private WindowManager windowManager;
    private AlarmManager alarmManager;
    private TelephonyManager telephonyManager;
    private AudioManager audioManager;
    private InputMethodManager inputMethodManager;
    private Vibrator vibrator;

    /**
     * Each getter fetches its service on first call and returns the cached handle afterwards;
     * getSystemService may return null, in which case the next call asks again.
     */
    public final ActivityManager getActivityManager() {
        // getSystemService returns Object, so each getter casts to the manager its service
        // constant names. A new getter must pair the right constant with the right cast, or the
        // cast throws ClassCastException.
        if (activityManager == null) activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager;
    }

    public final ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager;
    }

    public final PowerManager getPowerManager() {
        // Fetched from the application context like the others, so the same handle serves every
        // screen of the app.
        if (powerManager == null) powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        return powerManager;
    }

    public final WindowManager getWindowManager() {
        if (windowManager == null) windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }

    public final AlarmManager getAlarmManager() {
        if (alarmManager == null) alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        return alarmManager;
    }

    public final TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager;
    }

    public final AudioManager getAudioManager() {
        if (audioManager == null) audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager;
    }

    public final InputMethodManager getInputMethodManager() {
        if (inputMethodManager == null) inputMethodManager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager;
    }

    public final Vibrator getVibrator() {
        // On a device without this service getSystemService can give null, which this getter
        // passes straight to the caller.
        if (vibrator == null) vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator;
    }
}
