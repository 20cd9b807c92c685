/*
 * Wraps javax.crypto AES in encrypt and decrypt helpers that differ only in which fixed key and IV
 * they use. Each call builds a SecretKeySpec from key bytes, creates and initialises a fresh
 * Cipher and runs doFinal once, so no cipher state is shared between calls. Only encryptBase64 and
 * decryptBase64 are visible outside the class, and they are built to reverse each other through
 * Base64 text.
 */
package com.skt.wifiagent.assist;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AssistCrypto {
    /**
     * With NoPadding, every input to the CBC helpers must be a whole number of 16-byte AES blocks
     * or doFinal throws IllegalBlockSizeException, so callers must pad and strip padding
     * themselves.
     */
    private static final String CBC_NO_PADDING = "AES/CBC/NoPadding";
    private static final String KEY_MSISDN = "KEY_PLACEHOLDER1";
    /**
     * An AES/CBC IvParameterSpec must be exactly 16 bytes, and getBytes() here uses the platform
     * default charset, so this string must stay 16 single-byte characters.
     */
    private static final String IV_MSISDN = "ABC1234567890DEF";
    private static final String KEY_MSID = "KEY_PLACEHOLDER2";

    private static final String KEY_DEFAULT = "KEY_PLACEHOLDER3";
    private static final String IV_DEFAULT = "ABCDEFGHIJKLMNOP";

    private static byte[] encryptWithMsisdnKey(byte[] data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytes = KEY_MSISDN.getBytes("UTF-8");
        // Key bytes are used as-is, so their length sets the key size: 16, 24 or 32 bytes select
        // AES-128, 192 or 256, and any other length makes init throw InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_MSISDN.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
        return cipher.doFinal(data);
    }

    private static String decryptWithMsisdnKey(byte[] data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = KEY_MSISDN.getBytes("UTF-8");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_MSISDN.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
        byte[] decrypted = cipher.doFinal(data);
        // Because there is no padding to remove, any filler the sender added stays in the returned
        // text, which is decoded with the platform default charset.
        return new String(decrypted);
    }

    /**
     * The caller supplies the key, but the IV is still IV_MSISDN, so output from here only
     * decrypts with that same IV, as decryptWithKey uses.
     */
    private static byte[] encryptWithKey(byte[] keyBytes, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_MSISDN.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
        return cipher.doFinal(data);
    }

    private static byte[] decryptWithKey(byte[] keyBytes, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_MSISDN.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
        return cipher.doFinal(data);
    }

    /**
     * Same CBC steps as the MSISDN helpers but with IV_DEFAULT; a different IV changes every
     * ciphertext block even for identical key and data.
     */
    private static byte[] encryptWithDefaultKey(byte[] data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytes = KEY_DEFAULT.getBytes("UTF-8");
        SecretKeySpec keySpec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance(CBC_NO_PADDING);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_DEFAULT.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
        return cipher.doFinal(data);
    }

    private static byte[] encryptWithDefaultIv(byte[] keyBytes, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance(CBC_NO_PADDING);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_DEFAULT.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
        return cipher.doFinal(data);
    }

    /**
     * Cipher "AES" with no IV leaves mode and padding to the provider defaults, so the decrypting
     * side must use the same transformation; NO_WRAP keeps the Base64 result on one line.
     */
    protected static String encryptBase64(String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128);
        byte[] raw = KEY_MSID.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] encrypted = cipher.doFinal(data.getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    protected static String decryptBase64(String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128);
        byte[] raw = KEY_MSID.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // DEFAULT decoding reads NO_WRAP text as well, so it takes what encryptBase64 writes;
        // malformed Base64 throws IllegalArgumentException before any decryption.
        byte[] decoded = Base64.decode(data, Base64.DEFAULT);
        byte[] decrypted = cipher.doFinal(decoded);
        return new String(decrypted);
    }
}
