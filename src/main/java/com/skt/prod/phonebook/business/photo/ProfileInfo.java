/*
 * Immutable photo description for a profile image, fixed to ImageSource.PROFILE and carrying the
 * profile and profile user ids.
 */
package com.skt.prod.phonebook.business.photo;

import com.skt.prod.comm.lib.database.model.ImageSource;
import com.skt.prod.comm.lib.database.model.PhotoType;

public final class ProfileInfo extends PhotoInfo {

	public final long profileId;
	public final long profileUserId;

	/**
	 * Package-private, so code outside this package gets instances from ProfileInfoBuilder.build.
	 */
	ProfileInfo(long photoKey, int iconType, int defaultImageResId, PhotoType imageSize, int photoSync, long profileId, long profileUserId, boolean loadPhotoFromOEM) {
		super(ImageSource.PROFILE, photoKey, iconType, defaultImageResId, imageSize, photoSync, loadPhotoFromOEM);

		this.profileId = profileId;
		this.profileUserId = profileUserId;
	}
}
