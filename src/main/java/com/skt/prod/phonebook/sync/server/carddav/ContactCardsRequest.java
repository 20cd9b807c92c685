/*
 * Fetches full vCards for a list of contact hrefs in one CardDAV addressbook-multiget and parses
 * each returned card. The constructor takes the address book URI and the hrefs, and createEntity
 * writes one href element per entry. handleResponse turns the text of every address-data element
 * in the 207 reply into a VCard through VCardParser. Results pile up in contactCards, which
 * getContactCardList hands out directly.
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
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ContactCardsRequest extends DavRequest {
    /**
     * Filled in reply order. It is created empty, so the getter returns an empty list rather than
     * null when nothing is parsed.
     */
    private ArrayList<VCard> contactCards;
    /**
     * The caller's list itself is held and is read only when createEntity runs, so later changes
     * to it show up in the body.
     */
    private List<String> addressUrls;

    public ContactCardsRequest(URI uri, List<String> hrefs) {
        super(uri);
        this.contactCards = new ArrayList<>();
        this.addressUrls = hrefs;
    }

    @Override
    protected final HttpEntity createEntity() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        // The prop asks for address-data, the element that carries each card's vCard text.
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><C:addressbook-multiget xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\"><D:prop><C:address-data><D:allprop/>" +
                "<D:resourcetype/></C:address-data></D:prop>");
        // An empty list gives a multiget with no hrefs.
        for (String url : this.addressUrls) {
            body.append("<D:href>");
            // & is escaped first so that the &lt; and &gt; added next are not escaped again; the
            // href a&b<c becomes a&amp;b&lt;c.
            body.append(url.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            body.append("</D:href>");
        }
        body.append("</C:addressbook-multiget>");

        return new StringEntity(body.toString(), "UTF-8");
    }

    @Override
    public final boolean handleResponse(HttpResponse httpResponse) throws IOException {
        this.status = httpResponse.getStatusLine().getStatusCode();
        HttpEntity entity = httpResponse.getEntity();

        // Only a 207 reply with a body is parsed; other replies leave the list as it was.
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
                            // Keeps only the latest text, so at an address-data end tag it holds
                            // that element's content, the vCard text.
                            elementText = parser.getText();
                            break;
                        }

                        case XmlPullParser.END_TAG: {
                            // Each address-data end tag adds one card, in the order the server
                            // sends them, without checking which response it sits in.
                            if (parser.getName().equalsIgnoreCase("address-data")) {
                                VCard card = VCardParser.getVcardFromString(elementText);
                                this.contactCards.add(card);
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
                // A parse error stops the walk but keeps the cards already added; the reader is
                // closed either way.
                PhoneBookUtils.closeCloseable(reader);
            }

            // Reads out the rest of the body so the connection is released.
            entity.consumeContent();
        }

        return true;
    }

    public final ArrayList<VCard> getContactCardList() {
        return this.contactCards;
    }
}
