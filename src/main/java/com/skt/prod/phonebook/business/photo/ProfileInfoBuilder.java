/*
 * Fluent builder for ProfileInfo that keeps the common photo options in its PhotoOptions
 * superclass and adds the two profile ids. The overridden setters only narrow the return type, so
 * chained calls keep the ProfileInfoBuilder type and can end in build.
 */
package com.skt.prod.phonebook.business.photo;

import com.skt.prod.comm.lib.database.model.PhotoOptions;
import com.skt.prod.comm.lib.database.model.PhotoType;

public final class ProfileInfoBuilder extends PhotoOptions {

	/**
	 * Both ids stay 0 unless their setter is called.
	 */
	private long profileId;
	private long profileUserId;

	public final ProfileInfoBuilder setProfileId(long profileId) {
		this.profileId = profileId;
		return this;
	}
	public final ProfileInfoBuilder setProfileUserId(long profileUserId) {
		this.profileUserId = profileUserId;
		return this;
	}

	@Override
	public final ProfileInfoBuilder setPhotoKey(long photoKey) {
		super.setPhotoKey(photoKey);
		return this;
	}
	@Override
	public final ProfileInfoBuilder setIconType(int iconType) {
		super.setIconType(iconType);
		return this;
	}
	@Override
	public final ProfileInfoBuilder setDefaultImageResId(int defaultImageResId) {
		super.setDefaultImageResId(defaultImageResId);
		return this;
	}
	@Override
	public final ProfileInfoBuilder setImageSize(PhotoType imageSize) {
		super.setImageSize(imageSize);
		return this;
	}
	@Override
	public final ProfileInfoBuilder setPhotoSync(int photoSync) {
		super.setPhotoSync(photoSync);
		return this;
	}
	@Override
	public final ProfileInfoBuilder setLoadPhotoFromOEM(boolean loadPhotoFromOEM) {
		super.setLoadPhotoFromOEM(loadPhotoFromOEM);
		return this;
	}
	/**
	 * Reads the current field values, inherited ones included. Each call returns a new
	 * ProfileInfo, and the builder can be reused after changing some setters.
	 */
	public final ProfileInfo build() {
		return new ProfileInfo(photoKey, iconType, defaultImageResId, imageSize, photoSync, profileId, profileUserId, isLoadPhotoFromOEM);
	}
}
