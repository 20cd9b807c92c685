package com.skt.prod.phonebook.sync.server;

/**
 * 이미지가 포함된 프로필 patch 동기화를 수행하는 작업
 */
final class ImageProfileSyncTask extends AbstractPrioritizedTask {

	/** 동기화를 수행할 시간 */
	public static final long IMAGE_PROFILE_SYNC_DELAY_IN_MS = 20 * 1000L;

	/** The manager. */
	final ServerSyncManager2 manager;

	/**
	 * Instantiates a new image profile sync task.
	 *
	 * @param owner
	 *            the owner
	 */
	private ImageProfileSyncTask(ServerSyncManager2 owner) {
		super();
		manager = owner;
	}

	ImageProfileSyncTask(ServerSyncManager2 owner, byte marker) {
		this(owner);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.skt.prod.phonebook.sync.server.PrioritizedTask#sync()
	 */
	@Override
	public final void sync() {
		try {
			// Failures propagate to the worker thread, which reports them.
			ServerSync.pullImageProfilePatch();
		} catch (Exception e1) {
			throw e1;
		}
	}

}
