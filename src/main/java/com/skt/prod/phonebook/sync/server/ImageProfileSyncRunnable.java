package com.skt.prod.phonebook.sync.server;

/**
 * The Class ImageProfileSyncRunnable.
 */
final class ImageProfileSyncRunnable implements Runnable {

	/** The server sync manager. */
	final ServerSyncManager2 manager;

	/**
	 * Instantiates a new image profile sync runnable.
	 *
	 * @param owner the owner
	 */
	ImageProfileSyncRunnable(final ServerSyncManager2 owner) {
		manager = owner;
	}

	/* (non-Javadoc)
	 * 프로필 이미지 patch 작업을 수행한다.
	 */
	@Override
	public final void run() {
		// Only queues an ImageProfileSyncTask. The pull itself runs later on the worker thread.
		manager.syncImageProfile();
	}
}
