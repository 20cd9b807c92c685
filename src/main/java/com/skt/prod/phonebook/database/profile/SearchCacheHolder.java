/*
 * Holds the single BizcommSearchCache, created on first class initialization.
 */
package com.skt.prod.phonebook.database.profile;

final class SearchCacheHolder {

	final static BizcommSearchCache instance = new BizcommSearchCache((byte) 0);

}
