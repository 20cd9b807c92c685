/*
 * A base class over a native library that encrypts and decrypts byte arrays with a key. Text goes
 * in as UTF-8 bytes and comes back out as base64, and decryption reverses both steps. Subclasses
 * fill mArrayEncryptionKey in initEncryptionKey. The constructor loads the library if needed and
 * then calls initEncryptionKey. The key-less overloads retry that call when the key is still
 * missing or empty.
 */
package com.skt.prod.comm.lib.common;

import com.skt.prod.comm.lib.codec.base64.Base64Codec;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.io.UnsupportedEncodingException;

public abstract class ProdCommEncryption {

    /**
     * Static, so one successful load serves every instance; after a failed load it stays false and
     * each new construction tries again.
     */
    public static boolean sEncryptionLibLoaded = false;

    public static void loadLibrary() {
        // library loading:
        try {
            System.loadLibrary("ProdCommEncryption");
            sEncryptionLibLoaded = true;
        } catch (UnsatisfiedLinkError ex) {
            sEncryptionLibLoaded = false;
        }
    }

    public byte mArrayEncryptionKey[]; // initEncryptionKey 함수로부터 전달 받음

    public ProdCommEncryption() {
        this(true);
    }

    /**
     * When the library cannot load, true throws UnsatisfiedLinkError and false returns early
     * without calling initEncryptionKey, so the key stays unset.
     */
    public ProdCommEncryption(boolean throwLibNotLoadException) {
        if (!sEncryptionLibLoaded) {
            loadLibrary();
            if (!sEncryptionLibLoaded) {
                if (throwLibNotLoadException)
                    throw new UnsatisfiedLinkError("ProdCommEncryption load fail.");
                else
                    return;
            }
        }
        initEncryptionKey(); // mArrayEncryptionKey 에 키값을 저장하는 함수
    }

    public boolean isEncryptionLibLoaded() {
        return sEncryptionLibLoaded;
    }

    // arrayTemp - Key Value
    // string_input - Input Data
    // 반환값 - 암호화된 문자열
    public String encrypt(byte arrayTemp[], String string_input) {
        // A null input throws NullPointerException from getBytes, since only
        // UnsupportedEncodingException is caught.
        byte inputData[] = null;
        try {
            inputData = string_input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }

        // An empty string, or a failed encoding, gives null rather than empty ciphertext.
        if ((inputData == null) || (inputData.length == 0)) {
            return null;
        }

        // A null or empty native result is treated as failure and returns null.
        byte encryptedData[] = nativeEncrypt(arrayTemp, inputData);
        if ((encryptedData == null) || (encryptedData.length == 0)) {
            return null;
        }

        return Base64Codec.encodeBytes(encryptedData);
    }

    // string_input - Input Data
    // 반환값 - 암호화된 문자열
    public String encrypt(String string_input) {
        // The key setup is retried once; if the key is still null or empty the result is null and
        // nothing is encrypted.
        if ((mArrayEncryptionKey == null) || (mArrayEncryptionKey.length == 0)) {
            initEncryptionKey();
            if ((mArrayEncryptionKey == null) || (mArrayEncryptionKey.length == 0)) {
                return null;
            }
        }
        return encrypt(mArrayEncryptionKey, string_input);
    }

    // arrayTemp - Key Value
    // string_input - Base64로 인코딩된 데이터 문자열
    // 반환값 - 복호화된 문자열
    public String decrypt(byte arrayTemp[], String string_input) {
        // Any exception, including a malformed base64 input, is swallowed and ends in null.
        try {
            byte inputData[] = Base64Codec.decode(string_input);
            if ((inputData == null) || (inputData.length == 0)) {
                return null;
            }

            byte originalData[] = nativeDecrypt(arrayTemp, inputData);
            if (originalData != null) {
                String result = new String(originalData, "UTF-8");
                // Decrypted text that is empty also returns null, so a caller cannot tell empty
                // plaintext from a failure.
                if (!TextUtils2.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    // string_input - Base64로 인코딩된 데이터 문자열
    // 반환값 - 복호화된 문자열
    public String decrypt(String string_input) {
        if ((mArrayEncryptionKey == null) || (mArrayEncryptionKey.length == 0)) {
            if (initEncryptionKey()) {
                return null;
            }
            if ((mArrayEncryptionKey == null) || (mArrayEncryptionKey.length == 0)) {
                return null;
            }
        }
        // The explicit-key overload does the base64 decode, the native call and the UTF-8
        // conversion.
        return decrypt(mArrayEncryptionKey, string_input);
    }

    // arrayTemp - 암호화 키 값
    // 반환값 - 암호화된 데이터
    private native byte[] nativeEncrypt(byte arrayTemp[], byte inputData[]);

    // arrayTemp - 암호화 키 값
    // 반환값 - 복호화된 데이터
    private native byte[] nativeDecrypt(byte arrayTemp[], byte inputData[]);

    // mArrayEncryptionKey 에 값을 저장하는 함수
    protected abstract boolean initEncryptionKey();

    // 로컬 로그 데이터를 암호화하기 위한 키값
    public static final byte LOCAL_LOG_PKEY[] = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    private static String emptyString = "";

}
