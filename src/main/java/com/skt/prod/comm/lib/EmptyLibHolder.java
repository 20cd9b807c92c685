package com.skt.prod.comm.lib;

/**
 * Empty placeholder class.
 */
@SuppressWarnings({ "unused"})
public final class EmptyLibHolder {
}
