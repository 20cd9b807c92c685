/*
 * Callbacks for an app data update: start, percent progress, and a final result code.
 */
package com.skt.prod.phonebook.business;

public interface MigrationListener {
	public void onApplicationUpdateStart();

	public void onApplicationUpdateProgress(Integer ... percents);

	public void onApplicationUpdateEnd(int resultCode);
}
