/*
 * Collects device facts once at construction: the SDK name, screen density and width, the heap
 * limit, and a numeric manufacturer id and device id found by matching the build's manufacturer
 * and model against fixed model tables. Other values are read on demand: free memory on every
 * call, and the SIM operator and locale language read lazily, cached, and replaced only by the
 * refresh methods. The boolean helpers classify the device from the cached ids and the SDK level.
 * Callers share one instance through getInstance, which is backed by the holder class.
 */
package com.skt.prod.comm.lib.calllog;

import android.os.Build;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.Locale;

public final class DeviceInfo {

    private static String tag = "";

    /**
     * Device 제조사명
     */
    public static final String MANUFACTURE_NAME = Build.MANUFACTURER;

    /**
     * Device model명
     */
    public final static String DEVICE_NAME = Build.MODEL;

    /**
     * 숫자로 된 sdk버전
     */
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;

    /**
     * 디바이스 아이디는 제조사 아이디에 아래 목록 내의 모델 순번을 더한 값이다.
     */
    protected static final String[] nexusModels = new String[] {};

    /**
     * A model's position in this array is part of its device id, which is 8192 plus the index, so
     * SM-G900S at index 4 gives 8196. Inserting or reordering entries shifts the ids that
     * isNeedCommaSeparatorForGroupMessage and isSamsungGalaxyAce compare against.
     */
    protected static final String[] samsungModels = new String[] { "SHV-E250S", "SHV-E330S", "SM-N900S", "SM-N750S",
            "SM-G900S",

            "SHV-E110S", "SHV-E160S", "SHV-E160L", "SHV-E160K", "SHW-M240S", "SHW-M240L", "SHW-M240K",
            "SM-N915S", "SM-G920S",

            "SM-G925S", "SM-G850S",
            "SM-A500S",
            "SM-A700S", "SM-A800S",
            "SM-N920S",
            "SM-G928S", "SM-G930S", "SM-G935S"};

    // LG
    protected static final String[] lgModels = new String[] { "LG-F320S", "LG-F370S", "LG-F410S",

            "LG-F180K", "LG-F180L", "LG-F180S",

            "LG-F200K", "LG-F200L", "LG-F200S",

            "LG-F400S", "LG-F460S",

            "LG-F500S", "LG-F510S", "LG-F520S", "LG-F540S",

            "LG-F350S",

            "LG-F470S",

            "LG-F600S", "LG-F620S"

    };

    // Pantech_
    protected static final String[] pantechModels = new String[] { "IM-A800S", "IM-A760S" };

    // MotoRola_
    protected static final String[] motorolaModels = new String[] {};

    // SK Telesys
    protected static final String[] skTelesysModels = new String[] {};

    // Foxconn
    protected static final String[] foxconnModels = new String[] { "TG-L800S" };

    public static final String[][] SYSTEM_PROPERTIES = { { "ril.skt.network_regist", "ril.gsm.reject_cause",
                "persist.radio.rejected_usim",
                "gsm.sim.isblank" } };

    /**
     * Returns the holder's instance, which is created the first time the holder class is used; the
     * public constructor builds separate instances that read every value again.
     */
    public static DeviceInfo getInstance() {
        return DeviceInfoHolder.instance;
    }

    /**
     * Every value the getters return is fixed here, except free memory, the operator and the
     * language.
     */
    public DeviceInfo() {
        initDeviceInfo();
    }

    /**
     * Both ids stay 0 when no manufacturer keyword matches. A deviceId of 0 with a nonzero
     * manufacturerId means the manufacturer matched but the model is not in its table.
     */
    protected int manufacturerId = 0;
    protected int deviceId = 0;

