package com.skt.prod.comm.lib.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.skt.prod.comm.lib.calllog.SystemServices;

/**
 * Static read-only helpers over the connectivity and telephony services. When a service is
 * missing, string getters return defaultValue and flag checks return false. Some getters still
 * pass on a null from the platform.
 */
public final class TelephonyUtils {

    public static final int TYPE_MOBILE_IMS = 11;

    /**
     * 값을 읽지 못하는 경우는 빈 텍스트를 리턴한다.
     */
    private static String defaultValue = "";

    /**
     * Returns null both when nothing is active and when the lookup throws, so every caller below
     * treats an exception as no network.
     */
    private static NetworkInfo getActiveNetworkInfo2() {
        NetworkInfo networkInfo = null;

        try {
            networkInfo = SystemServices.getInstance().getConnectivityManager().getActiveNetworkInfo();
        } catch (Exception e) {
            // Intentionally left blank.
        }

        return networkInfo;
    }

    /**
     * NetworkInfo 타입명
     *
     * @return TypeName or "UNAVAILABLE"
     */
    public static String getActiveNetworkTypeName() {
        String activeNetwork = "UNAVAILABLE";

        NetworkInfo networkInfo = getActiveNetworkInfo2();
        if (networkInfo != null)
            activeNetwork = networkInfo.getTypeName();

        return activeNetwork;
    }


