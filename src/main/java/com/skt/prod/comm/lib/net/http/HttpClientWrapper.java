/*
 * Each wrapper owns an Apache HttpClient with its own connection pool, whose sockets come from
 * PlatformSslSocketFactory. Every public call goes through execute, which applies the current
 * timeout and headers, runs the request and drains the body of any non-200 reply before throwing.
 * The JSON/image and string readers then read and release the entity themselves, while the binary
 * methods return it unread for the caller. The header map and timeout are per-wrapper state used
 * by every later request.
 */
package com.skt.prod.comm.lib.net.http;

import android.util.Pair;

import com.skt.prod.comm.lib.exception.ProdHttpException;
import com.skt.prod.comm.lib.net.request.ApiResponseHelper;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one HTTP client of the library: GETs and POSTs over Apache HttpClient with the headers set
 * by addHeader on every request.
 * <p>
 * Failures come out as ProdHttpException with a code: "902" when the host can't be reached at all
 * (no network), "901" on a timeout, the HTTP status when it is not 200, and "900" for any other
 * I/O failure (message "Out of Memory error" when the reply did not fit in memory).
 * <p>
 * A wrapper is handed out busy by BaseApiClient and given back with setIsIdle(true).
 */
public class HttpClientWrapper {

	private static final String ERROR_NETWORK = "900";
	private static final String ERROR_TIMEOUT = "901";
	private static final String ERROR_NETWORK_UNAVAILABLE = "902";

	/**
	 * 30 seconds, used for connecting, waiting for a pooled connection and reading alike until
	 * setTimeout changes it.
	 */
	private static final int DEFAULT_TIMEOUT = 30 * 1000;

	private final CloseableHttpClient mClient;
	private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
	private int mTimeout = DEFAULT_TIMEOUT;
	/**
	 * Volatile because BaseApiClient reads it while scanning under its own lock and callers write
	 * it without one.
	 */
	private volatile boolean mIsIdle = true;

