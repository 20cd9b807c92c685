/*
 * Checked exception carrying no message, cause or extra state; only its type tells callers what
 * failed.
 */
package com.skt.prod.comm.lib.exception;

public class PhotoNotFoundException extends Exception {
    
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -1128271211568907698L;
        
    /**
     * Default Constructor
     */
    public PhotoNotFoundException() {
        
    }
    
}
