/*
 * Wraps a set of boolean switches and one stored address string, each kept through
 * AssistPreference under its own PreferenceKey, so callers get plain values instead of exceptions.
 * Every getter catches any exception from the read, logs it under the "HPS" tag with an empty
 * message, and falls back to false or null. Six setters write only when the caller passes the
 * literal command key "#7979". The other four, setCacheEnabled, setWifiAutoCtrl, setSlpIp and
 * saveSlpIp, write without that check. A setter returns true only after its write call returns
 * without throwing, so false means a rejected key or a failed write.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.text.TextUtils;
import com.skt.wifiagent.common.CommonConstants;
import com.skt.wifiagent.common.Logger;

final class AssistSettingsStore implements CommonConstants {
    /**
     * Context handed to every AssistPreference read and write; all methods share it and none
     * replace it.
     */
    private Context context;
    /**
     * Receives every caught exception; if it were null, a failing read or write would throw from
     * the catch block instead of returning the fallback value.
     */
    private Logger logger;

    public AssistSettingsStore(Context context, Logger loggerInstance) {
        this.context = context;
        this.logger = loggerInstance;
    }

    public final boolean isDebugLogEnabled() {
        // Default returned when the read throws, so a stored false and a failed read look the same
        // to callers.
        boolean res = false;
        try {
            res = AssistPreference.getBoolean2(context,
                    PreferenceKey.LOG_DEBUG_FLAG);
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }

        return res;
    }

    public final boolean setDebugLogEnabled(boolean enable, String commandKey) {
        boolean res = false;
        // isEmpty runs first, so a null key returns false instead of throwing from
        // commandKey.equals. For example, a null key, an empty key or "#7978" leaves the flag
        // untouched and returns false.
        if (!TextUtils.isEmpty(commandKey) && commandKey.equals("#7979")) {
            try {
                AssistPreference.setBoolean(context,
                        PreferenceKey.LOG_DEBUG_FLAG, enable);
                // Reached only after setBoolean returns, so an exception leaves res false.
                res = true;
            } catch (Exception e) {
                logger.logErrorWithThrowable("HPS", "", e);
            }
        }
        return res;
    }

    public final boolean isPrintLogEnabled() {
        boolean res = false;
        try {
            res = AssistPreference.getBoolean2(context,
                    PreferenceKey.LOG_PRINT_FLAG);
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }

        return res;
    }

    public final boolean setPrintLogEnabled(boolean enable, String commandKey) {
        boolean res = false;
        // This is the same key gate as setDebugLogEnabled; on a mismatch the write is skipped and
        // the method returns false.
        if (!TextUtils.isEmpty(commandKey) && commandKey.equals("#7979")) {
            try {
                AssistPreference.setBoolean(context,
                        PreferenceKey.LOG_PRINT_FLAG, enable);
                res = true;
            } catch (Exception e) {
                logger.logErrorWithThrowable("HPS", "", e);
            }
        }
        return res;
    }

    public final boolean isStoreLogEnabled() {
        boolean res = false;
        try {
            res = AssistPreference.getBoolean2(context,
                    PreferenceKey.LOG_STORE_FLAG);
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }

        return res;
    }

    public final boolean setStoreLogEnabled(boolean enable, String commandKey) {
        boolean res = false;
        // The key gate matches the other log setters; only an exact "#7979" reaches the write.
        if (!TextUtils.isEmpty(commandKey) && commandKey.equals("#7979")) {
            try {
                AssistPreference.setBoolean(context,
                        PreferenceKey.LOG_STORE_FLAG, enable);
                res = true;
            } catch (Exception e) {
                logger.logErrorWithThrowable("HPS", "", e);
            }
        }
        return res;
    }

    public final boolean isCacheEnabled() {
        boolean res = false;
        try {
            res = AssistPreference.getBoolean2(context,
                    PreferenceKey.CACHE_ENABLE);
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return res;
    }

    /**
     * Unlike the log setters, this method takes no command key, so the cache flag is written on
     * every call.
     */
    public final boolean setCacheEnabled(boolean enable) {
        boolean res = false;
        try {
            AssistPreference.setBoolean(context,
                    PreferenceKey.CACHE_ENABLE, enable);
            // Runs only after the write succeeds, so a failing write produces the error entry but
            // no debug line.
            logger.logDebug("HPS", "setCahceDisable:" + enable);
            res = true;
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return res;
    }

    public final boolean isNetworkDisabled() {
        // If the read throws, this default reports the network as not disabled.
        boolean isDisable = false;
        try {
            isDisable = AssistPreference.getBoolean2(context, PreferenceKey.NETWORK_DISABLE_FLAG);
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return isDisable;
    }

    public final boolean setNetworkDisabled(boolean disable, String commandKey) {
        // Only applied when the matching command key is given
        boolean res = false;
        if (!TextUtils.isEmpty(commandKey) && commandKey.equals("#7979")) {
            try {
                AssistPreference.setBoolean(context,
                        PreferenceKey.NETWORK_DISABLE_FLAG, disable);
                res = true;
            } catch (Exception e) {
                logger.logErrorWithThrowable("HPS", "", e);
            }
        }
        return res;
    }

    public final boolean isPeriodic() {
        // If the read throws, callers see the flag as off.
        boolean isPeriodic = false;
        try {
            isPeriodic = AssistPreference.getBoolean2(context,
                    PreferenceKey.PERIODIC_FLAG);
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return isPeriodic;
    }

    public final boolean setPeriodic(boolean isPeriod, String commandKey) {
        // Only applied when the matching command key is given
        boolean res = false;
        if (!TextUtils.isEmpty(commandKey) && commandKey.equals("#7979")) {
            try {
                AssistPreference.setBoolean(context,
                        PreferenceKey.PERIODIC_FLAG, isPeriod);
                res = true;
            } catch (Exception e) {
                logger.logErrorWithThrowable("HPS", "", e);
            }
        }
        return res;
    }

    public final boolean isWifiAutoCtrl() {
        boolean isWifiAutoCtrl = false;
        try {
            isWifiAutoCtrl = AssistPreference.getBoolean2(context,
                    PreferenceKey.WIFI_AUTO_CTRL);
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return isWifiAutoCtrl;
    }

    /**
     * Like setCacheEnabled, this setter has no command-key gate.
     */
    public final boolean setWifiAutoCtrl(boolean autoCtrl) {
        boolean res = false;
        try {
            AssistPreference.setBoolean(context,
                    PreferenceKey.WIFI_AUTO_CTRL, autoCtrl);
            res = true;
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return res;
    }

    public final boolean isAlwaysFix() {
        // A failed read yields false, the same as a stored false.
        boolean isAlwaysFix = false;
        try {
            isAlwaysFix = AssistPreference.getBoolean2(context,
                    PreferenceKey.ALWAYS_FIX_FLAG);
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return isAlwaysFix;
    }

    public final boolean setAlwaysFix(boolean alwaysFix, String commandKey) {
        // Only applied when the matching command key is given
        boolean res = false;
        if (!TextUtils.isEmpty(commandKey) && commandKey.equals("#7979")) {
            try {
                AssistPreference.setBoolean(context,
                        PreferenceKey.ALWAYS_FIX_FLAG, alwaysFix);
                res = true;
            } catch (Exception e) {
                logger.logErrorWithThrowable("HPS", "", e);
            }
        }
        return res;
    }

    public final String getSlpIp() {
        // Starts as null, which is what callers get back if getString2 throws, so callers must
        // handle null.
        String slpIp = null;
        try {
            slpIp = AssistPreference.getString2(context,
                    PreferenceKey.CONNECTION_SLP_IP);
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return slpIp;
    }

    /**
     * Passes slpIp through unchecked and without a key gate, so null or empty values reach
     * setString as given. True means only that setString did not throw.
     */
    public final boolean setSlpIp(String slpIp) {
        boolean res = false;
        try {
            AssistPreference.setString(context,
                    PreferenceKey.CONNECTION_SLP_IP, slpIp);
            res = true;
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return res;
    }

    public final String readSlpIp() {
        // Reads the same CONNECTION_SLP_IP key as getSlpIp with the same null fallback, so both
        // methods return the same value.
        String slpIp = null;
        try {
            slpIp = AssistPreference.getString2(context,
                    PreferenceKey.CONNECTION_SLP_IP);
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return slpIp;
    }

    public final boolean saveSlpIp(String slpIp) {
        // Writes the same key as setSlpIp, so a value saved here is read back by getSlpIp and
        // readSlpIp.
        boolean res = false;
        try {
            AssistPreference.setString(context,
                    PreferenceKey.CONNECTION_SLP_IP, slpIp);
            res = true;
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", "", e);
        }
        return res;
    }
}
