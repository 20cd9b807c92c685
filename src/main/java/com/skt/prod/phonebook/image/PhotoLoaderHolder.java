/*
 * Holds the PhotoLoader singleton, built and its thread started on first getInstance.
 */
package com.skt.prod.phonebook.image;

// Initialization-on-demand holder
final class PhotoLoaderHolder {
	
	static final PhotoLoader instance = new PhotoLoader((byte) 0);
}
