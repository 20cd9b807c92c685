/*
 * Tags where a fix came from, each tag with a fixed integer code from 1 to 4 that getValue
 * returns; the tracker uses ANDROID for framework fixes, SKT for WifiAgent results and UNKNOWN for
 * its startup fix.
 */
package com.skt.prod.comm.lib.calllog;

public enum LocationSource {

    ANDROID(1),
    
    SKT(2),
    
    OTHER(3),
    
    UNKNOWN(4);
    
    private int value;
    
    LocationSource(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
    
}
