/*
 * A callback with no arguments, so listeners must re-read the data themselves.
 */
package com.skt.prod.comm.lib.utils;

/**
 * Told when a watched content provider's data changes.
 */
public interface DBChangeListener {
    void onDBChange();
}
