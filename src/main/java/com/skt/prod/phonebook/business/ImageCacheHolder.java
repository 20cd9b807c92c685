/*
 * Holder whose static field creates the single KeyVisualManager on first access.
 */
package com.skt.prod.phonebook.business;

final class ImageCacheHolder {
	final static KeyVisualManager instance = new KeyVisualManager((byte) 0);
}
