/*
 * Fluent builder for RawContactInfo on top of PhotoOptions, with the common photo options in the
 * superclass and the four contact-specific longs here. Each overridden setter calls the superclass
 * setter and returns this typed as RawContactInfoBuilder. That way a chain of calls in any order
 * still ends with build.
 */
package com.skt.prod.phonebook.business.photo;

import com.skt.prod.comm.lib.database.model.PhotoOptions;
import com.skt.prod.comm.lib.database.model.PhotoType;

public final class RawContactInfoBuilder extends PhotoOptions {

	/**
	 * All four stay 0 unless their setter is called, and build passes them on without checks.
	 */
	private long rawContactId;
	private long sourceId;
	private long rawContactVersion;
	private long photoVersion;

	public final RawContactInfoBuilder setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
		return this;
	}
	public final RawContactInfoBuilder setSourceId(long sourceId) {
		this.sourceId = sourceId;
		return this;
	}
	public final RawContactInfoBuilder setRawContactVersion(long rawContactVersion) {
		this.rawContactVersion = rawContactVersion;
		return this;
	}
	public final RawContactInfoBuilder setPhotoVersion(long photoVersion) {
		this.photoVersion = photoVersion;
		return this;
	}

	@Override
	public final RawContactInfoBuilder setPhotoKey(long photoKey) {
		super.setPhotoKey(photoKey);
		return this;
	}
	@Override
	public final RawContactInfoBuilder setIconType(int iconType) {
		super.setIconType(iconType);
		return this;
	}
	@Override
	public final RawContactInfoBuilder setDefaultImageResId(int defaultImageResId) {
		super.setDefaultImageResId(defaultImageResId);
		return this;
	}
	@Override
	public final RawContactInfoBuilder setImageSize(PhotoType imageSize) {
		super.setImageSize(imageSize);
		return this;
	}
	@Override
	public final RawContactInfoBuilder setPhotoSync(int photoSync) {
		super.setPhotoSync(photoSync);
		return this;
	}
	@Override
	public final RawContactInfoBuilder setLoadPhotoFromOEM(boolean loadPhotoFromOEM) {
		super.setLoadPhotoFromOEM(loadPhotoFromOEM);
		return this;
	}

	/**
	 * Uses the values present at the time of the call. Calling build twice yields two separate
	 * RawContactInfo objects, and later setter calls do not change objects already built.
	 */
	public final RawContactInfo build() {
		return new RawContactInfo(photoKey, iconType, defaultImageResId, imageSize, photoSync, rawContactId, sourceId, rawContactVersion, photoVersion, isLoadPhotoFromOEM);
	}
}
