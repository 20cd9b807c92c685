/*
 * Base for CardDAV requests sent with the WebDAV PROPFIND method; subclasses supply the body and
 * the parsing.
 */
package com.skt.prod.phonebook.sync.server.carddav;

import java.net.URI;

public abstract class PropfindRequest extends CardDavRequest {
    public PropfindRequest(URI uri) {
        super(uri);
    }
    
    @Override
    public String getMethod() {
        return "PROPFIND";
    }
}
