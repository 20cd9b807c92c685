/*
 * Sync adapter for the account whose onPerformSync is empty, so any sync the framework runs for it
 * returns at once without touching the provider or syncResult.
 */
package com.skt.prod.phonebook.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

public final class PhonebookSyncAdapter extends AbstractThreadedSyncAdapter {
    public PhonebookSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
    }
}
