package com.skt.prod.phonebook.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.skt.prod.phonebook.account.PhonebookSyncAdapter;

/**
 * Service to handle Account sync.
 */
public class SyncAdapterService extends Service {

	// Storage for an instance of the sync adapter
	private PhonebookSyncAdapter syncAdapter;

	@Override
	public void onCreate() {
		super.onCreate();

		// Created once per service instance, so every onBind returns the binder of this same
		// adapter.
		syncAdapter = new PhonebookSyncAdapter(this, true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		return syncAdapter.getSyncAdapterBinder();
	}
}
