/*
 * Routes a pick from the photo-source list dialog to its action after dismissing the dialog. Ids
 * 20 and 21 start an OAuth login with Facebook or Kakao, and ids 22 and 23 both open the crop
 * screen with the owner's thumbnail ratio, differing only in their last argument. Id 24 opens icon
 * selection seeded with the current icon index, and id 25 resets the profile icon.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.CommonIconSelectActivity;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.activity.multimedia.ImageCropActivity;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class PhotoSourceListener implements OnDialogListItemClickListener {

	final ProfileEditBaseActivity owner;
	
	PhotoSourceListener(ProfileEditBaseActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which, int id) {
		PhoneBookUtils.dismissDialog(dialog);
		// Switches on the item id rather than the row position, so any other id only closes the
		// dialog.
		switch (id) {
		case 20:
			ProfileEditBaseActivity.loginOAuth(owner, AuthType2.FACEBOOK);
			break;
		case 21:
			ProfileEditBaseActivity.loginOAuth(owner, AuthType2.KAKAO);
			break;
		case 22:
			ImageCropActivity.invokeActivityForResult(
					owner, 3, new float[] { 1, 1 }, owner.thumbnailRatio,
					7);
			break;
		case 23:
			ImageCropActivity.invokeActivityForResult(owner, 3,
					new float[] { 1, 1 }, owner.thumbnailRatio,
					2);
			break;
		case 24:
			CommonIconSelectActivity.invokeActivityForResult(owner, 5,
					1,
					owner.profileIconIndex);
			break;
		case 25:
			ProfileEditBaseActivity.resetProfileIcon(owner);
			break;
		}
	}
	
}
