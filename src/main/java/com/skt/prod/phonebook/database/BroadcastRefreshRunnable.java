/*
 * When run, sends a system broadcast carrying the refresh type fixed at construction, so a refresh
 * request can be posted to any executor or handler.
 */
package com.skt.prod.phonebook.database;

import android.content.Intent;

import com.skt.prod.phonebook.application.TpdApplication;

final class BroadcastRefreshRunnable implements Runnable {

    final int refreshType;

    BroadcastRefreshRunnable(int refreshType) {
        super();
        this.refreshType = refreshType;
    }

    @Override
    public void run() {
        // 주소록 새로고침 요청
        final Intent refreshIntent = new Intent("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB");
        // The type is sent unchanged under the same extra key RefreshWorker uses.
        refreshIntent.putExtra("REFRESH_CONTACTS_DB_TYPE_EXTRA", this.refreshType);
        TpdApplication.getInstance().sendBroadcast(refreshIntent);
    }
}
