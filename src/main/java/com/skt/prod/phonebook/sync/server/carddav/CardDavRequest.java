/*
 * Base for XML-bodied HTTP requests that allow an entity with any method. The constructor sets the
 * URI, an XML content type and no-cache headers. Subclasses supply the body through createEntity,
 * which getEntity calls lazily, and they read the reply in handleResponse, storing the code in
 * status.
 */
package com.skt.prod.phonebook.sync.server.carddav;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class CardDavRequest extends HttpRequestBase implements
		HttpEntityEnclosingRequest {
	private HttpEntity entity;
	protected int status;

	/**
	 * Returning false means no "Expect: 100-continue" handshake, so the body goes out with the
	 * headers.
	 */
	public boolean expectContinue() {
		return false;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public HttpEntity getEntity() {
		try{
			// The body is built once and cached, and a setEntity call made earlier takes its
			// place. If createEntity throws, null is returned and the next call tries again.
			if (entity == null) {
				entity = createEntity();
			}
		}catch(UnsupportedEncodingException e){}
		return entity;
	}

	public int getStatus() {
		return status;
	}

	public void setDepth(int depth) {
		// A negative depth becomes "infinity", for example -1 gives "infinity" and 1 gives "1".
		setHeader("Depth", depth >= 0 ? Integer.toString(depth) : "infinity");
	}

	protected abstract HttpEntity createEntity() throws UnsupportedEncodingException;

	public abstract boolean handleResponse(HttpResponse response) throws IOException;

	public CardDavRequest(URI uri) {
		setURI(uri);
		setHeader("Content-Type", "text/xml; charset=\"utf-8\"");
		setHeader("Cache-Control", "no-cache");
		setHeader("Pragma", "no-cache");
	}
}