    /**
     * 사용 가능한 네트웍이 있는지 여부
     *
     * @return true, false
     */
    public static boolean isAnyNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetworkInfo2();
        return (networkInfo != null && networkInfo.isAvailable());
    }

    /**
     * WIFI 네트웍 사용 가능 여부
     *
     * @return true, false
     */
    public static boolean isWifiNetworkAvailable() {
        // Only the type of the active network is compared. A Wi-Fi network that is present but not
        // active gives false.
        NetworkInfo networkInfo = getActiveNetworkInfo2();
        return (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 이동통신 네트웍 사용 가능 여부
     *
     * @return true, false
     */
    public static boolean isMobileNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetworkInfo2();
        return (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 이동통신 네트웍 test
     */
    public static boolean isCurrentNetworkTypeLTE() {
        boolean isLTE = false;
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        // A missing TelephonyManager yields 0, which never equals 13, so the answer is then false.
        int networkType = (telephonyManager != null) ? telephonyManager.getNetworkType() : 0;
        if (networkType == 13) {
            isLTE = true;
        }
        return isLTE;
    }

    public static boolean isImsApnAvailable() {
        ConnectivityManager connManager = SystemServices.getInstance().getConnectivityManager();
        if (connManager != null) {
            // Looked up by the raw type value in TYPE_MOBILE_IMS. Only State.CONNECTED counts, so
            // a connecting or suspended network gives false.
            NetworkInfo info = connManager.getNetworkInfo(TYPE_MOBILE_IMS);
            if (info != null) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Call State
     *
     * @return true, false
     */
    public static boolean isActiveCall() {
        TelephonyManager telephony = SystemServices.getInstance().getTelephonyManager();
        // Ringing and off-hook both count as an active call; only idle gives false.
        return telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * 단말 자신의 전화번호를 리턴
     *
     * @return 전화번호
     */
    public static String getDevicePhoneNumber() {
        // A null from getLine1Number is passed on unchanged. Only a missing TelephonyManager
        // yields "".
        String result = defaultValue;
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager != null)
            result = telephonyManager.getLine1Number();
        return result;
    }

    /**
     * getDeviceId, Defined in the IMEI. 폰의 고유 번호 값을 TelephonyManager 통해 리턴
     *
     * @return IMEI
     */
    public static String getIMEI() {
        String result = defaultValue;
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager != null)
            result = telephonyManager.getDeviceId();
        return result;
    }

    /**
     * getSubscriberId, 가입자 IMSI를 TelephonyManager 통해 리턴
     *
     * @return IMSI
     */
    public static String getIMSI() {
        String result = defaultValue;
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager != null)
            result = telephonyManager.getSubscriberId();
        return result;
    }

    /**
     * getSimSerialNumber, SIM CARD의 일련번호를 TelephonyManager 통해 리턴
     *
     * @return SIMSN
     */
    public static String getSimSerialNumber() {
        // Unlike getIMEI and getIMSI, a null serial is mapped to "", so this never returns null.
        String result = defaultValue;
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager != null) {
            result = telephonyManager.getSimSerialNumber();
            if (result == null)
                result = defaultValue;
        }
        return result;
    }

    /**
     * Create SimSerialNumber +customized device phone number
     */
    public static String getSimSerialNumberExtended() {
        String result = defaultValue;

        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager == null)
            result = defaultValue;
        else {
            // Serial first, then line number, and a missing part adds nothing. Example: serial
            // "AB12" and number "0100" give "AB120100"; both missing give "".
            StringBuffer strBuf = new StringBuffer();
            String tel = telephonyManager.getLine1Number();//전화번호
            String sim = telephonyManager.getSimSerialNumber();
            strBuf.append(sim != null ? sim : defaultValue);
            strBuf.append(tel != null ? tel : defaultValue);

            result = strBuf.toString();
        }

        return result;
    }

    /**
     * getSimOperator, MCC(Mobile Country Code) + MNC(Mobile Network Code) Using
     * to determine the country name network provider SIM cards.
     * 국가 번호 + 이동통신사 번호 조합입니다. 한국 SKT 45005
     *
     * @return MCC+MNC
     */
    public static String getSimOperator() {
        String result = defaultValue;
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager == null)
            result = defaultValue;
        else {
            result = telephonyManager.getSimOperator();
            if (result == null)
                result = defaultValue;
        }
        return result;
    }

    /**
     * 국가 번호 + 이동통신사 번호 조합인 MCC+MNC를 확인하여 SKT 유심 칩인지 확인합니다.
     * @return true : SKT 45005
     *          flase : SKT가 아닌 경우
     */
    public static boolean isSKTSimOperator() {
        String mccMnc = getSimOperator();
        // getSimOperator never returns null, so equals cannot throw here. An unreadable operator
        // ("") gives false.
        return mccMnc.equals("45005") ? true : false;
    }

    /**
     * getSimOperatorCountry , Country SIM physical location. 입국과 관련된 정보를 TelephonyManager 통해 리턴
     *
     * @return Country SIM
     */
    public static String getSimOperatorCountry() {
        String result = defaultValue;
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager != null)
            result = telephonyManager.getSimCountryIso();
        return result;
    }

    /**
     * getSimOperatorName
     * Service Provider Name (SPN) returned by the SIM.유심을 통한 이동통신 업체 이름
     *
     * @return SIMOPNAME
     */
    public static String getSimOperatorName() {
        String result = defaultValue;
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager != null)
            result = telephonyManager.getSimOperatorName();
        return result;
    }

    /**
     * getNetworkOperator
     * return mcc+mnc. if mcc/mnc is null than return default value
     *
     * @return NETOP
     */
    public static String getNetworkOperator() {
        String result = defaultValue;
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager == null)
            result = defaultValue;
        else {
            result = telephonyManager.getNetworkOperator();
            if (result == null) {
                result = defaultValue;
            }
        }
        return result;
    }

    /**
     * getNetworkCountryIso CDMA는 NULL 반환된다.
     *
     * @return NETCOU
     */
    public static String getNetworkOperatorCountry() {
        String result = defaultValue;
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager == null)
            result = defaultValue;
        else {
            result = telephonyManager.getNetworkCountryIso();
            if (result == null) {
                result = defaultValue;
            }
        }
        return result;
    }

    /**
     * getNetworkOperator를 이용해 통신 상태가 국내망인지 확인합니다.
     * @return true : 국내망
     *          false : 국내망이 아닐 경우
     */
    public static boolean isDomesticNetworkOperator() {
        String mccMnc = getNetworkOperator();
        // getNetworkOperator never returns null, so an unreadable operator ("") simply gives
        // false.
        return mccMnc.startsWith("450") ? true : false;
    }

    /**
     * getCurrentCellID , GSM의 Cell ID 또는 CDMA의 Base Station ID 리턴
     *
     * @return CellID
     */
    public static int getCellID() {
        // Returns 0 when the service or the location is missing, or when the location is neither
        // GSM nor CDMA. That 0 cannot be told apart from a real ID of 0.
        TelephonyManager telephonyManager = SystemServices.getInstance().getTelephonyManager();
        if (telephonyManager != null) {
            CellLocation location = telephonyManager.getCellLocation();
            if (location != null) {
                if (location instanceof GsmCellLocation)
                    return ((GsmCellLocation) location).getCid();
                else if (location instanceof CdmaCellLocation)
                    return ((CdmaCellLocation) location).getBaseStationId();
            }
        }
        return 0;
    }


}
