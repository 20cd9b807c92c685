/*
 * Asks a CardDAV server for the address-book entries whose X-ADDRESSBOOKSERVER-KIND equals
 * "group", then reads the 207 multistatus reply with a namespace-aware pull parser. Each
 * address-data element's text is parsed into a VCard and appended to vcards, which getGroupList
 * returns. The request body is built once by createEntity, and handleResponse fills the list.
 */
package com.skt.prod.phonebook.sync.server.carddav;

import com.skt.prod.phonebook.sync.server.vcard.VCard;
import com.skt.prod.phonebook.sync.server.vcard.VCardParser;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AddressBookQueryRequest extends DavRequest {
	/**
	 * Nothing clears this list, so each handleResponse call on the same instance appends to the
	 * cards already collected.
	 */
	ArrayList<VCard> vcards = new ArrayList<VCard>();

	public AddressBookQueryRequest(URI uri) {
		super(uri);
	}

	@Override
	protected final HttpEntity createEntity() throws UnsupportedEncodingException {
		// The filter asks for cards whose kind equals "group", compared case-insensitively.
		// allprop inside address-data asks the server for the whole card.
		return new StringEntity("<?xml version=\"1.0\" encoding=\"UTF-8\"?><C:addressbook-query xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\"><D:prop><C:address-data><D:allprop/></C:address-data></D:prop><C:filter><C:prop-filter name=\"X-ADDRESSBOOKSERVER-KIND\"><C:text-match collation=\"i;unicode-casemap\" match-type=\"equals\">group</C:text-match></C:prop-filter></C:filter></C:addressbook-query>", "UTF-8");
	}

	@Override
	public final boolean handleResponse(HttpResponse response) throws IOException {
		status = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		
		// Only a 207 reply that has a body is parsed. Any other status still returns true with an
		// empty list, so callers must check the status.
		if(status == 207 && entity != null) {
			BufferedReader br = null;
			// A malformed reply ends parsing without an error. Cards added before the bad XML stay
			// in vcards.
			try {
				br = new BufferedReader(new InputStreamReader(entity.getContent()));
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(br);
				int event = parser.getEventType();
				// Holds the most recent TEXT event, so at the address-data end tag it holds the
				// card body. An empty address-data element would reuse the text seen before it.
				String vcardText = "";
				while (event != XmlPullParser.END_DOCUMENT) {
					String name;
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
					case XmlPullParser.START_TAG:
						break;
					case XmlPullParser.TEXT:
						vcardText = parser.getText();
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						// With namespace awareness on, getName gives the local name, so this
						// matches whatever prefix the server uses.
						if (name.equalsIgnoreCase("address-data")) {
							VCard item = VCardParser.getVcardFromString(vcardText);
							vcards.add(item);
						}
						break;
					}
				
					event = parser.next();
				}
			} catch (XmlPullParserException e) {
			} finally {
				PhoneBookUtils.closeCloseable(br);
			}
			// Drains any remaining body so HttpClient can release the connection.
			entity.consumeContent();
		}
		
		return true;

	}
	public final ArrayList<VCard> getGroupList(){
		return vcards;
	}
}
