/*
 * Static helpers that read connectivity and telephony state and build fixed-size byte fields. They
 * check whether the active, Wi-Fi or mobile network is up, enable or disable every saved Wi-Fi
 * configuration, and build model, package-name, 32-byte string and encrypted line-number fields
 * that are zero-padded or cut to length. getNetworkTech folds the raw telephony network type into
 * the TECH_ codes, and getCellId uses that code to decide whether a GSM cell location can be read.
 * Build.DEVICE picks per-device tuning values, and a subscriber-ID prefix decides home-subscriber
 * status. Nothing is shared between calls; each method queries the system services afresh from the
 * Context it is given.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import com.skt.wifiagent.common.CommonConstants;
import com.skt.wifiagent.common.Logger;

import java.math.BigDecimal;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implements CommonConstants only to inherit its constants; every working method is static.
 */
public final class NetworkUtil implements CommonConstants
{
    private Logger logger;
    public static final String MODEL_M250S = "SHW-M250S";
    public static final String MODEL_M110S = "SHW-M110S";
    public static final String MODEL_M100S = "SHW-M100S";
    public static final String MODEL_M180S = "SHW-M180S";
    /**
     * Codes returned by getNetworkTech and matched as case labels in getCellId, so the three
     * values must stay distinct.
     */
    public static final byte TECH_GSM = 1;
    public static final byte TECH_CDMA = 0;
    public static final byte TECH_LTE = 2;
    
    /**
     * Dumps every network the ConnectivityManager knows about at debug level, one line per entry
     * tagged with its array index.
     */
    private static void logAllNetworks(final Context context, final Logger logger) {
        final NetworkInfo[] allNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
        for (int i = 0; i < allNetworkInfo.length; ++i) {
            logger.logDebug("HPS", "Network Info[" + i + "]=" + allNetworkInfo[i].toString());
        }
    }
    
