/*
 * Handles a choice in the profile image dialog by dismissing the dialog and acting on the item id.
 * Ids 22 and 23 open the image cropper with the same square aspect and scale values but different
 * last arguments, and 24 opens the icon picker at the current icon index. Id 26 deletes the temp
 * image before resetting, and any other id only dismisses the dialog.
 */
package com.skt.prod.phonebook.activity.account;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.CommonIconSelectActivity;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.activity.multimedia.ImageCropActivity;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ProfileDialogListener implements OnDialogListItemClickListener {
    
    ProfileDialogListener(CreateMyProfileActivity owner) {
        this.owner = owner;
    }
    
    private final CreateMyProfileActivity owner;
	
	@Override
	public final void onClick(DialogInterface dialog, int position, int id) {
		PhoneBookUtils.dismissDialog(dialog);
		
		switch (id) {
			case 22:
				ImageCropActivity.invokeActivityForResult(owner, 
						3, new float[]{1.0F, 1.0F}, 0.25F, 7);
				break;
			case 23:
				ImageCropActivity.invokeActivityForResult(owner, 
						3, new float[]{1.0F, 1.0F}, 0.25F, 2);
				break;
			case 24:
				CommonIconSelectActivity.invokeActivityForResult(owner, 5, 1, owner.iconIndex);
				break;
			case 26:
				// 기본 이미지로 되돌린다.
				owner.deleteTempImage();
				CreateMyProfileActivity.resetProfileImage(owner);
				break;
		}
	}
}
