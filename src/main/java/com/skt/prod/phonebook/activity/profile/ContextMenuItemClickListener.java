/*
 * Handles a pick in a per-number context menu dialog. It closes the dialog, reads the phone number
 * stored in the clicked view's tag, and dispatches on the item type to the activity. The targets
 * are a call, a message, a video call, lettering, group-call target selection, or a call request
 * carrying the display name.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;
import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ContextMenuItemClickListener implements OnDialogListItemClickListener
{
	final ProfileDetailBaseActivity activity;
	final View view;
	final String displayName;
	
	ContextMenuItemClickListener(final ProfileDetailBaseActivity activity, final View view, final String displayName) {
		this.activity = activity;
		this.view = view;
		this.displayName = displayName;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int id, int type )
	{
		PhoneBookUtils.dismissDialog(dialog);
		// The view must carry an R.id.key_phone_number tag; without it, toString throws after the
		// dialog is already dismissed.
		final String number = view.getTag(R.id.key_phone_number).toString();
		
		// Types outside 10 to 15 do nothing here, but the dialog has still been dismissed.
		switch (type) {
			case 10:
				StatManager.getInstance().addClickAction(activity.getScreenName(), "CALL", "02");
				activity.onCallPlusCallMenuSelected(number);
				break;
			
			case 11:
				activity.sendMessage(number);
				break;
			
			case 12:
				activity.startVideoCall(number);
				break;
			
			case 13:
				activity.invokeInstantLettering(displayName, number);
				break;
			
			case 14:
				activity.selectGroupCallTarget(number);
				break;
			
			case 15:
				activity.requestCall(displayName, number);
				break;
		}
	}
}
