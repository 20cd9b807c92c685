/*
 * Immutable PhotoLoader request; its photoKey is the url with the characters \ / : * ? < > |
 * removed, so it can name a local file.
 */
package com.skt.prod.phonebook.image;

import com.skt.prod.comm.lib.database.model.PhotoType;

final class ImageRequest {
	
	private final static String[] invalidChars = { "\\" , "/" , ":" , "*" , "?" , "<" , ">" , "|" };
	public final String url;
	public final String photoKey;
	final PhotoType imageSize;
	final boolean useExisting;
	public final ImageLoadListener onImageLoadListener;

	public ImageRequest(String url, PhotoType photoType, boolean useExisting, ImageLoadListener onImageLoadListener) {
		this.url = url;
		this.photoKey = stripInvalidChars(url);
		this.imageSize = photoType;
		this.useExisting = useExisting;
		this.onImageLoadListener = onImageLoadListener;
	}

	/**
	 * url must be non-null; urls differing only in removed characters share a key, e.g. a/b and
	 * ab.
	 */
	private static String stripInvalidChars(String str) {
		for (String invalid : invalidChars) {
			str = str.replace(invalid, "");
		}
		return str;
	}

}
