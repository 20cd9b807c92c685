/*
 * Clears the activity's isFlagged when DuplicateMergeListener posts it, re-enabling merge clicks
 * after the 500 ms delay.
 */
package com.skt.prod.phonebook.activity.arrange;

final class ResetDuplicateFlagRunnable implements Runnable {

	final DuplicateMergeListener owner;

	ResetDuplicateFlagRunnable(final DuplicateMergeListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.isFlagged = false;
	}
}
