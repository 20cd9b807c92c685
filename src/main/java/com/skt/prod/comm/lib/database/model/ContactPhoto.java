/*
 * Immutable description of a photo to show for a contact: its source, key and icon type, a
 * fallback image resource and the requested size. Subclasses decide when the icon type counts as
 * valid.
 */
package com.skt.prod.comm.lib.database.model;

public abstract class ContactPhoto {
	public final ImageSource imageSource;
	public final long photoKey;
	public final int iconType;
	public final int defaultImageResId;
	public final PhotoType imageSize;
	public final int photoSync;
	public final boolean isLoadPhotoFromOEM;

	public ContactPhoto(ImageSource imageSource, long photoKey, int iconType, int defaultImageResId, PhotoType imageSize, int photoSync, boolean isLoadPhotoFromOEM) {
		this.imageSource = imageSource;
		this.photoKey = photoKey;
		this.iconType = iconType;
		this.defaultImageResId = defaultImageResId;
		this.imageSize = imageSize;
		this.photoSync = photoSync;
		this.isLoadPhotoFromOEM = isLoadPhotoFromOEM;
	}

	public boolean hasValidPhotoKey() {
		// A zero key still counts as valid when the photo is to be loaded from the OEM source.
		return (this.photoKey != 0 || (this.isLoadPhotoFromOEM == true));
	}

	public abstract boolean hasValidIconType();
}
