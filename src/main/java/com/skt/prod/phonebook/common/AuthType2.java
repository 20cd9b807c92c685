/*
 * Maps sign-in types to fixed integer codes and back.
 */
package com.skt.prod.phonebook.common;

public enum AuthType2 {
    EMAIL(0),
    FACEBOOK(1),
    KAKAO(2),
    ANONYMOUS(3);
    
    private final int value;  
    
    private AuthType2(int value) {  
        this.value = value;  
    }  
    
    public final int getValue() {  
        return value;  
    } 
    
    /**
     * Reverse of getValue: 0 to 3 give EMAIL, FACEBOOK, KAKAO and ANONYMOUS, and any other value
     * returns null, so callers must handle an unknown code.
     */
    public static AuthType2 getAuthType(int value) {
        AuthType2 result = null;
        
        switch(value) {
        case 0:
            result = AuthType2.EMAIL;
            break;
        case 1:
            result = AuthType2.FACEBOOK;
            break;
        case 2:
            result = AuthType2.KAKAO;
            break;
        case 3:
        	result = AuthType2.ANONYMOUS;
        	break;
        }
        
        return result;
    }
}
