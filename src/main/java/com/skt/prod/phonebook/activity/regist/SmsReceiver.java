/*
 * Reads incoming SMS broadcasts and passes a four-digit auth code to the registered
 * AuthSmsListener. Each PDU in the intent is parsed separately. For senders whose address contains
 * either checked number, the body is searched for a fixed Korean prefix followed by the code in
 * square brackets. Every match is delivered, so one broadcast can trigger several callbacks.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsReceiver extends BroadcastReceiver {
    public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    public AuthSmsListener mAuthSmsListener;

    public final void onReceive(Context context, Intent intent) {
        // Without a listener the broadcast is ignored and nothing is parsed.
        if (intent.getAction().equals(ACTION) && this.mAuthSmsListener != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Object[] objArr = (Object[]) extras.get("pdus");
                if (!PhoneBookUtils.isEmptyArray(objArr)) {
                    for (Object object : objArr) {
                        // Each pdus entry is a raw PDU byte array, one per message part.
                        SmsMessage createFromPdu = SmsMessage.createFromPdu((byte[]) object);
                        String displayOriginatingAddress = createFromPdu.getDisplayOriginatingAddress();
                        String str = null;
                        String displayMessageBody = createFromPdu.getDisplayMessageBody();
                        // Take the 4-digit auth code only from messages sent by the auth sender numbers.
                        if (TextUtils2.isContains(displayOriginatingAddress, "15550100") || TextUtils2.isContains(displayOriginatingAddress, "555")) {
                            // The prefix must be followed by exactly four digits inside brackets.
                            // For example, "인증 코드는 [1234]" yields 1234, while a five-digit code in
                            // the brackets does not match. Only the first match in a body is used.
                            Matcher matcher = Pattern.compile("인증 코드는 \\[([0-9]{4})\\]").matcher(displayMessageBody);
                            if (matcher.find() && !TextUtils2.isTrimEmpty(matcher.group(1))) {
                                str = matcher.group(1);
                            }
                        }
                        // Messages from other senders, or without a match, leave str null and are
                        // skipped.
                        if (str != null) {
                            this.mAuthSmsListener.onRecieved(str);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops all parsing.
     */
    public final void setAuthSmsListener(AuthSmsListener authSmsListener) {
        this.mAuthSmsListener = authSmsListener;
    }
}