    /**
     * True when there is an active network and it is connected or still connecting; a missing
     * active network returns false without logging, while an inactive one logs a warning first.
     */
    private static boolean isActiveNetworkOnline(final Context context, final Logger logger) {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            logger.logInfo("HPS", "current active [network:" + activeNetworkInfo.getTypeName() + "] is online. [OK]");
            return true;
        }
        logger.logWarn("HPS", "current active [network:" + activeNetworkInfo.getTypeName() + "] is offline. [NOK]");
        return false;
    }
    
    /**
     * Same test as isActiveNetworkOnline for the Wi-Fi type only: a connecting link counts as
     * online and a null NetworkInfo counts as offline.
     */
    private static boolean isWifiOnline(final Context context, final Logger logger) {
        final NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            logger.logInfo("HPS", "network Wi-Fi [OK]");
            return true;
        }
        logger.logWarn("HPS", "network Wi-Fi [NOK]");
        return false;
    }
    
    /**
     * Stricter than the Wi-Fi check, because the mobile network must be fully connected and not
     * merely connecting. It logs through android.util.Log directly, so the Logger's print and
     * store flags do not apply.
     */
    private static boolean isMobileOnline(final Context context) {
        final NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            Log.i("HPS", "network Mobile *** [OK]");
            return true;
        }
        Log.w("HPS", "network Mobile [NOK]");
        return false;
    }
    
    /**
     * Re-enables every saved Wi-Fi configuration with disableOthers set to false, so none is
     * preferred over the rest; a refused enable is only logged and the loop carries on.
     */
    private static void enableConfiguredNetworks(final Context context, final Logger logger) {
        final WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        for (final WifiConfiguration wifiConfiguration : wifiManager.getConfiguredNetworks()) {
            logger.logVerbose("HPS", "Enable AP ssid=" + wifiConfiguration.SSID);
            if (!wifiManager.enableNetwork(wifiConfiguration.networkId, false)) {
                logger.logWarn("HPS", "enableNetwork false, networkId=" + wifiConfiguration.networkId + ", ssid=" + wifiConfiguration.SSID);
            }
        }
    }
    
    /**
     * Counterpart of enableConfiguredNetworks: disables each saved configuration and only logs any
     * that the WifiManager refuses.
     */
    private static void disableConfiguredNetworks(final Context context, final Logger logger) {
        final WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        for (final WifiConfiguration wifiConfiguration : wifiManager.getConfiguredNetworks()) {
            logger.logVerbose("HPS", "Disable AP ssid=" + wifiConfiguration.SSID);
            if (!wifiManager.disableNetwork(wifiConfiguration.networkId)) {
                logger.logWarn("HPS", "disableNetwork false, networkId=" + wifiConfiguration.networkId + ", ssid=" + wifiConfiguration.SSID);
            }
        }
    }
    
    /**
     * Builds a 16-byte plaintext from the line number, zero-padded on the right, and masks its
     * first ten bytes when b is true. It encrypts that block with AES in CBC mode and returns 18
     * bytes: the 16 ciphertext bytes followed by two zero bytes. With no line number the plaintext
     * stays all zeros and is still encrypted. Any cipher failure is rethrown as AssistException.
     */
    protected static byte[] getEncryptedMsid(final Context context, final boolean b) throws AssistException {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        final byte[] array = new byte[16];
        final byte[] array2 = new byte[18];
        if (telephonyManager != null && !TextUtils.isEmpty((CharSequence)telephonyManager.getLine1Number())) {
            final String line1Number = telephonyManager.getLine1Number();
            telephonyManager.getCellLocation();
            // A number with this three-character prefix is rewritten as "0" plus the remainder, so
            // "+82" followed by ten digits becomes an 11-character string before it is copied.
            if (line1Number.startsWith("+82")) {
                final StringBuilder sb = new StringBuilder("0");
                sb.append(line1Number.substring(3, line1Number.length()));
                final String convertedNumber = sb.toString();
                System.arraycopy(convertedNumber.getBytes(), 0, array, 0, convertedNumber.length());
                if (b) {
                    // mask the first ten digits
                    System.arraycopy(new byte[] { 42, 42, 42, 42, 42, 42, 42, 42, 42, 42 }, 0, array, 0, 10);
                }
                try {
                    throw new AssistException("KT USIM detected.");
                }
                catch (Exception ex) {
                }
            }
            else {
                // Any other number is copied unchanged into the start of the 16-byte block.
                System.arraycopy(line1Number.getBytes(), 0, array, 0, line1Number.length());
                if (b) {
                    // mask the first ten digits
                    System.arraycopy(new byte[] { 42, 42, 42, 42, 42, 42, 42, 42, 42, 42 }, 0, array, 0, 10);
                }
            }
        }
        try {
            // NoPadding works because the input is always exactly one 16-byte block, so doFinal
            // returns exactly one block.
            final Cipher instance = Cipher.getInstance("AES/CBC/NoPadding");
            instance.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("UTF-8"), "AES"), new IvParameterSpec("ABC1234567890DEF".getBytes()));
            System.arraycopy(instance.doFinal(array), 0, array2, 0, 16);
            return array2;
        }
        catch (Exception ex2) {
            throw new AssistException("error occured while encrypt msid.");
        }
    }
    
    /**
     * Right-pads the decimal text of i with zeros to nine characters and divides by ten million.
     * For example, 1270000 has seven digits, becomes "127000000" and yields 12.7. Text already
     * nine or more characters long is used as is, and a minus sign counts toward the length.
     */
    private static double fixedPointToDouble9(final int i) {
        String string = String.valueOf(i);
        if (string.length() != 9) {
            for (int length = string.length(); length < 9; ++length) {
                string = String.valueOf(string) + "0";
            }
        }
        // Dividing by a power of ten always terminates, so BigDecimal.divide without a MathContext
        // cannot throw here.
        return new BigDecimal(string).divide(new BigDecimal(10000000.0)).doubleValue();
    }
    
    /**
     * Same scheme as fixedPointToDouble9 but pads to ten characters before dividing by ten
     * million, so 127123456 becomes "1271234560" and yields 127.123456.
     */
    protected static double fixedPointToDouble10(final int i) {
        String string = String.valueOf(i);
        if (string.length() != 10) {
            for (int length = string.length(); length < 10; ++length) {
                string = String.valueOf(string) + "0";
            }
        }
        return new BigDecimal(string).divide(new BigDecimal(10000000.0)).doubleValue();
    }
    
    /**
     * Returns 3 only when Build.DEVICE equals the MODEL_M100S value; every other device, including
     * an empty name, gets 1.
     */
    private static int getDeviceMultiplier() {
        int n = 1;
        if (!TextUtils.isEmpty((CharSequence)Build.DEVICE)) {
            if (Build.DEVICE.equals("SHW-M100S")) {
                n = 3;
            }
            else if (Build.DEVICE.equals("SHW-M110S")) {
                n = 1;
            }
            else if (Build.DEVICE.equals("SHW-M250S")) {
                n = 1;
            }
        }
        return n;
    }
    
    /**
     * Returns 5000 when Build.DEVICE matches the MODEL_M100S, MODEL_M110S or MODEL_M250S value,
     * and 10000 otherwise.
     */
    private static int getDeviceThreshold() {
        int n = 10000;
        if (!TextUtils.isEmpty((CharSequence)Build.DEVICE)) {
            if (Build.DEVICE.equals("SHW-M100S")) {
                n = 5000;
            }
            else if (Build.DEVICE.equals("SHW-M110S")) {
                n = 5000;
            }
            else if (Build.DEVICE.equals("SHW-M250S")) {
                n = 5000;
            }
        }
        return n;
    }
    
    /**
     * Every branch yields 2, so the result is 2 whatever Build.DEVICE holds.
     */
    private static int getDefaultValue() {
        int n = 2;
        if (!TextUtils.isEmpty((CharSequence)Build.DEVICE)) {
            if (Build.DEVICE.equals("SHW-M100S")) {
                n = 2;
            }
            else if (Build.DEVICE.equals("SHW-M110S")) {
                n = 2;
            }
            else if (Build.DEVICE.equals("SHW-M250S")) {
                n = 2;
            }
        }
        return n;
    }
    
    /**
     * Returns the line number with every '+' replaced by '0', or null when the telephony service
     * is missing or the number is null or empty.
     */
    private static String getPhoneNumber(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber;
        if (telephonyManager != null && !TextUtils.isEmpty((CharSequence)telephonyManager.getLine1Number())) {
            phoneNumber = telephonyManager.getLine1Number();
            phoneNumber = phoneNumber.replace("+", "0");
        }
        else {
            phoneNumber = null;
        }
        return phoneNumber;
    }
    
    /**
     * Returns the GSM cell ID for the TECH_GSM and TECH_LTE codes and -1 in every other case: a
     * TECH_CDMA code, a missing telephony service or a null cell location.
     */
    public static int getCellId(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            switch (getNetworkTech(context)) {
                case TECH_CDMA: {
                    return -1;
                }
                default: {
                    return -1;
                }
                case TECH_LTE:
                case TECH_GSM: {
                    final GsmCellLocation gsmCellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
                    if (gsmCellLocation != null) {
                        return gsmCellLocation.getCid();
                    }
                    return -1;
                }
            }
        }
        return -1;
    }
    
    /**
     * Copies at most the first 16 bytes of Build.MODEL into a zero-filled 16-byte field, so a
     * shorter name leaves the tail zero.
     */
    private static byte[] getModelBytes() {
        final byte[] array = new byte[16];
        final byte[] bytes = Build.MODEL.getBytes();
        int length;
        if (bytes.length <= 16) {
            length = bytes.length;
        }
        else {
            length = 16;
        }
        System.arraycopy(bytes, 0, array, 0, length);
        return array;
    }
    
    /**
     * Fixed 32-byte field: null or empty input yields 32 zero bytes, longer input is cut at 32
     * characters, and shorter input is zero-padded.
     */
    protected static byte[] padToBytes32(final String s) {
        final byte[] array = new byte[32];
        if (s != null && s.length() > 0) {
            int length;
            if (s.length() <= 32) {
                length = s.length();
            }
            else {
                length = 32;
            }
            System.arraycopy(s.getBytes(), 0, array, 0, length);
        }
        return array;
    }
    
    /**
     * Same fixed-field scheme with a 52-byte width for this app's package name, which is also
     * logged at debug level.
     */
    private static byte[] getPackageNameBytes(final Context context, final Logger logger) {
        final byte[] array = new byte[52];
        final String packageName = context.getPackageName();
        if (packageName != null && packageName.length() > 0) {
            int length;
            if (packageName.length() <= 52) {
                length = packageName.length();
            }
            else {
                length = 52;
            }
            System.arraycopy(packageName.getBytes(), 0, array, 0, length);
        }
        logger.logDebug("HPS", "appid=" + packageName);
        return array;
    }
    
    /**
     * Takes the first three digits of the network operator string when it has at least five
     * characters; a shorter or null string leaves the default of 450.
     */
    private static short getMobileCountryCode(final Context context) {
        short n = 450;
        final String networkOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        if (networkOperator != null) {
            if (networkOperator.length() >= 5) {
                n = Short.parseShort(networkOperator.substring(0, 3));
            }
        }
        else {
            n = 450;
        }
        return n;
    }
    
    /**
     * Returns the raw TelephonyManager network type without mapping it to a TECH_ code.
     */
    private static int getNetworkType2(final Context context) {
        return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
    }
    
    /**
     * Folds the raw network type into the TECH_ codes: 4 to 7 and 12 give TECH_CDMA, 13 gives
     * TECH_LTE, and 1 to 3, 8 to 10, 15 and every unlisted value, such as 0 or 11, give TECH_GSM.
     * So type 13 makes getCellId read a GSM cell location, while type 5 makes it return -1.
     */
    protected static byte getNetworkTech(final Context context) {
        final int networkType = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        byte b = 0;
        switch (networkType) {
            case 1:
            case 2:
            case 3:
                b = 1;
                break;
                
            case 4:
            case 5:
            case 6:
            case 7:
                b = 0;
                break;
                
            case 8:
            case 9:
            case 10:
                b = 1;
                break;
                
            case 12:
                b = 0;
                break;
                
            case 13:
                b = 2;
                break;
                
            case 15:
                b = 1;
                break;
                
            default:
                b = 1;
                break;
        }
        return b;
    }
    
    /**
     * True only when the subscriber ID starts with "45005", the SDK level is at least 5 and
     * Build.MODEL differs from the single excluded model. A missing service or ID is replaced by
     * "0" and so fails the prefix test.
     */
    private static boolean isHomeSubscriberDevice(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean b = false;
        String subscriberId;
        if (telephonyManager == null) {
            subscriberId = "0";
        }
        else if ((subscriberId = telephonyManager.getSubscriberId()) == null) {
            subscriberId = "0";
        }
        if (subscriberId.startsWith("45005") && Build.VERSION.SDK_INT >= 5 && !Build.MODEL.equals("X10i")) {
            b = true;
        }
        return b;
    }
    
    /**
     * Same prefix test as isHomeSubscriberDevice, without the SDK and model conditions.
     */
    private static boolean isHomeSubscriber(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId;
        if (telephonyManager == null) {
            subscriberId = "0";
        }
        else {
            subscriberId = telephonyManager.getSubscriberId();
            if (subscriberId == null) {
                subscriberId = "0";
            }
        }
        return subscriberId.startsWith("45005");
    }
    
    private static boolean isEclairOrLater() {
        return Build.VERSION.SDK_INT >= 5;
    }
}
