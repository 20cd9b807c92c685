/*
 * Routes single clicks on the profile screen: the image view opens the image source dialog and
 * hides the keyboard, the complete button calls requestImageAction, and other view ids are
 * ignored.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;

final class ProfileClickListener extends SingleClickListener  {
    
    ProfileClickListener(CreateMyProfileActivity owner) {
        this.owner = owner;
    }
	
	private final CreateMyProfileActivity owner;

	@Override
	public final void onSingleClick(View view) {
		switch (view.getId()) {
		case R.id.profileImageView:
			owner.showImageSelectDialog();
			CreateMyProfileActivity.hideKeyboard(owner);
			break;
		case R.id.complete_btn:
			owner.requestImageAction();
			break;
		}
	}
	
}
