/*
 * A caller gets a connection from getDownloadFromUrl or getDownloadFromPostUrl, hands it to
 * getDocument to read and parse the body, then pulls values out with getContentFromNode. The
 * connection helpers return null on failure rather than throwing. getDocument turns a null
 * connection and every parser error into IOException, so callers handle one exception type.
 */
package com.a.route.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The HTTP and XML plumbing of the map API requests: opening GET and POST connections, parsing
 * replies into DOM documents and reading element texts.
 */
public final class XmlUtils {

	/**
	 * 10 * 1000 = 10 000 ms, the connect and read timeout of every connection and client made
	 * here.
	 */
	private static final int TIMEOUT = 10 * 1000;

	private XmlUtils() {
	}

	/**
	 * The text of the first element named tag below the element; null when there is none.
	 */
	public static String getContentFromNode(Element element, String tag) {
		if (element == null) {
			return null;
		}
		// getElementsByTagName searches all descendants in document order, not just children. For
		// <poi><a><name>x</name></a><name>y</name></poi> the result is x.
		NodeList nodes = element.getElementsByTagName(tag);
		if (nodes == null || nodes.getLength() == 0) {
			return null;
		}
		Node node = nodes.item(0);
		String text = node.getTextContent();
		// Trimmed, so a present but blank element gives "" while a missing one gives null.
		return text == null ? "" : text.trim();
	}

	/**
	 * Reads the connection's reply as an XML document (external entities are not loaded).
	 */
	public static Document getDocument(URLConnection connection) throws IOException {
		if (connection == null) {
			throw new IOException("No connection");
		}
		// For a connection from getDownloadFromUrl this is the call that actually connects, and it
		// may block up to the timeouts.
		InputStream in = connection.getInputStream();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException ignored) {
				// a parser without these features is used as it is
			}
			return factory.newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage(), e);
		} catch (SAXException e) {
			throw new IOException(e.getMessage(), e);
		} finally {
			// Closed even when parsing fails, so a failed reply never leaves its stream open.
			in.close();
		}
	}

	/**
	 * A GET connection to the URL, not yet connected; null for a URL that can't be opened.
	 */
	public static URLConnection getDownloadFromUrl(String url) {
		try {
			// openConnection does not contact the server yet. A malformed URL throws
			// MalformedURLException, which is an IOException, and so yields null.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("GET");
			return connection;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * A POST connection to the URL with the data as its body: a JSON body when isJson is set,
	 * otherwise form fields (name=value&amp;...). Null when the request can't be sent.
	 */
	public static URLConnection getDownloadFromPostUrl(String url, String data, boolean isJson) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					isJson ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
			// The length is counted in UTF-8 bytes, not characters: "é" is one character but 2
			// bytes. A null data string sends an empty body of length 0.
			byte[] body = (data == null ? "" : data).getBytes("UTF-8");
			// Must be set before getOutputStream. The body is then streamed with that fixed length
			// instead of being buffered first.
			connection.setFixedLengthStreamingMode(body.length);
			// Opening the output stream connects, so connect failures land in the catch and return
			// null. The reply is read later through getDocument.
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return connection;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * An HTTP client with 10 s connect and read timeouts.
	 */
	public static HttpClient getDefaultHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return client;
	}
}
