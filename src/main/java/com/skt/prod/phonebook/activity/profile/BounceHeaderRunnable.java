/*
 * Runnable that calls bounceHeader(true) on the held ProfileDetailBaseActivity, so the bounce can
 * be posted or scheduled as a task.
 */
package com.skt.prod.phonebook.activity.profile;

final class BounceHeaderRunnable implements Runnable {
	final ProfileDetailBaseActivity activity;

	BounceHeaderRunnable(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.bounceHeader(true);
	}
}
