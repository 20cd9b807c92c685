/*
 * Turns a numeric error code into user-facing text from the application's string resources. Some
 * codes insert the caller's message into the text; the others return fixed text, and several codes
 * share one resource. Codes without a case return null, so callers need their own default.
 */
package com.skt.prod.comm.lib.utils;

import android.content.Context;

import com.skt.prod.comm.lib.StringResourceIds;
import com.skt.prod.comm.lib.app.CommApplication;

public final class ErrorMessages {


    public static String getErrorCodeMessage(int errorCode, String msg)
    {
        Context context = CommApplication.getInstance().getApplicationContext();
        String result = null;

        // A null message becomes empty, so the codes that format it (24008, 24009, 24010 and
        // 23001) insert nothing instead of the word "null".
        if (msg == null) msg = "";

        switch (errorCode) {
            case 15000: {
                result = context.getString(StringResourceIds.gift_data_fail_need_to_update);
                break;
            }
            case 24001: {
                result = context.getString(StringResourceIds.gift_data_fail0_dialog);
                break;
            }
            case 24002: {
                result = context.getString(StringResourceIds.gift_data_fail1_dialog);
                break;
            }
            case 24003: {
                result = context.getString(StringResourceIds.gift_data_fail2_dialog);
                break;
            }
            case 24004: {
                result = context.getString(StringResourceIds.gift_data_fail3_dialog);
                break;
            }
            case 24005: {
                result = context.getString(StringResourceIds.gift_data_fail4_dialog);
                break;
            }
            case 24006: {
                result = context.getString(StringResourceIds.gift_data_fail5_dialog);
                break;
            }
            case 24007: {
                result = context.getString(StringResourceIds.gift_data_fail6_dialog);
                break;
            }
            // The resource's format argument receives msg.
            case 24008: {//gift_data_fail7_dialog
                result = context.getString(StringResourceIds.gift_data_fail7_dialog, msg);
                break;
            }
            case 24009: {
                result = context.getString(StringResourceIds.gift_data_fail8_dialog, msg);
                break;
            }
            case 24010: {
                result = context.getString(StringResourceIds.gift_data_fail9_dialog, msg);
                break;
            }
            // Codes 24001, 24012, 24013 and 24018 all map to the fail0 text.
            case 24012: {
                result = context.getString(StringResourceIds.gift_data_fail0_dialog);
                break;
            }
            case 24013: {
                result = context.getString(StringResourceIds.gift_data_fail0_dialog);
                break;
            }
            // Codes 24011 and 24014 share the fail13 text; case order does not affect which case
            // matches.
            case 24011: {
                result = context.getString(StringResourceIds.gift_data_fail13_dialog);
                break;
            }
            case 24014: {
                result = context.getString(StringResourceIds.gift_data_fail13_dialog);
                break;
            }
            case 23000: {
                result = context.getString(StringResourceIds.gift_data_fail11_dialog);
                break;
            }
            // Uses the same fail7 resource as 24008, filled in with msg.
            case 23001: {
                result = context.getString(StringResourceIds.gift_data_fail7_dialog, msg);
                break;
            }
            // These three codes fall through to one shared message.
            case 24015:
            case 24016:
            case 24017: {
                result = context.getString(StringResourceIds.gift_data_fail17_dialog);
                break;
            }
            case 24018: {
                result = context.getString(StringResourceIds.gift_data_fail0_dialog);
                break;
            }
            case 24019: {
                result = context.getString(StringResourceIds.gift_data_fail12_dialog);
                break;
            }
            case 24020: {
                result = context.getString(StringResourceIds.gift_data_fail15_dialog);
                break;
            }
            case 24022: {
                result = context.getString(StringResourceIds.gift_data_fail22_dialog);
                break;
            }
            case 24030: {
                result = context.getString(StringResourceIds.gift_data_fail10_dialog);
                break;
            }
        }

        // Null for any code that has no case.
        return result;
    }
}
