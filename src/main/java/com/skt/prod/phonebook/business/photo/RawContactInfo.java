/*
 * Immutable photo description for a raw contact image, fixed to ImageSource.CONTACTS. It also
 * carries the raw contact id, the source id, and the contact and photo version numbers.
 */
package com.skt.prod.phonebook.business.photo;

import com.skt.prod.comm.lib.database.model.ImageSource;
import com.skt.prod.comm.lib.database.model.PhotoType;

public final class RawContactInfo extends PhotoInfo {

	public final long rawContactId;
	public final long sourceId;
	public final long rawContactVersion;
	public final long photoVersion;

	/**
	 * Package-private; instances are made through RawContactInfoBuilder.build.
	 */
	RawContactInfo(long photoKey, int iconType, int defaultImageResId, PhotoType imageSize, int photoSync, long rawContactId, long sourceId, long rawContactVersion, long photoVersion, boolean loadPhotoFromOEM) {
		super(ImageSource.CONTACTS, photoKey, iconType, defaultImageResId, imageSize, photoSync, loadPhotoFromOEM);

		this.rawContactId = rawContactId;
		this.sourceId = sourceId;
		this.rawContactVersion = rawContactVersion;
		this.photoVersion = photoVersion;
	}


}
