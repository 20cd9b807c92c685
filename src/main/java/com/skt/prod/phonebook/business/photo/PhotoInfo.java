/*
 * Base for photo descriptions. It passes every loading option through to ContactPhoto and treats
 * any nonzero icon type as valid.
 */
package com.skt.prod.phonebook.business.photo;

import com.skt.prod.comm.lib.database.model.ContactPhoto;
import com.skt.prod.comm.lib.database.model.ImageSource;
import com.skt.prod.comm.lib.database.model.PhotoType;

public abstract class PhotoInfo extends ContactPhoto {

	protected PhotoInfo(ImageSource imageSource, long photoKey, int iconType, int defaultImageResId, PhotoType imageSize, int photoSync, boolean loadPhotoFromOEM) {
		super(imageSource, photoKey, iconType, defaultImageResId, imageSize, photoSync, loadPhotoFromOEM);
	}

	@Override
	public boolean hasValidIconType() {
		// Zero means no icon type; any other value, negative included, counts as valid.
		return this.iconType != 0;
	}

}
