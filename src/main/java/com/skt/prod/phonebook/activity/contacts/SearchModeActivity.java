/*
 * Hosts the contact search screen as one SearchModeFragment, choosing the fragment mode and
 * keyboard behavior from the launching intent. A PICK action gets mode 4 and a resizing keyboard.
 * INSERT_OR_EDIT, or a non-blank "phone" extra, gets mode 3 and passes either the whole intent or
 * the phone number and name. Any other launch gets no mode argument and a panning keyboard. A
 * broadcast receiver for three list and keypad actions is registered at the end of creation and
 * unregistered on destroy.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.business.AppActivityHelper;

public class SearchModeActivity extends MandatoryPermissionActivity {

	SearchModeFragment searchModeFragment;
	
	private BroadcastReceiver broadcastReceiver = null;
	private String phoneNumber = null;
	private String contactName = null;
	
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		// Either check ends creation early, before any layout or receiver is set up.
		if(AppActivityHelper.finishActivityWhenSafeMode(this)) {
			return;
		} else if (AppActivityHelper.showInvalidActivityAccessPopupIfNeeded(this)) {
			return;
		}

		this.phoneNumber = getIntent().getStringExtra("phone");
		this.contactName = getIntent().getStringExtra("name");
		
		if ("android.intent.action.PICK".equals(getIntent().getAction())) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// setTheme is called before setContentView so that the theme applies to the inflated
			// layout.
			setTheme(R.style.Theme_CustomThemeNull);
		} else if ("android.intent.action.INSERT_OR_EDIT".equals(getIntent().getAction()) || !TextUtils2.isTrimEmpty(this.phoneNumber)) {
			// On this branch the access check runs a second time; when it shows its popup,
			// creation stops before the layout is set.
			if (AppActivityHelper.showInvalidActivityAccessPopupIfNeeded(this)) {
				return;
			}
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			setTheme(R.style.Theme_CustomThemeNull);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		
		setContentView(R.layout.search_mode);
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		searchModeFragment = SearchModeFragment.newInstance();
		
		Bundle args = new Bundle();
		args.putBoolean("MOVING_FROM_TPHONE", getIntent().getBooleanExtra("MOVING_FROM_TPHONE", false));
		
		// The action is checked before the phone extra, so an INSERT_OR_EDIT intent that also
		// carries a phone number passes the whole intent rather than the number.
		if ("android.intent.action.INSERT_OR_EDIT".equals(getIntent().getAction())) {
			args.putInt("mode", 3);
			args.putParcelable("adding_info_intent", getIntent());
		} else if ("android.intent.action.PICK".equals(getIntent().getAction())) {
			args.putInt("mode", 4);
		} else if (!TextUtils2.isTrimEmpty(this.phoneNumber)) {
			args.putInt("mode", 3);
			args.putString("adding_phone_number", this.phoneNumber);
			args.putString("adding_t114_name", this.contactName);
		}

		searchModeFragment.setArguments(args);

		ft.replace(R.id.searchListFrame, searchModeFragment, "SearchContactList");
		ft.commit();
		
		setBroadcastReceiver(true);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit_to_bottom);
	}
	
	@Override
	protected void onDestroyAfterPermission() {
		setBroadcastReceiver(false);
		super.onDestroyAfterPermission();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request 1100 is forwarded unchanged as this activity's result, and the
		// activity then closes.
		if (requestCode == 1100) {
			setResult(resultCode);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	public void setBroadcastReceiver(boolean toggle) {
		if (toggle) {
	        IntentFilter theFilter = new IntentFilter();
	        theFilter.addAction("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
	        theFilter.addAction("com.skt.prod.phonebook.RESET_CONTACTS_LIST_SCROLL");
	        theFilter.addAction("com.skt.prod.phonebook.HIDE_KEYPAD");
	        
	        this.broadcastReceiver = new SearchModeReceiver(this);
	        BroadcastManager.getInstance(this).registerReceiver(this.broadcastReceiver, theFilter);
        } else {
            // The null check makes an unregister call harmless when nothing was registered, for
            // example after an early return in onCreateAfterPermission.
            if (this.broadcastReceiver != null) {
            	BroadcastManager.getInstance(this).unregisterReceiver(this.broadcastReceiver);
                this.broadcastReceiver = null;
            }
        }
	}
}
