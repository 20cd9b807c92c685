/*
 * Keeps a PHOTO either as URI text or as Base64-decoded bytes, depending on the VALUE parameter.
 */
package com.skt.prod.phonebook.sync.server.vcard;

import com.skt.prod.comm.lib.codec.base64.Base64Codec;

import java.io.IOException;
import java.util.ArrayList;

public final class PhotoProperty extends VCardProperty {
	private byte[] photoData;
	private String photoUri;
	public PhotoProperty() {
		super();
		
	}

	@Override
	public final void setValue(String value) {
		boolean uriType = false;
		// Parameters must already be attached when this runs. The comparison is exact, so only
		// lowercase "uri" counts, and "URI" is decoded as Base64.
		ArrayList<String> params = this.getParametersByKey("VALUE");
		if(params != null && params.size() > 0) {
			for (String v : params) {
				if(v.equals("uri")) {
					uriType = true;
				}
			}
		}
		
		if(uriType) {
			photoUri = value;
		}else {
			try{
				// If decoding fails, photoData stays null. Neither branch sets value, so getValue
				// returns null.
				photoData = Base64Codec.decode(value);
			}catch(IOException e) {}
		}

	}

	public final String getPhotoURI() {
		return photoUri;
	}

	public final byte[] getPhotoData() {
		return photoData;
	}
}
