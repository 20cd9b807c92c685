/*
 * Drains PhotoLoader2's full-size queue, handing each task to processLoadFullSizeContactPhoto, and
 * returns once the queue looks empty.
 */
package com.skt.prod.phonebook.image;

final class FullSizeContactWorker implements java.lang.Runnable {

	final PhotoLoader2 owner;
	
	private FullSizeContactWorker(PhotoLoader2 photoLoader2) {
		this.owner = photoLoader2;
	}

	FullSizeContactWorker(PhotoLoader2 photoLoader2, byte marker) {
		this(photoLoader2);
	}
	
	@Override
	public final void run() {
		while (owner.fullSizeQueue.size() > 0) {
			PhotoTask entry;
			try {
				// take blocks if the queue emptied after the size check; an interrupt just
				// re-checks the size.
				entry = (PhotoTask)owner.fullSizeQueue.take();
				if (entry == null) {
					continue;
				}
			} catch (InterruptedException e) {
				continue;
			}

			owner.processLoadFullSizeContactPhoto(entry, false);
		}
	}
	
}