    private void initDeviceInfo() {
        int i = 0;

        manufacturerId = 0;
        deviceId = 0;

        // The name is "API" plus SDK_INT, "__" and the release string, so SDK 23 with release
        // "6.0" gives "API23__6.0".
        sdkVersionName = "API" + Build.VERSION.SDK_INT + "__" + Build.VERSION.RELEASE;

        densityDpi = CommApplication.getInstance().getResources().getDisplayMetrics().densityDpi;

        // The heap limit is captured once; getFreeMemory reads the live value instead.
        maxMemory = Runtime.getRuntime().maxMemory();
        Runtime.getRuntime().freeMemory();

        // Captured at construction, so later display changes are not reflected in getWidthPixels.
        widthPixels = CommApplication.getInstance().getResources().getDisplayMetrics().widthPixels;

        // The upper-cased "MANUFACTURER MODEL" string lets a keyword come from either part. The
        // branches are tried in order, so a string containing both NEXUS and SAMSUNG takes the
        // NEXUS branch.
        String deviceModel = String.format("%s %s", MANUFACTURE_NAME, DEVICE_NAME).toUpperCase(Locale.US);

        // Each branch first sets the manufacturer id, a multiple of 4096, then compares its table
        // case-insensitively with the raw model; the first match returns early with id plus index.
        // The Nexus, Motorola and SK Telesys tables are empty, so those devices always keep
        // deviceId 0.
        if (deviceModel.contains("NEXUS")) {
            manufacturerId = 4096;
            for (i = 0; i < nexusModels.length; i++) {
                if (TextUtils2.isSameIgnoreCase(nexusModels[i], DEVICE_NAME)) {
                    deviceId = manufacturerId + i;
                    return;
                }
            }
        } else if (deviceModel.contains("SAMSUNG")) {
            manufacturerId = 8192;
            for (i = 0; i < samsungModels.length; i++) {
                if (TextUtils2.isSameIgnoreCase(samsungModels[i], DEVICE_NAME)) {
                    deviceId = manufacturerId + i;
                    return;
                }
            }
        } else if (deviceModel.contains("LGE")) {
            manufacturerId = 12288;
            for (i = 0; i < lgModels.length; i++) {
                if (TextUtils2.isSameIgnoreCase(lgModels[i], DEVICE_NAME)) {
                    deviceId = manufacturerId + i;
                    return;
                }
            }
        } else if (deviceModel.contains("PANTECH")) {
            manufacturerId = 16384;
            for (i = 0; i < pantechModels.length; i++) {
                if (TextUtils2.isSameIgnoreCase(pantechModels[i], DEVICE_NAME)) {
                    deviceId = manufacturerId + i;
                    return;
                }
            }
        } else if (deviceModel.contains("MOTOROLA")) {
            manufacturerId = 20480;
            for (i = 0; i < motorolaModels.length; i++) {
                if (TextUtils2.isSameIgnoreCase(motorolaModels[i], DEVICE_NAME)) {
                    deviceId = manufacturerId + i;
                    return;
                }
            }
        } else if (deviceModel.contains("SK TELESYS")) {
            manufacturerId = 24576;
            for (i = 0; i < skTelesysModels.length; i++) {
                if (TextUtils2.isSameIgnoreCase(skTelesysModels[i], DEVICE_NAME)) {
                    deviceId = manufacturerId + i;
                    return;
                }
            }
        } else if (deviceModel.contains("FOXCONN")) {
            manufacturerId = 28672;
            for (i = 0; i < foxconnModels.length; i++) {
                if (TextUtils2.isSameIgnoreCase(foxconnModels[i], DEVICE_NAME)) {
                    deviceId = manufacturerId + i;
                    return;
                }
            }
        }

        return;
    }

    public final int getDeviceID() {
        return deviceId;
    }

    public final int getManufacturerID() {
        return manufacturerId;
    }

    protected String sdkVersionName;

    public final String getSDKVersionName() {
        return sdkVersionName;
    }

    protected int densityDpi;

    public final int getDensityDpi() {
        return densityDpi;
    }

    protected long maxMemory;

    public final long getMaxMemory() {
        return maxMemory;
    }

    /**
     * Unlike the cached getters, this queries the runtime on every call.
     */
    public final long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    protected int widthPixels;

    public final int getWidthPixels() {
        return widthPixels;
    }

