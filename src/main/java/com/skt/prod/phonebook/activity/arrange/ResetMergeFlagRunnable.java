/*
 * Clears SimilarMergeListener's ignoreClicks after its 500 ms delay, so merge clicks work again.
 */
package com.skt.prod.phonebook.activity.arrange;

final class ResetMergeFlagRunnable implements Runnable {

	final SimilarMergeListener owner;

	ResetMergeFlagRunnable(final SimilarMergeListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.ignoreClicks = false;
	}
}
