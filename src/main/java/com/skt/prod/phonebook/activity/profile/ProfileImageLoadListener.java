/*
 * Shows a loaded profile image on the unsaved-profile screen, or a default picture when the load
 * gave no bitmap.
 */
package com.skt.prod.phonebook.activity.profile;

import android.graphics.Bitmap;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.image.FileImageListener;
import com.skt.prod.phonebook.util.DownQualityImages;

final class ProfileImageLoadListener implements FileImageListener {
	
	final NotSavedProfileDetailActivity activity;
	
	ProfileImageLoadListener(NotSavedProfileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageFileLoaded(String identification, String imgUrl, Bitmap bitmap) {
		
		if (bitmap != null) {
			activity.setProfileLogoImage(bitmap);
		} else {
			// A null bitmap stands for a failed load; the default drawable is set through the
			// down-quality helper instead of the logo setter.
			DownQualityImages.setImageViewWithDownQualityInOOM(
					activity.mImageBG,
					R.drawable.profile_img_default_t114_01);
		}
	}
	
}
