/*
 * Photo storage contract over three id spaces: profile photos by entity id, full contact pictures
 * by message id, and group photos by group id, each with write, delete and rename-between-ids
 * operations.
 */
package com.skt.prod.phonebook.image;

import java.io.InputStream;

public interface PhotoStorage {
	
	/* Profile photo */
	public long writeProfilePhotos(long entityId, InputStream photoInputStream);
	public void deleteProfilePhotos(long entityId);
	public void renameProfilePhotos(long fromEntityId, long toEntityId);
	
	/* Full Picture */
	public boolean writeFullContactPhoto(long messageId, byte[] photoBytes);
	public boolean writeFullContactPhotoWithRetry(long messageId, byte[] photoBytes);
	public void deleteFullContactPhoto(long messageId, long messageSequence);
	public void renameFullContactPhoto(long fromMessageId, long toMessageId);
	
	/* Group photo */
	public long writeGroupPhotos(long groupId, InputStream photoInputStream);
	public void deleteGroupPhotos(long groupId);
	public void renameGroupPhotos(long fromGroupId, long toGroupId);
	
}
