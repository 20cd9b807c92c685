/*
 * Encrypts and decrypts strings with a per-install key kept in AccountPreferences. When the
 * parent's sEncryptionLibLoaded flag is set it uses the parent's routines; otherwise it uses this
 * class's native methods and Base64 text. The constructor makes sure a library is loaded and then
 * loads or creates the key, and encrypt and decrypt re-run initEncryptionKey when no fallback key
 * is held.
 */
package com.skt.prod.phonebook.common;

import com.skt.prod.comm.lib.common.ProdCommEncryption;
import com.skt.prod.comm.lib.codec.base64.Base64Codec;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.UnsupportedEncodingException;

public class TpdEncryption extends ProdCommEncryption {
    
    /**
     * Set when this class loads its own library. It is kept apart from the parent's
     * sEncryptionLibLoaded, which alone decides which routines run.
     */
    private static boolean sLibLoadedLocally = false;
    
    private static String sEmptyKey = "";
    
    /**
     * Key for the native fallback path. It is filled only when the parent's flag is false, and
     * stays null until initEncryptionKey has run that way.
     */
    private String mFallbackKey = null;
    
    public TpdEncryption() {
        super(false);
        
        if(!isEncryptionLibLoaded()) {
            if(!sEncryptionLibLoaded) {
                try {
                    System.loadLibrary("TpdEncryption");
                    sLibLoadedLocally = true;
                } catch (UnsatisfiedLinkError e) {
                    sLibLoadedLocally = false;
                }
            }
            
            // If neither the parent's flag nor the local load succeeded, construction fails, so no
            // instance exists without a loaded library.
            if(!isEncryptionLibLoaded()) {
                throw new UnsatisfiedLinkError("TpdEncryption load fail.");
            }
        }
        
        // The key is set up only after the library check, so a failed load never creates or stores
        // a key.
        initEncryptionKey();
    }
    
    @Override
    public boolean isEncryptionLibLoaded() {
        return sEncryptionLibLoaded || sLibLoadedLocally;
    }
    
    /**
     * Returns true only when no key was stored and a new random one was generated and saved; an
     * existing key gives false. The key then goes into one slot: as UTF-8 bytes for the parent's
     * routines, or as a string for the fallback.
     */
    @Override
    protected final boolean initEncryptionKey() {
        boolean result = false;
        
        String key = AccountPreferences.getInstance().getEncryptionKey();
        
        if(TextUtils2.isEmpty(key)) {
            key = PhoneBookUtils.getRandomMD5HexString();
            AccountPreferences.getInstance().setEncryptionKey(key);
            result = true;
        }
        
        if (sEncryptionLibLoaded) {
            try {
                mArrayEncryptionKey = key.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                mArrayEncryptionKey = null;
            }
        }
        else {
            mFallbackKey = key;
        }
        
        return result;
    }
    
    private native byte[] nativeEncrypt(String publicKey, String str);
    
    private native String nativeDecrypt(String publicKey, byte[] data);
    
    /**
     * With the parent's library, logs use its fixed LOCAL_LOG_PKEY; on the fallback path they are
     * encrypted with the same account key as encrypt.
     */
    public String encryptLocalLog(String str) {
        String result = null;
        
        if (sEncryptionLibLoaded) {
            result = super.encrypt(LOCAL_LOG_PKEY, str);
        } else {
            result = encrypt(str);
        }
        
        return result;
    }
    
    @Override
    public String encrypt(String str) {
        String result = null;
        
        if (sEncryptionLibLoaded) {
            result = super.encrypt(str);
        }
        else {
            // Lazy retry for an instance whose fallback key is still empty; if initEncryptionKey
            // leaves it null, null is returned.
            if(mFallbackKey == null) {
                initEncryptionKey();
                
                if(mFallbackKey == null) {
                    return result;
                }
            }
            
            // The native call runs only for a key that passes the UTF-8 check. Its bytes are
            // Base64-encoded, and a null array leaves the result null.
            if(TextUtils2.isValidEncodingString(mFallbackKey, "UTF-8")) {
                byte[] array = nativeEncrypt(mFallbackKey, str);
                if (array != null) {
                    result = Base64Codec.encodeBytes(array);
                }
            }
        }
        
        return result;
    }
    
    public String decryptLocalLog(String str) {
        String result = null;
        
        if (sEncryptionLibLoaded) {
            result = super.decrypt(LOCAL_LOG_PKEY, str);
        } else {
            result = decrypt(str);
        }
        
        return result;
    }
    
    @Override
    public String decrypt(String str) {
        String result = null;
        
        if (sEncryptionLibLoaded) {
            result = super.decrypt(str);
        } else {
            // A freshly generated key cannot decrypt existing data
            if(mFallbackKey == null && (initEncryptionKey() || mFallbackKey == null)) {
                // This also covers the case where initEncryptionKey still leaves no fallback key
                // to decrypt with.
                return result;
            }
            
            if(TextUtils2.isValidEncodingString(mFallbackKey, "UTF-8")) {
                String resultLocal = null;
                
                try {
                    // Base64 decoding and the native call share one catch, so malformed input or
                    // an exception from native code gives null instead of an exception.
                    byte[] local_data = Base64Codec.decode(str);
                    resultLocal = nativeDecrypt(mFallbackKey, local_data);
                    
                    if (resultLocal != null) {
                        result = resultLocal;
                    }
                } catch (Exception e) {
                }
            }
        }
        
        return result;
    }
}
