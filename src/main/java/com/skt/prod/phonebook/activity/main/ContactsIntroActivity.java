/*
 * Once permissions are granted, starts the app's own launcher intent, then finishes so this screen
 * does not stay in the back stack.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;

public class ContactsIntroActivity extends MandatoryPermissionActivity {
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(launchIntent);

		finish();
	}
}
