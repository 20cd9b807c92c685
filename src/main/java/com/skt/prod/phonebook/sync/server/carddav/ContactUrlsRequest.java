/*
 * Lists the hrefs of the cards in an address book through a CardDAV addressbook-query whose filter
 * keeps only cards without an X-ADDRESSBOOKSERVER-KIND property. ContactsClient sends it to the
 * address book URL. handleResponse records the text of every href element in the 207 reply.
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

public final class ContactUrlsRequest extends DavRequest {
    /**
     * Package-private and created empty. It grows by one entry per href in the reply and is
     * returned as is by the getter.
     */
    ArrayList<String> contactUrls;

    public ContactUrlsRequest(URI uri) {
        super(uri);
        this.contactUrls = new ArrayList<>();
    }

    @Override
    protected final HttpEntity createEntity() throws UnsupportedEncodingException {
        // is-not-defined inside a prop-filter matches cards in which the named property is absent.
        // No prop element is requested, so the reply is read only for its hrefs.
        return new StringEntity("<?xml version=\"1.0\" encoding=\"UTF-8\"?><C:addressbook-query xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\">" +
                "<C:filter><C:prop-filter name=\"X-ADDRESSBOOKSERVER-KIND\"><C:is-not-defined /></C:prop-filter></C:filter></C:addressbook-query>", "UTF-8");
    }

    @Override
    public final boolean handleResponse(HttpResponse httpResponse) throws IOException {
        this.status = httpResponse.getStatusLine().getStatusCode();
        HttpEntity entity = httpResponse.getEntity();

        // Other statuses or a missing body leave the list empty.
        if (this.status == 207 && entity != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(entity.getContent()));
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                String elementText = "";

                parser.setInput(reader);

                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    switch (eventType) {
                        case XmlPullParser.TEXT: {
                            elementText = parser.getText();
                            break;
                        }

                        case XmlPullParser.END_TAG: {
                            // Any href end tag counts, whatever its parent; its text is the latest
                            // text event before it.
                            if (parser.getName().equalsIgnoreCase("href")) {
                                this.contactUrls.add(elementText);
                            }
                            break;
                        }

                        default: {
                            // No-op
                            break;
                        }
                    }
                }
            } catch (XmlPullParserException ignore) {
            } finally {
                // A parse error keeps the hrefs read so far. The reader is closed either way, and
                // the body is then drained.
                PhoneBookUtils.closeCloseable(reader);
            }

            entity.consumeContent();
        }
        return true;
    }

    public final ArrayList<String> getContactUrlList() {
        return this.contactUrls;
    }
}
