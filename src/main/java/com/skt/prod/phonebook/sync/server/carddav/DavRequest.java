/*
 * Sets REPORT as the HTTP method and Depth 1 for every subclass, so a concrete report only passes
 * its URI to the base constructor.
 */
package com.skt.prod.phonebook.sync.server.carddav;

import java.net.URI;

/**
 * A CardDAV REPORT (addressbook-query, addressbook-multiget) against an address book
 * collection. The reply status is kept in {@link CardDavRequest#status}.
 */
public abstract class DavRequest extends CardDavRequest {
    public DavRequest(URI uri) {
        super(uri);
        // The reports ask about the members of the collection, not the collection itself.
        setDepth(1);
    }

    @Override
    public String getMethod() {
        return "REPORT";
    }
}
