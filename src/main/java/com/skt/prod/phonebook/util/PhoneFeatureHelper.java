/*
 * Answers device questions: whether a SIM is present, how a number is displayed, and whether
 * message logs are supported.
 */
package com.skt.prod.phonebook.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.calllog2.CallLogUtils;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;

public final class PhoneFeatureHelper {

    /**
     * True only when the device reports telephony and the SIM serial from TelephonyUtils is not
     * blank after trimming.
     */
    public static boolean isUsimExistPhone(Context context) {
        boolean result = false;

        PackageManager pm = context.getPackageManager();
        boolean hasFeature = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        String simSerialNo = TelephonyUtils.getSimSerialNumberExtended();

        if (hasFeature && !TextUtils2.isTrimEmpty(simSerialNo)) {
            result = true;
        }

        return result;
    }


    /**
     * Empty input gives an empty string; any other input is formatted by PhoneNumberHelper.
     */
    public static String getRegExPhoneNumber(String phoneNumber) {
        if (TextUtils2.isEmpty(phoneNumber)) {
            return "";
        }

        return PhoneNumberHelper.formatNumber(phoneNumber);
    }

    /**
     * Requires message-log support from CallLogUtils and a device from one of the two manufacturer
     * groups that DeviceInfo checks.
     */
    public static boolean isMessageLogSupportedPhone() {
        boolean result = false;

        if (CallLogUtils.enableMessageLog()
                && (DeviceInfo.getInstance().isKoreaManufacture() || DeviceInfo.getInstance().isTGManufacture())) {
            result = true;
        }

        return result;
    }

}
