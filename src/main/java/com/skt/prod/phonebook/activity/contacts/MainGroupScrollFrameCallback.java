/*
 * A Choreographer frame callback that runs one arrow-driven upward scroll step on the group view
 * for each frame it receives; it does not post itself again.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.Choreographer;

final class MainGroupScrollFrameCallback implements Choreographer.FrameCallback {
	final MainGroupView groupView;

	MainGroupScrollFrameCallback(MainGroupView groupView) {
		this.groupView = groupView;
	}

	@Override
	public final void doFrame(long frameTimeNanos) {
		groupView.upScrollByPointedMoreArrow();
	}
}
