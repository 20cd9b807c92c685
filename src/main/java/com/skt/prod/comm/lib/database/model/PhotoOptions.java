/*
 * Mutable set of photo parameters with the same fields as ContactPhoto, minus imageSource. Each
 * setter returns this so calls can be chained, though the chain's static type becomes PhotoOptions
 * rather than a subclass. Fields left unset keep the Java defaults of 0, false or null.
 */
package com.skt.prod.comm.lib.database.model;

public abstract class PhotoOptions {
	public long photoKey;
	public int iconType;
	public int defaultImageResId;
	public PhotoType imageSize;
	public int photoSync;
	public boolean isLoadPhotoFromOEM;

	public PhotoOptions setPhotoKey(long photoKey) {
		this.photoKey = photoKey;
		return this;
	}

	public PhotoOptions setIconType(int iconType) {
		this.iconType = iconType;
		return this;
	}

	public PhotoOptions setDefaultImageResId(int defaultImageResId) {
		this.defaultImageResId = defaultImageResId;
		return this;
	}

	public PhotoOptions setImageSize(PhotoType imageSize) {
		this.imageSize = imageSize;
		return this;
	}

	public PhotoOptions setPhotoSync(int photoSync) {
		this.photoSync = photoSync;
		return this;
	}

	public PhotoOptions setLoadPhotoFromOEM(boolean isLoadPhotoFromOEM) {
		this.isLoadPhotoFromOEM = isLoadPhotoFromOEM;
		return this;
	}
}
