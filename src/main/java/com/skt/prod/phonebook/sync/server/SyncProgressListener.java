/*
 * Receives sync progress as a done count and a total; ServerContactSync reports a total of -1
 * before its contact URL list is loaded.
 */
package com.skt.prod.phonebook.sync.server;

public interface SyncProgressListener {

	public void onSyncProgress(int progress, int total);
}
