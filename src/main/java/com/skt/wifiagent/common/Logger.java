/*
 * Process-wide logger that sends each message to logcat, to a dated file on external storage, or
 * both, as three preference flags decide. The single instance is built on the first getInstance
 * call, which reads the debug, print and store flags. It then registers as a SharedPreferences
 * listener, so later changes to those keys update the flags without a restart. Each plain level
 * method passes through decorateMessage and appendToLogFile, while the WithThrowable variants
 * append a stack trace and skip decoration.
 */
package com.skt.wifiagent.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.skt.wifiagent.assist.AssistPreference;
import com.skt.wifiagent.assist.PreferenceKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Same numeric values as android.util.Log's VERBOSE through ASSERT priorities.
     */
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_ERROR = 6;
    public static final int LEVEL_ASSERT = 7;

    /**
     * Created on the first getInstance call and never reset, so it keeps the first caller's
     * Context for the life of the process.
     */
    private static Logger instance;

    private Context context;
    /**
     * debugEnabled chooses decorated or raw text for logcat, printEnabled turns logcat output on,
     * and storeEnabled turns file output on.
     */
    private boolean debugEnabled;
    private boolean printEnabled;
    private boolean storeEnabled;

    private Logger(final Context context) {
        this.context = context;
        this.debugEnabled = AssistPreference.getBoolean2(context, PreferenceKey.LOG_DEBUG_FLAG);
        this.printEnabled = AssistPreference.getBoolean2(context, PreferenceKey.LOG_PRINT_FLAG);
        this.storeEnabled = AssistPreference.getBoolean2(context, PreferenceKey.LOG_STORE_FLAG);
        // From here on, changes to the three flag keys reach onSharedPreferenceChanged.
        AssistPreference.getPreferences(context).registerOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener)this);
    }

    /**
     * Any Context passed after the instance exists is ignored.
     */
    public static Logger getInstance(final Context context) {
        if (Logger.instance == null) {
            synchronized (Logger.class) {
                Logger.instance = new Logger(context);
            }
        }
        return Logger.instance;
    }
    
    /**
     * Undoes the registration made in the constructor; afterwards flag changes in preferences no
     * longer reach this logger.
     */
    private void unregisterPreferenceListener(final Context context) {
        AssistPreference.getPreferences(context).unregisterOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener)this);
    }
    
    /**
     * Routing shared by every plain level method. With print and store both on, logcat gets the
     * decorated text if debug is on and the raw text otherwise, while the file always gets the
     * decorated text. Store alone writes only the file, print alone writes raw text to logcat, and
     * with both off nothing is logged.
     */
    public final void logVerbose(final String tag, final String msg) {
        if (this.printEnabled && this.storeEnabled) {
            final String decoratedMsg = decorateMessage(msg);
            if (this.debugEnabled) {
                Log.v(tag, decoratedMsg);
            }
            else {
                Log.v(tag, msg);
            }
            appendToLogFile(tag, decoratedMsg);
        }
        else if (!this.printEnabled && this.storeEnabled) {
            appendToLogFile(tag, decorateMessage(msg));
        }
        else if (this.printEnabled && !this.storeEnabled) {
            Log.v(tag, msg);
        }
    }
    
    /**
     * Print and store are checked independently here and the debug flag is ignored. The entry is
     * the message, a newline and the stack trace, and a null throwable leaves only the message and
     * newline.
     */
    private void logVerboseWithThrowable(final String tag, final String msg, final Throwable thr) {
        if (this.printEnabled) {
            Log.v(tag, new StringBuilder(String.valueOf(msg)).append('\n').append(stackTraceToString(thr)).toString());
        }
        if (this.storeEnabled) {
            appendToLogFile(tag, new StringBuilder(String.valueOf(msg)).append('\n').append(stackTraceToString(thr)).toString());
        }
    }
    
    /**
     * Same routing as logVerbose at debug priority.
     */
    public final void logDebug(final String tag, final String msg) {
        if (this.printEnabled && this.storeEnabled) {
            final String decoratedMsg = decorateMessage(msg);
            if (this.debugEnabled) {
                Log.d(tag, decoratedMsg);
            }
            else {
                Log.d(tag, msg);
            }
            appendToLogFile(tag, decoratedMsg);
        }
        else if (!this.printEnabled && this.storeEnabled) {
            appendToLogFile(tag, decorateMessage(msg));
        }
        else if (this.printEnabled && !this.storeEnabled) {
            Log.d(tag, msg);
        }
    }
    
    private void logDebugWithThrowable(final String tag, final String msg, final Throwable thr) {
        if (this.printEnabled) {
            Log.d(tag, new StringBuilder(String.valueOf(msg)).append('\n').append(stackTraceToString(thr)).toString());
        }
        if (this.storeEnabled) {
            appendToLogFile(tag, new StringBuilder(String.valueOf(msg)).append('\n').append(stackTraceToString(thr)).toString());
        }
    }
    
    /**
     * Same routing as logVerbose at info priority.
     */
    public final void logInfo(final String tag, final String msg) {
        if (this.printEnabled && this.storeEnabled) {
            final String decoratedMsg = decorateMessage(msg);
            if (this.debugEnabled) {
                Log.i(tag, decoratedMsg);
            }
            else {
                Log.i(tag, msg);
            }
            appendToLogFile(tag, decoratedMsg);
        }
        else if (!this.printEnabled && this.storeEnabled) {
            appendToLogFile(tag, decorateMessage(msg));
        }
        else if (this.printEnabled && !this.storeEnabled) {
            Log.i(tag, msg);
        }
    }
    
    private void logInfoWithThrowable(final String tag, final String msg, final Throwable thr) {
        if (this.printEnabled) {
            Log.i(tag, new StringBuilder(String.valueOf(msg)).append('\n').append(stackTraceToString(thr)).toString());
        }
        if (this.storeEnabled) {
            appendToLogFile(tag, new StringBuilder(String.valueOf(msg)).append('\n').append(stackTraceToString(thr)).toString());
        }
    }
    
    /**
     * Same routing as logVerbose at warning priority.
     */
    public final void logWarn(final String tag, final String msg) {
        if (this.printEnabled && this.storeEnabled) {
            final String decoratedMsg = decorateMessage(msg);
            if (this.debugEnabled) {
                Log.w(tag, decoratedMsg);
            }
            else {
                Log.w(tag, msg);
            }
            appendToLogFile(tag, decoratedMsg);
        }
        else if (!this.printEnabled && this.storeEnabled) {
            appendToLogFile(tag, decorateMessage(msg));
        }
        else if (this.printEnabled && !this.storeEnabled) {
            Log.w(tag, msg);
        }
    }
    
    /**
     * Same rules as logVerboseWithThrowable at warning priority.
     */
    public final void logWarnWithThrowable(final String tag, final String msg, final Throwable thr) {
        if (this.printEnabled) {
            Log.w(tag, new StringBuilder(String.valueOf(msg)).append('\n').append(stackTraceToString(thr)).toString());
        }
        if (this.storeEnabled) {
            appendToLogFile(tag, new StringBuilder(String.valueOf(msg)).append('\n').append(stackTraceToString(thr)).toString());
        }
    }
    
    /**
     * Same routing as logVerbose at error priority.
     */
    public final void logError(final String tag, final String msg) {
        if (this.printEnabled && this.storeEnabled) {
            final String decoratedMsg = decorateMessage(msg);
            if (this.debugEnabled) {
                Log.e(tag, decoratedMsg);
            }
            else {
                Log.e(tag, msg);
            }
            appendToLogFile(tag, decoratedMsg);
        }
        else if (!this.printEnabled && this.storeEnabled) {
            appendToLogFile(tag, decorateMessage(msg));
        }
        else if (this.printEnabled && !this.storeEnabled) {
            Log.e(tag, msg);
        }
    }
    
    /**
     * Same rules as logVerboseWithThrowable at error priority.
     */
    public final void logErrorWithThrowable(final String tag, final String msg, final Throwable thr) {
        if (this.printEnabled) {
            Log.e(tag, new StringBuilder(String.valueOf(msg)).append('\n').append(stackTraceToString(thr)).toString());
        }
        if (this.storeEnabled) {
            appendToLogFile(tag, new StringBuilder(String.valueOf(msg)).append('\n').append(stackTraceToString(thr)).toString());
        }
    }
    
    /**
     * Renders the full printStackTrace output into a string, or returns an empty string for a null
     * throwable.
     */
    private static String stackTraceToString(final Throwable tr) {
        String string;
        if (tr == null) {
            string = "";
        }
        else {
            final StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            string = sw.toString();
        }
        return string;
    }
    
    /**
     * Returns the message with a carriage return and line feed appended, so each entry in the file
     * ends its own line; a null message becomes "null".
     */
    private static String decorateMessage(final String msg) {
        final StackTraceElement element = new Throwable().getStackTrace()[2];
        new SimpleDateFormat("HH:mm:ss.SSS", Locale.KOREA).format(new Date());
        element.getClassName();
        element.getMethodName();
        return "" + new StringBuilder(String.valueOf(msg)).append("\r\n").toString();
    }
    
    /**
     * Appends the text to a file named after the tag inside external storage/<tag>/<yyyy_MM_dd>/,
     * creating the directories and the file as needed, so each tag gets a new file every day. It
     * returns true after a successful write. It returns false when writing throws or when the
     * second round of mkdirs reports that it created a directory. A Throwable that is not an
     * Exception is rethrown after the stream is closed.
     */
    private static boolean appendToLogFile(final String logTag, final String log) {
        boolean b = true;
        final String dateNow = DateFormat.format("yyyy_MM_dd", new Date()).toString();
        final File dir1 = new File(Environment.getExternalStorageDirectory(), logTag);
        final File dir2 = new File(dir1, dateNow);
        dir1.mkdirs();
        dir2.mkdirs();
        // the directories already exist here, so these calls normally return false
        if (!dir1.mkdirs()) {
            if (!dir2.mkdirs()) {
                final File f = new File(dir2, logTag);
                FileOutputStream fileOutputStream = null;
                try {
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    // Opened in append mode so that earlier entries from the same day are kept.
                    fileOutputStream = new FileOutputStream(f, true);
                    fileOutputStream.write(log.getBytes());
                    fileOutputStream.close();
                }
                catch (Exception ex) {
                    b = false;
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        }
                        catch (IOException ex2) {
                            return b;
                        }
                    }
                }
                catch (Throwable thr) {
                    if (fileOutputStream != null) {
                        b = false;
                        try {
                            fileOutputStream.close();
                        }
                        catch (IOException ex3) {
                            return b;
                        }
                    }
                    throw thr;
                }
            }
            else {
                b = false;
            }
        }
        else {
            b = false;
        }
        return b;
    }

    /**
     * Only the flag whose key changed is re-read and other keys are ignored. The confirmation goes
     * through logDebug, so it already obeys the new flag value.
     */
    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (key.equals(PreferenceKey.LOG_DEBUG_FLAG.getKey())) {
            this.debugEnabled = AssistPreference.getBoolean2(this.context, PreferenceKey.LOG_DEBUG_FLAG);
            logDebug("HPS", "debug changed");
        }
        else if (key.equals(PreferenceKey.LOG_PRINT_FLAG.getKey())) {
            this.printEnabled = AssistPreference.getBoolean2(this.context, PreferenceKey.LOG_PRINT_FLAG);
            logDebug("HPS", "print changed");
        }
        else if (key.equals(PreferenceKey.LOG_STORE_FLAG.getKey())) {
            this.storeEnabled = AssistPreference.getBoolean2(this.context, PreferenceKey.LOG_STORE_FLAG);
            logDebug("HPS", "store changed");
        }
    }
}