	public HttpClientWrapper() {
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
				PlatformSslSocketFactory.registry(PlatformSslSocketFactory.getDefault()));
		// At most four connections to one host and eight in all per wrapper.
		connections.setDefaultMaxPerRoute(4);
		connections.setMaxTotal(8);
		mClient = HttpClients.custom()
				.setConnectionManager(connections)
				.build();
	}

	/**
	 * Connect and read timeout of the following requests, in milliseconds. Zero or less keeps the
	 * current one.
	 */
	public void setTimeout(int timeoutMillis) {
		if (timeoutMillis > 0) {
			mTimeout = timeoutMillis;
		}
	}

	/**
	 * Adds (or replaces) a header sent with every following request of this wrapper.
	 */
	public void addHeader(String name, String value) {
		synchronized (mHeaders) {
			mHeaders.put(name, value);
		}
	}

	public void setIsIdle(boolean isIdle) {
		mIsIdle = isIdle;
	}

	public boolean isIdle() {
		return mIsIdle;
	}

	/**
	 * POSTs the JSON message and returns the reply: a JSON reply as the first half, an image
	 * (Content-Type image/*) as the second half.
	 */
	public Pair<JSONObject, byte[]> postForJSONorImage(String url, JSONObject json) throws ProdHttpException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(json.toString(), ContentType.APPLICATION_JSON));
		HttpResponse response = execute(post);
		HttpEntity entity = response.getEntity();
		try {
			if (entity == null) {
				return new Pair<JSONObject, byte[]>(null, null);
			}
			Header contentType = entity.getContentType();
			if (contentType != null && contentType.getValue() != null
					&& contentType.getValue().toLowerCase().startsWith("image/")) {
				// Case-insensitive prefix check, so "Image/PNG" matches; anything else, a missing
				// Content-Type included, is parsed as JSON.
				return new Pair<JSONObject, byte[]>(null, EntityUtils.toByteArray(entity));
			}
			return new Pair<JSONObject, byte[]>(new JSONObject(ApiResponseHelper.getResponseBody(response)), null);
		} catch (JSONException e) {
			// A body that is not a JSON object is reported with the generic 900 code.
			throw new ProdHttpException(ERROR_NETWORK, "Invalid JSON reply", e);
		} catch (IOException e) {
			throw toHttpException(e);
		} catch (OutOfMemoryError e) {
			throw new ProdHttpException(ERROR_NETWORK, "Out of Memory error", e);
		} finally {
			// Releases the pooled connection on every path, the early null-entity return included.
			EntityUtils.consumeQuietly(entity);
		}
	}

	/**
	 * GETs the URL and returns the reply with its entity still unread.
	 */
	public HttpResponse getForBinary(String url) throws ProdHttpException {
		// The caller must read or consume the entity, or the connection stays leased from this
		// wrapper's pool.
		return execute(new HttpGet(url));
	}

	/**
	 * POSTs the multipart body and returns the reply with its entity still unread.
	 */
	public HttpResponse postForBinary(String url, MultipartBody body) throws ProdHttpException {
		HttpPost post = new HttpPost(url);
		post.setEntity(body.toEntity());
		return execute(post);
	}

	/**
	 * GETs the URL and returns the reply body as text.
	 */
	public String getForString(String url) throws ProdHttpException {
		HttpResponse response = execute(new HttpGet(url));
		try {
			return ApiResponseHelper.getResponseBody(response);
		} catch (IOException e) {
			// An IOException with this exact message keeps that message in the 900 error, instead
			// of toHttpException's "Network error".
			if ("Out of Memory error".equals(e.getMessage())) {
				throw new ProdHttpException(ERROR_NETWORK, "Out of Memory error", e);
			}
			throw toHttpException(e);
		} finally {
			EntityUtils.consumeQuietly(response.getEntity());
		}
	}

	private HttpResponse execute(HttpRequestBase request) throws ProdHttpException {
		// The config is built per request, so a setTimeout call takes effect from the next request
		// on.
		request.setConfig(RequestConfig.custom()
				.setConnectTimeout(mTimeout)
				.setConnectionRequestTimeout(mTimeout)
				.setSocketTimeout(mTimeout)
				.build());
		// Copied under the lock addHeader takes, so a concurrent addHeader can't break the
		// iteration; setHeader replaces any earlier header of the same name.
		synchronized (mHeaders) {
			for (Map.Entry<String, String> header : mHeaders.entrySet()) {
				request.setHeader(header.getKey(), header.getValue());
			}
		}

		HttpResponse response;
		try {
			response = mClient.execute(request);
		} catch (IOException e) {
			throw toHttpException(e);
		} catch (OutOfMemoryError e) {
			throw new ProdHttpException(ERROR_NETWORK, "Out of Memory error", e);
		}

		int status = response.getStatusLine().getStatusCode();
		// Only 200 counts as success: a 204 or 206 also ends here, with "204" or "206" as the
		// code.
		if (status != 200) {
			// Draining the body returns the connection to the pool before the exception leaves.
			EntityUtils.consumeQuietly(response.getEntity());
			throw new ProdHttpException(String.valueOf(status), response.getStatusLine().getReasonPhrase());
		}
		return response;
	}

	private static ProdHttpException toHttpException(IOException e) {
		// For example, a DNS failure on a device with no network gives "902".
		if (e instanceof UnknownHostException || e instanceof ConnectException || e instanceof NoRouteToHostException) {
			return new ProdHttpException(ERROR_NETWORK_UNAVAILABLE, "Network unavailable", e);
		}
		// Covers read timeouts (SocketTimeoutException) and the InterruptedIOException
		// PlatformSslSocketFactory throws on a connect timeout; both give "901".
		if (e instanceof InterruptedIOException) {
			return new ProdHttpException(ERROR_TIMEOUT, "Timeout", e);
		}
		return new ProdHttpException(ERROR_NETWORK, "Network error", e);
	}
}
