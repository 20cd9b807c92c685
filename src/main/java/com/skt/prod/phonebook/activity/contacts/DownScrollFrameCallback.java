/*
 * Choreographer frame callback that asks the group view to scroll down by its pointed more-arrow
 * on the next frame; the frame time is not used.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.Choreographer;

final class DownScrollFrameCallback implements Choreographer.FrameCallback {
    final MainGroupView mainGroupView;

    DownScrollFrameCallback(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        mainGroupView.downScrollByPointedMoreArrow();
    }
}
