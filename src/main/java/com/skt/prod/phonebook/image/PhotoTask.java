/*
 * Mutable load task for PhotoLoader2's workers, carrying ids, size, source, index and listener;
 * its cancelled flag, read through isCancelled, stops ProfileImageWorker from decoding and saving
 * downloaded bytes.
 */
package com.skt.prod.phonebook.image;

import com.skt.prod.comm.lib.database.model.PhotoType;

final class PhotoTask implements Cancelable {

	final PhotoLoader2 owner;
	
	boolean cancelled;
	
	/**
	 * CONTACT tasks key the cache by contactId, all other sources by entityId.
	 */
	long entityId;
	long contactId;
	long photoId;
	long groupId;
	PhotoType imageSize;
	ImageLoadedListener listener;
	PhotoSource photoSource;
	/**
	 * A sourceIndex of -1 blocks ProfileImageWorker's download.
	 */
	int sourceIndex;

	public PhotoTask(PhotoLoader2 owner, PhotoSource photoSource, long entityId, long contactId, long photoId, long groupId, PhotoType photoType, int index, ImageLoadedListener listener) {
		this.owner = owner;
		cancelled = false;
		this.contactId = 0L;
		this.groupId = 0L;
		imageSize = photoType;
		this.entityId = entityId;
		this.contactId = contactId;
		this.photoId = photoId;
		this.groupId = groupId;
		this.listener = listener;
		this.photoSource = photoSource;
		this.sourceIndex = index;
	}

	@Override
	public final boolean isCancelled() {
		return cancelled;
	}
	
	public final String toString() {
		return super.toString();
	}
	
}
