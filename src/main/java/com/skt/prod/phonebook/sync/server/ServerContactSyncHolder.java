/*
 * Holds the single ServerContactSync, created when this class is first initialized through
 * ServerContactSync.getInstance.
 */
package com.skt.prod.phonebook.sync.server;

final class ServerContactSyncHolder{
	
	static final ServerContactSync instance = new ServerContactSync();
}
