package com.skt.prod.phonebook.activity.profile;

import android.graphics.Bitmap;

import com.skt.prod.phonebook.business.photo.PhotoInfo;

/**
 * Listens to the events occur by changing the profile picture.
 * 
 */
public interface ProfileImageListener {

	/**
	 * Called when user image is changed.
	 * 
	 * @param bitmap the changed bitmap.
	 */
	public  abstract void onUserImageChanged(Bitmap bitmap);

	/**
	 * Called when user image is deleted.
	 */
	public abstract void onUserImageDeleted();
	
	/**
	 * Called when photo information is changed. This method is similar to {@link #onUserImageChanged(Bitmap)} except
	 * that this does not depend on the bitmap itself but on the photo information.
	 * 
	 * @param photoInfo is a new {@link PhotoInfo}
	 */
	public abstract void onRepresentativeImageChanged(PhotoInfo photoInfo);

	/**
	 * Called when the profile icon changes; typeNum is the new icon type.
	 */
	public abstract void onIconChanged(int typeNum);
}
