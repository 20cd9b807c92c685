/*
 * One bizcomm image request: a url and key plus the listeners waiting on it; equals(url, key)
 * matches the url ignoring case and the key exactly, with null matching only null.
 */
package com.skt.prod.phonebook.image;

import java.util.ArrayList;

final class FileImageRequest {

	final PhotoLoader2 owner;
	
	public String url;
	public String key;
	public ArrayList<FileImageListener> listenerList;

	private FileImageRequest(PhotoLoader2 photoLoader2) {
		owner = photoLoader2;
		url = null;
		key = null;
		listenerList = new ArrayList<FileImageListener>();
	}

	FileImageRequest(PhotoLoader2 photoLoader2, byte marker) {
		this(photoLoader2);
	}

	public final boolean equals(String url, String key) {
		boolean urlEquals = (this.url == null) ? (url == null) : this.url.equalsIgnoreCase(url);
		boolean keyEquals = (this.key == null) ? (key == null) : this.key.equals(key);
		return urlEquals && keyEquals;
	}

}
