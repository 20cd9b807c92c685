/*
 * Turns off the activity's auto refresh and opens the image crop screen with the same arguments as
 * ImageCropClickListener. The only difference is a final argument of 7 instead of 2.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.multimedia.ImageCropActivity;

final class ImageCropRetakeListener implements DialogInterface.OnClickListener
{
	final ProfileDetailBaseActivity activity;
	
	ImageCropRetakeListener(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		activity.autoRefreshEnabled = false;
		ImageCropActivity.invokeActivityForResult(activity, 3, new float[]{1.0F, 1.0F}, activity.headerScrollRatio, 7);
	}
}
