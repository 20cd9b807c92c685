/*
 * Dialog button handler that opens a product page in a store app. The page opens only when the
 * store is reported available and the intent can be handled; in every other case an error toast is
 * shown.
 */
package com.skt.prod.phonebook.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.push.PushConstants;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class StoreLaunchClickListener implements DialogInterface.OnClickListener {
	
	final CommunicationLauncher owner;
	final Context context;
	
	StoreLaunchClickListener(CommunicationLauncher launcher, Context context) {
		owner = launcher;
		this.context = context;		
	}
	
	//앱 다운로드
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		boolean result = false;
		if (PhoneBookUtils.isTStoreAvailable()) {
			Intent intent = new Intent();
			// NEW_TASK lets startActivity work when context is not an activity. The intent names
			// an explicit component and carries the product path as bytes plus the requester id.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");	//APP_ID : com.skt.skaf.A000Z00040
			intent.setAction("COLLAB_ACTION");
			intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/YOUR_PRODUCT_ID/0").getBytes());
			intent.putExtra("com.skt.skaf.COL.REQUESTER", PushConstants.APPLICATION_ID);
			// The activity starts only when CommunicationLauncher.isIntentAvailable reports true.
			// A false result falls through to the toast.
			result = CommunicationLauncher.isIntentAvailable(context, intent);
			
			if(result) {
				context.startActivity(intent);
			}
		}
			
		if (!result) {
			MessageToast.showToastMessage(context, R.string.error_not_exist_store_app, Toast.LENGTH_SHORT);
		}
	}
}
