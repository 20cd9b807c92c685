/*
 * Debounced click handler for the profile detail screen. An optional delegate listener on the
 * activity gets the first chance at each click. For the more-menu, save, favorite and memo-edit
 * controls, a full-sync check can also consume the click. Other clicks are routed by view id to
 * calling, messaging, email, fax, the dialer, closing the screen, the more menu, or paging in more
 * call logs; returning true marks a click handled.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.util.SyncStateHelper;

final class ProfileClickListener2 extends SingleClickListener
{
	final ProfileDetailBaseActivity activity;
	
	ProfileClickListener2(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onSingleClick( View v )
	{
		// The sync check runs for the four listed controls only when the delegate is set, and if
		// it shows a dialog the delegate is not asked. With a null delegate neither runs, and the
		// switch handles the click.
		if (activity.mSingleClickListener != null &&
				(((v.getId() == R.id.ll_right || activity.mSaveContactBtn == v || activity.favoriteButton == v || activity.memoEditButton == v) && SyncStateHelper.showDialogIfFullSyncIsDoing(activity)) ||
						activity.mSingleClickListener.onSingleClick(v))) {
			return true;
		}
		switch (v.getId()) {
			case R.id.phonePlusBtn:
				// Depending on the helper's version check, either releaseViews gets the button or
				// a video call starts to the tagged number.
				if (TPhoneHelper.isAvailableTPhoneVer140()) {
					activity.releaseViews(v);
				} else {
					activity.startVideoCall(v.getTag(R.id.key_phone_number).toString());
				}
				break;
			
			case R.id.phoneCallBtn:
				StatManager.getInstance().addClickAction(activity.getScreenName(), "CALL");
				activity.callNumber(v.getTag(R.id.key_phone_number).toString());
				break;
			
			case R.id.messageBtn:
				activity.sendMessage(v.getTag(R.id.key_phone_number).toString());
				break;
			
			case R.id.contents:
				CommunicationLauncher.getInstance().commEmail(activity, v.getTag(R.id.key_email).toString());
				break;
			
			case R.id.faxBtn:
				CommunicationLauncher.getInstance().commFax(activity, v.getTag(R.id.key_phone_number).toString());
				StatManager.getInstance().addClickAction(activity.getScreenName(), "PUFA");
				break;
			
			case R.id.phoneNumberClickArea:
				activity.openDialer(v.getTag(R.id.key_phone_number).toString());
				break;
			
			case R.id.ll_left:
				activity.finish();
				break;
			
			case R.id.ll_right:
				activity.showMoreMenuPopup();
				break;
			
			default:
				// The more-call-log button has no fixed id, so it is matched by reference. It is
				// disabled before the next page is requested, so it cannot be tapped again while
				// that load starts.
				if (activity.moreCallLogButton == v) {
					activity.moreCallLogButton.setEnabled(false);
					activity.loadCallLogs(false, PageLoadMode.INCREASE_PAGE);
				} else {
					// Views that none of the cases match report the click as unhandled.
					return false;
				}
				break;
		}
		
		return true;
	}
}