    /**
     * Requests a collection only when SDK_VERSION is 9 or higher; the runtime may ignore the
     * request.
     */
    public final void launchSystemGC() {
        if (SDK_VERSION >= 9) {
            System.gc();
        }
    }

    /**
     * null means the operator has not been read yet; after the first read the field holds a
     * non-null string, possibly empty.
     */
    protected String operatorName = null;

    /**
     * readSimOperator returns "" rather than null on failure, so an empty result is cached as well
     * and is replaced only through refreshOperatorName.
     */
    public final String getOperatorName() {
        if (operatorName == null) {
            operatorName = readSimOperator();
        }

        return operatorName != null ? operatorName : "";
    }

    /**
     * An empty operator value and any exception from the telephony lookup both yield "".
     */
    private static String readSimOperator() {
        String simOperator = "";

        try {
            simOperator = SystemServices.getInstance().getTelephonyManager().getSimOperator();
            simOperator = TextUtils2.isEmpty(simOperator) ? "" : simOperator;
        } catch (Exception e) {
        }

        return simOperator;
    }

    /**
     * SIM Operator 정보가 바뀌었으면 인스턴스 변수를 리프레쉬 한다.
     */
    public final void refreshOperatorName() {
        // getOperatorName runs first so the cache is filled before the comparison; the field
        // changes only when the freshly read value differs.
        String operator = getOperatorName();
        String newoperator = readSimOperator();

        if (!TextUtils2.isSame(newoperator, operator)) {
            operatorName = newoperator;
        }
    }

    protected String language = null;

    /**
     * Uses the same lazy caching as getOperatorName: the first read, even an empty one, is kept
     * until refreshLanguage replaces it.
     */
    public final String getLanguage() {
        if (language == null) {
            language = readLanguage();
        }

        return language != null ? language : "";
    }

    /**
     * Returns the language of the application's current configuration locale, or "" if reading it
     * throws.
     */
    private static String readLanguage() {
        String language = "";

        try {
            language = CommApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
        }

        return language;
    }

    /**
     * Locale 언어 정보가 바뀌었으면 인스턴스 변수를 리프레쉬 한다.
     */
    public final void refreshLanguage() {
        String lang = getLanguage();
        String newlang = readLanguage();

        if (!TextUtils2.isSame(newlang, lang)) {
            language = newlang;
        }
    }

    /**
     *
     * @return 국내산 단말의 경우 LG, Pantech, Samsung 계열
     */
    public final boolean isKoreaManufacture() {
        // 12288, 8192 and 16384 are the ids set by the LGE, SAMSUNG and PANTECH branches of
        // initDeviceInfo.
        if (12288 == manufacturerId || 8192 == manufacturerId || 16384 == manufacturerId) {
            return true;
        }

        return false;
    }

    public final boolean isTGManufacture() {
        // 28672 is the id set by the FOXCONN branch of initDeviceInfo.
        return (28672 == manufacturerId);
    }

	public final boolean isNeedCommaSeparatorForGroupMessage() {
		// True for Samsung-matched devices except ids 8197 to 8200, which are indices 5 to 8 of
		// samsungModels: SHV-E110S, SHV-E160S, SHV-E160L and SHV-E160K. An unlisted Samsung model
		// has deviceId 0, so it returns true.
		return 8192 == getManufacturerID() 
				&& 8197 != getDeviceID() && 8198 != getDeviceID() 
				&& 8199 != getDeviceID() 
				&& 8200 != getDeviceID();
	}
	
    public final boolean isSamsungGalaxyAce() {

        if (8192 != getManufacturerID())
            return false;
        // These ids are 8192 plus indices 9 to 11 of samsungModels.
        switch (getDeviceID()) {
            case 8201: /* SHW-M240S */
            case 8202: /* SHW-M240L */
            case 8203: /* SHW-M240K */
                return true;
            default:
                return false;
        }
    }

    public final boolean isLGDevice() {
        return 12288 == getManufacturerID();
    }
    
    public final boolean isOverMarshmallow() {
        if (DeviceInfo.SDK_VERSION >= 23) {
            return true;
        }

        return false;
    }
}
