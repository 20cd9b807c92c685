package com.skt.wifiagent.common;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 text for the agent's encrypted cache values.
 */
public final class Agent4Base64 {

    private Agent4Base64() {
    }

    /** Encodes the bytes as Base64 text on one line. */
    public static String a(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Decodes Base64 text. */
    public static byte[] a(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid Base64 text", e);
        }
    }
}
