/*
 * Runnable that triggers a reload of the shared spam cache when run on a thread.
 */
package com.skt.prod.phonebook.database.profile;

final class CacheReloadTask implements Runnable {
	final SpamCache cache;
	
	CacheReloadTask(SpamCache spamCache) {
		cache = spamCache;
	}
	
	@Override
	public final void run() {
		cache.reloadCacheData();
	}
	
}
