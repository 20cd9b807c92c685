/*
 * Encodes a GAL search as a WBXML body through nested start/data/end calls on WbxmlWriter, and
 * stores the bytes in requestBody. It asks for rangeSize results, and adds a second size element
 * only when the negotiated protocolVersion is at least 14.1.
 */
package com.skt.prod.comm.lib.exchange;

import java.io.IOException;

import com.skt.prod.comm.lib.exchange.adapter.WbxmlWriter;

/**
 * GAL Search 요청 클래스
 */
public final class GALSearchRequest extends ExchangeRequest {
    private String collectionId;
    private int rangeSize;

    public GALSearchRequest(String deviceType, String hostName, String userName, boolean useSsl, String userKey, String collectionId, int rangeSize) {
        super(deviceType + "Search", hostName, userName, useSsl, userKey);
        this.collectionId = collectionId;
        this.rangeSize = rangeSize;
    }

    @Override
    protected final void buildRequest() throws IOException {
        WbxmlWriter xml = new WbxmlWriter();
        xml.start(965).start(967);
        xml.data(968, "GAL");
        xml.data(969, this.collectionId);
        xml.start(970);
        // The range is zero-based and inclusive, so rangeSize 50 becomes "0-49".
        xml.data(971, "0-" + Integer.toString(this.rangeSize - 1));
        if (protocolVersion >= 14.1) {
            xml.start(993);
            xml.data(995, String.valueOf(this.rangeSize));
            xml.end();
        }
        // The three end() calls close the elements opened by start(970), start(967) and
        // start(965), innermost first.
        xml.end().end().end().done();
        requestBody = xml.toByteArray();
    }
}
