/*
 * Holds the single BizcommCache, created on first class initialization.
 */
package com.skt.prod.phonebook.database.profile;

final class BizcommCacheHolder {

	final static BizcommCache instance = new BizcommCache((byte) 0);

}
