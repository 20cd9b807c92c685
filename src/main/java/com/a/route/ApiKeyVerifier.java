/*
 * Checks the configured API key against the server on a background thread and reports the outcome
 * through a CheckKeyListener. run() picks a URL from the MapUtils mode flags, sends a GET with the
 * key in an appKey header, and treats HTTP 200 as success, setting MapUtils.isVerifyApiKey. Any
 * other status has its XML body parsed for an error message, and network and parse exceptions also
 * end in onCheckKeyResult with a message.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

final class ApiKeyVerifier extends Thread {
	final String type;
	final CheckKeyListener callback;

	ApiKeyVerifier(String type, CheckKeyListener callback) {
		this.type = type;
		this.callback = callback;
	}

	public final void run() {
		HttpClient client = XmlUtils.getDefaultHttpClient();
		
		try {
			StringBuilder url = new StringBuilder();
			// mIsMapOp is tested first, so when both flags are set the first URL form wins; with
			// neither set run() returns without calling the callback, though the finally block
			// still shuts the client down.
			if (MapUtils.mIsMapOp)
			{
				url.append(GeoSearchClient.apiBaseUrl);
				url.append("js?version=1&format=xml");
				url.append("&type=").append(this.type);
				url.append("&mobileVersion=").append(MapUtils.mVersion);
			} else if (MapUtils.mIsMapPickat)
			{
				url.append(GeoSearchClient.baseUrl);
				url.append("/tlp/js?type=MOBILE");
				url.append("&bizAppId=").append(MapUtils.mApiKey);			
			} else {
				return;
			}
			HttpGet request = new HttpGet(url.toString());
			request.setHeader("appKey", MapUtils.mApiKey);  
			HttpResponse response = client.execute(request);

			// Only exactly 200 counts as success; any other status, including other 2xx codes,
			// goes to the error-body branch.
			if (response.getStatusLine().getStatusCode() == 200) {
				MapUtils.isVerifyApiKey = true;
				callback.onCheckKeyResult("OK");
				return;
			} 

			else {
				InputStream is = response.getEntity().getContent();
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Keep the server response from loading external entities; parsers without these features are used as they are
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (ParserConfigurationException ignored) {
				}
				Document document = factory.newDocumentBuilder().parse(is);
				if (document != null) {
					NodeList errorList = document.getElementsByTagName("error");
					String message = null;
					// Each error element overwrites message, so with several errors only the last
					// one's message is reported.
					for (int i = 0; i < errorList.getLength(); i++) {
						Element errorNode = (Element)errorList.item(i);

						message = XmlUtils.getContentFromNode(errorNode, "message");
					}
					
					// Falls back to a fixed message when no error element supplied one.
					if (message == null) {
						message = "ApiKey 인증에 실패 했습니다.";
					}
					callback.onCheckKeyResult(message);
				}
				is.close();
			}
		} catch (ParserConfigurationException e) {
			callback.onCheckKeyResult(e.getMessage());
		} catch (SAXException e) {
			callback.onCheckKeyResult(e.getMessage());
		} catch (ClientProtocolException e) {
			callback.onCheckKeyResult(e.getMessage());
		} catch (IOException e) {
			callback.onCheckKeyResult(e.getMessage());
		} finally {
			// Runs on every exit, including the early return and the success return, releasing the
			// client's connections.
			client.getConnectionManager().shutdown();
		}
	}
}
