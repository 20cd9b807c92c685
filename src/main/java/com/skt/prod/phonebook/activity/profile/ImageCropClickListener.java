/*
 * A dialog button handler that turns off the activity's auto refresh and opens the image crop
 * screen. It passes the float array {1, 1}, the current header scroll ratio and a final argument
 * of 2.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.multimedia.ImageCropActivity;

final class ImageCropClickListener implements DialogInterface.OnClickListener
{
	final ProfileDetailBaseActivity activity;
	
	ImageCropClickListener(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		activity.autoRefreshEnabled = false;
		ImageCropActivity.invokeActivityForResult(activity, 3, new float[]{1.0F, 1.0F}, activity.headerScrollRatio, 2);
	}
}
