/*
 * Runnable that removes expired spam rows and rebuilds the spam cache on a background thread.
 */
package com.skt.prod.phonebook.database.profile;

final class ExpiredSpamDeleteTask implements Runnable {
	final SpamCache cache;
	
	ExpiredSpamDeleteTask(SpamCache spamCache) {
		cache = spamCache;
	}
	
	@Override
	public final void run() {
		cache.deleteExpiredSpams();
	}
	
}
