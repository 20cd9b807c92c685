/*
 * Holds a fixed list of service numbers for matching call log numbers; the class cannot be
 * instantiated.
 */
package com.skt.prod.comm.lib.utils;

/**
 * The service numbers of the group calling service. A call log number equal to one of them is
 * shown as a group call (PhoneNumberHelper.isGroupOn).
 * <p>
 * The code names no such number, so the list holds none: the check then answers false for every
 * number and such calls show as ordinary service numbers. The carrier's numbers go here.
 */
public final class GroupNumberConstants {

    /**
     * Empty rather than null, so code looping over it runs zero times instead of failing.
     */
    public static final String[] NUMBERS = {};

    private GroupNumberConstants() {
    }
}
