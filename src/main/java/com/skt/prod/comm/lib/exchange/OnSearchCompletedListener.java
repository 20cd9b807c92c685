/*
 * Receives either the search outcome code with its task, or notice of a stop.
 */
package com.skt.prod.comm.lib.exchange;

public interface OnSearchCompletedListener {
    void onSearchCompleted(int error, GALSearchTask task);

    void onSearchStopped();
}
