/*
 * Photo origin; ProfileImageWorker picks the cache key id and the load path from it.
 */
package com.skt.prod.phonebook.image;

public enum PhotoSource {
	CONTACT,
	PROFILE,
	GROUP,
	EXCHANGE;
}
