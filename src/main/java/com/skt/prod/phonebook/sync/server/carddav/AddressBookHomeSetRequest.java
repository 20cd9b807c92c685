/*
 * Sends a PROPFIND for the CardDAV addressbook-home-set property and keeps the href found inside
 * it. ContactsClient sends it to the principal URL that UserPrincipalRequest found, then reads the
 * result through getAddressBookHomeSet once handleResponse has run. handleResponse walks the
 * Multi-Status reply with a pull parser. It keeps a stack of open element names so that an href
 * can be matched to its parent, and it stops at the first match.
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

public final class AddressBookHomeSetRequest extends PropfindRequest {
    /**
     * Null until a 207 reply holds an href directly inside addressbook-home-set. It stays null
     * when the reply has another status, has no body, fails to parse or lacks the property.
     */
    private String addressBookHomeSet;
    
    public AddressBookHomeSetRequest(URI uri) {
        super(uri);
    }
    
    @Override
    protected final HttpEntity createEntity() throws UnsupportedEncodingException {
        // Asks only for addressbook-home-set; the C prefix is bound to the CardDAV namespace.
        return new StringEntity("<?xml version=\"1.0\" encoding=\"UTF-8\"?><D:propfind xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\"><D:prop><C:addressbook-home-set/></D:prop></D:propfind>", "UTF-8");
    }
    
    @Override
    public final boolean handleResponse(HttpResponse response) throws IOException {
        this.status = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        // Only a 207 Multi-Status reply with a body is parsed. Any other reply leaves the result
        // untouched, and the method returns true either way.
        if (this.status == 207 && entity != null) {
            BufferedReader bufReader = null;
            try {
                bufReader = new BufferedReader(new InputStreamReader(entity.getContent()));
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                
                XmlPullParser parser = factory.newPullParser();
                ArrayList<String> tagPath = new ArrayList<>();
                String elementName = "";
                String elementText = "";
                
                parser.setInput(bufReader);
                
                int eventType = parser.getEventType();
                parseLoop:
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    // 2 is XmlPullParser.START_TAG: each opened element is pushed, so tagPath
                    // mirrors the nesting from the root down.
                    case 2:
                        elementName = parser.getName();
                        tagPath.add(elementName);
                        break;
                        
                    case XmlPullParser.TEXT:
                        // Holds only the latest text event, which at an href's end tag is that
                        // href's content.
                        elementText = parser.getText();
                        break;
                        
                    // 3 is XmlPullParser.END_TAG. For the path multistatus, response, propstat,
                    // prop, addressbook-home-set, href, the entry before href is
                    // addressbook-home-set, so the href text becomes the result and the loop ends
                    // without reading further.
                    case 3:
                        if (elementName.equalsIgnoreCase("href")) {
                            if (tagPath.get(tagPath.size() - 2).equalsIgnoreCase("addressbook-home-set")) {
                                setAddressBookHomeSet(elementText);
                                break parseLoop;
                            }
                        }
                        
                        elementName = parser.getName();
                        // Pops the closed element so that the next lookup at size - 2 sees the
                        // right parent.
                        tagPath.remove(tagPath.size() - 1);
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException ignore) {
                
            } finally {
                // A parse error ends the walk quietly. The reader is closed whether parsing
                // finished, stopped early or failed.
                PhoneBookUtils.closeCloseable(bufReader);
            }
            // Consumes whatever the early stop or the error left unread, so the connection can be
            // used again.
            entity.consumeContent();
        }
        return true;
    }
    
    public final String getAddressBookHomeSet() {
        return this.addressBookHomeSet;
    }
    
    public final void setAddressBookHomeSet(String addressBookHomeSet) {
        this.addressBookHomeSet = addressBookHomeSet;
    }
}
