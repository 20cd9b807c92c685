/*
 * Thin static wrappers over android.util.Base64 that fix the flags used and turn decoding errors
 * into IOException.
 */
package com.skt.prod.comm.lib.codec.base64;

import android.util.Base64;

import java.io.IOException;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding) for the encrypted strings and the vCard photo
 * data.
 */
public final class Base64Codec {

	private Base64Codec() {
	}

	/**
	 * Encodes the bytes on a single line, with no line breaks.
	 */
	public static String encodeBytes(byte[] source) {
		// NO_WRAP keeps the whole output on one line; DEFAULT would insert a newline every 76
		// characters.
		return Base64.encodeToString(source, Base64.NO_WRAP);
	}

	/**
	 * Decodes Base64 text; line breaks and other white space in it are skipped.
	 *
	 * @throws IOException when the text is not valid Base64
	 */
	public static byte[] decode(String text) throws IOException {
		if (text == null) {
			throw new IOException("Base64 input is null");
		}
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// The platform signals bad input, such as wrong padding, with
			// IllegalArgumentException. It is rethrown as IOException, the same type a null input
			// gives.
			throw new IOException("Invalid Base64 input", e);
		}
	}
}
