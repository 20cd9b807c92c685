/*
 * Finds the address book inside an address book home set by listing the home set with a depth 1
 * PROPFIND that asks for each member's resourcetype. A pull parser walks the reply, tracking the
 * open element path and remembering the most recent href. It takes that href as the address book
 * URL as soon as an addressbook element opens directly under resourcetype. ContactsClient sends it
 * to the home set URL and reads getAddressBookUrl afterwards.
 */
package com.skt.prod.phonebook.sync.server.carddav;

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

public final class AddressBookLocator extends PropfindRequest {
    /**
     * Null unless a 207 reply names a member whose resourcetype contains addressbook; only the
     * first such member is kept.
     */
    private String addressBookUrl;

    public AddressBookLocator(URI uri) {
        super(uri);
        setDepth(1);
    }

    @Override
    protected final HttpEntity createEntity() throws UnsupportedEncodingException {
        return new StringEntity("<?xml version=\"1.0\" encoding=\"UTF-8\"?><D:propfind xmlns:D=\"DAV:\" ><D:prop><D:resourcetype/></D:prop></D:propfind>", "UTF-8");
    }

    @Override
    public final boolean handleResponse(HttpResponse response) throws IOException {
		this.status = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		if (this.status == 207 && entity != null) {
			BufferedReader bufReader = null;
			try {
                bufReader = new BufferedReader(new InputStreamReader(entity.getContent()));
                XmlPullParserFactory factory;
                factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                ArrayList<String> tagPath = new ArrayList<>();
				String elementName = "";
				String elementText = "";
				// The last href closed so far. In each multistatus response the href comes before
				// its propstat, so it names the member whose resourcetype is being read.
				String hrefText = "";
				
				parser.setInput(bufReader);
				
				parseLoop:
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				    switch (eventType) {
				        case XmlPullParser.START_TAG: {
				            // Example: in resourcetype holding collection then addressbook,
				            // collection opens while elementName is resourcetype but does not
				            // match, so it is pushed and popped. Then addressbook matches and
				            // takes hrefText.
				            String tagName = parser.getName();
				            // The href read before an addressbook resource type is the address book's URL
				            if ("resourcetype".equalsIgnoreCase(elementName) && "addressbook".equalsIgnoreCase(tagName)) {
				                setAddressBookUrl(hrefText);
				                break parseLoop;
				            }
				            
				            elementName = parser.getName();
				            // The push comes only after the check, so elementName is still the
				            // parent when a start tag is tested.
				            tagPath.add(elementName);
				            break;
				        }				        
				        case XmlPullParser.TEXT: {
				            elementText = parser.getText();
				            break;
				        }				        
				        case XmlPullParser.END_TAG: {
                            if (elementName.equalsIgnoreCase("href")) {
                                // elementName is the element being closed here, so this stores the
                                // text of each href as it ends.
                                hrefText = elementText;
                            }
                            tagPath.remove(tagPath.size() - 1);
                            // After the pop, elementName goes back to the enclosing element, or to
                            // empty at the root, which the resourcetype check relies on.
                            elementName = tagPath.isEmpty() ? "" : tagPath.get(tagPath.size() - 1);
                            break;
                        }
				        default: {
				            // Nothing to do
				            break;
				        }
					}
				}
			} catch (XmlPullParserException ignore) {
			} finally {
				// A parse error ends the walk with whatever was found so far; the reader is always
				// closed.
				PhoneBookUtils.closeCloseable(bufReader);
			}
			
			// Drains the rest of the body after an early stop so the connection is released.
			entity.consumeContent();
		}
	
		return true;
    }

    public final String getAddressBookUrl() {
        return this.addressBookUrl;
    }

    public final void setAddressBookUrl(String addressBookUrl) {
        this.addressBookUrl = addressBookUrl;
    }

}
