/*
 * Passes representative-image changes straight through to the activity's iconChangeListener.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.activity.common.OnRepresentativeImageChangeListener;
import com.skt.prod.phonebook.business.photo.PhotoInfo;

final class RepresentativeImageForwarder implements OnRepresentativeImageChangeListener
{
	final ProfileDetailBaseActivity activity;
	
	RepresentativeImageForwarder(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onRepresentativeImageChanged( PhotoInfo photoInfo )
	{
		// Unlike SaveTaskCallback, there is no null check here, so a null iconChangeListener
		// throws NullPointerException on every change.
		activity.iconChangeListener.onRepresentativeImageChanged(photoInfo);
	}
}
