/*
 * When run, clears the handled flag of one DebouncedTouchListener, so that listener accepts its
 * next click again.
 */
package com.skt.prod.comm.lib.common;

final class ResetPressedRunnable implements Runnable {

    final DebouncedTouchListener mListener;

    ResetPressedRunnable(DebouncedTouchListener listener) {
        mListener = listener;
    }

    @Override
    public final void run() {
        mListener.handled = false;
    }

}
