/*
 * Dialog button handler that opens an external app. With showHistory it sends an intent with the
 * linker action and view_type set to "history"; otherwise it uses the launch intent that the
 * package manager returns for the app's package. Both intents get FLAG_ACTIVITY_NEW_TASK and are
 * started from the stored context.
 */
package com.skt.prod.phonebook.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenLmcClickListener implements DialogInterface.OnClickListener {
	final CommunicationLauncher owner;
	final boolean showHistory;
	final Context context;

	OpenLmcClickListener(CommunicationLauncher owner, boolean showHistory, Context context) {
		this.owner = owner;
		this.showHistory = showHistory;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent localIntent;
		if (showHistory) {
			localIntent = new Intent();
			localIntent.setAction("com.tisquare.skt_lmc.linker");
			localIntent.putExtra("view_type", "history");
		} else {
			localIntent = context.getPackageManager().getLaunchIntentForPackage("com.tisquare.skt_lmc");
		}
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(localIntent);
	}
}
