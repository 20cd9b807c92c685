/*
 * Holds one message part's content kind, raw bytes, cid and id, all fixed at construction. getText
 * decodes the bytes as UTF-8 only for TEXT parts.
 */
package com.skt.prod.comm.lib.database.model;

public final class MessagePart {
    PartContentType contentType;
    /**
     * Kept as passed with no copy, and getData returns this same array.
     */
    byte[] data;
    String cid;
    long id;

    public MessagePart(PartContentType contentType, byte[] data, String cid, long id) {
        this.contentType = contentType;
        this.data        = data;
        this.cid         = cid;
        this.id          = id;
    }
    
    public PartContentType getContentType() {
        return this.contentType;
    }
    
    public String getCid() {
        return this.cid;
    }

    public long getId() {
        return this.id;
    }
    
    public String getText() {
        if ( this.contentType == PartContentType.TEXT ) {
            try {
                return new String(this.data, "UTF-8");
            } catch (Exception e) {}
        }
        // Also returned when a TEXT part's decoding throws, because the exception is swallowed.
        return null;
    }
 
    public byte[] getData() {
        return this.data;
    }

    private static String emptyText = "";
}
