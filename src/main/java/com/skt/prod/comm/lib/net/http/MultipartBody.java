/*
 * Builds the whole body in one in-memory buffer as parts are added. Each part is a boundary line,
 * a Content-Disposition header, an optional Content-Type header, a blank line, the raw value and a
 * CRLF. toEntity copies that buffer and appends the closing boundary, so more parts can still be
 * added and toEntity called again. All text is encoded as UTF-8.
 */
package com.skt.prod.comm.lib.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;

/**
 * A multipart/form-data request body: text parts and file parts, written out in the order they
 * were added (RFC 7578).
 */
public class MultipartBody {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String CRLF = "\r\n";

	/**
	 * A random UUID with its dashes removed keeps a clash with part content unlikely.
	 */
	private final String mBoundary = "----ProdCommBoundary" + UUID.randomUUID().toString().replace("-", "");
	private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

	/**
	 * Adds a text part.
	 */
	public void addPart(String name, String value, String contentType) {
		writePartHeader(name, null, contentType);
		// A null value gives an empty part, not the text "null".
		write(value == null ? "" : value);
		write(CRLF);
	}

	/**
	 * Adds a file part read from the stream now; the stream is closed afterwards when closeStream
	 * is true.
	 */
	public void addPart(String name, String fileName, InputStream in, String contentType, boolean closeStream) {
		writePartHeader(name, fileName, contentType);
		try {
			byte[] buffer = new byte[8192];
			int read;
			// The whole stream is copied into memory now; a null stream gives an empty file part.
			while (in != null && (read = in.read(buffer)) != -1) {
				mOut.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// Rethrown unchecked because addPart declares no IOException.
			throw new IllegalStateException("Could not read part " + name, e);
		} finally {
			if (closeStream && in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		write(CRLF);
	}

	private String getContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	/**
	 * The body with its closing boundary, as an entity that can be sent more than once.
	 */
	public HttpEntity toEntity() {
		ByteArrayOutputStream all = new ByteArrayOutputStream(mOut.size() + 64);
		byte[] parts = mOut.toByteArray();
		all.write(parts, 0, parts.length);
		// For boundary B this writes "--B--\r\n" after the last part's CRLF.
		byte[] end = ("--" + mBoundary + "--" + CRLF).getBytes(UTF8);
		all.write(end, 0, end.length);
		return new ByteArrayEntity(all.toByteArray(), ContentType.parse(getContentType()));
	}

	private void writePartHeader(String name, String fileName, String contentType) {
		StringBuilder header = new StringBuilder();
		header.append("--").append(mBoundary).append(CRLF);
		header.append("Content-Disposition: form-data; name=\"").append(name).append('"');
		if (fileName != null) {
			header.append("; filename=\"").append(fileName).append('"');
		}
		header.append(CRLF);
		if (contentType != null) {
			header.append("Content-Type: ").append(contentType).append(CRLF);
		}
		header.append(CRLF);
		write(header.toString());
	}

	private void write(String text) {
		byte[] bytes = text.getBytes(UTF8);
		mOut.write(bytes, 0, bytes.length);
	}
}
