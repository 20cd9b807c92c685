/*
 * Builds a WBXML document in memory. The constructor writes the fixed header, and start and data
 * emit tag tokens through writeTag, which writes a SWITCH_PAGE only when a tag's page differs from
 * the last one written. openTags records the elements opened by start so that end and done can
 * write their END tokens. Because the current page is shared by every call, tags must be written
 * in document order. The bytes are read with toByteArray, normally after done.
 */
package com.skt.prod.comm.lib.exchange.adapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;

/**
 * Writes an Exchange ActiveSync WBXML document. A tag is {@code page << 6 | token}: the code page
 * in the upper bits, the token (0x05..0x3f) in the lower six; the writer switches code pages as
 * needed. Elements opened with start() are closed with end(); data() writes a whole element with
 * a text value. done() closes what is still open.
 */
public class WbxmlWriter {

    private static final int SWITCH_PAGE = 0x00;
    private static final int END = 0x01;
    private static final int STR_I = 0x03;
    private static final int CONTENT = 0x40;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * end pops without comparing tags, so only the depth of this stack matters.
     */
    private final ArrayDeque<Integer> openTags = new ArrayDeque<Integer>();
    private int page = 0;

    public WbxmlWriter() {
        out.write(0x03); // WBXML 1.3
        out.write(0x01); // unknown public identifier
        out.write(0x6a); // UTF-8
        out.write(0x00); // empty string table
    }

    public WbxmlWriter start(int tag) throws IOException {
        writeTag(tag, true);
        openTags.push(tag);
        return this;
    }

    public WbxmlWriter end() throws IOException {
        if (openTags.isEmpty()) {
            throw new IOException("No open WBXML element to end");
        }
        openTags.pop();
        out.write(END);
        return this;
    }

    /**
     * Writes {@code <tag>value</tag>}; a null or empty value writes an empty element.
     */
    public WbxmlWriter data(int tag, String value) throws IOException {
        if (value == null || value.length() == 0) {
            writeTag(tag, false);
        } else {
            writeTag(tag, true);
            // For value "ab" the bytes are tag|0x40, 0x03, 'a', 'b', 0x00, 0x01.
            out.write(STR_I);
            byte[] bytes = value.getBytes(UTF8);
            out.write(bytes, 0, bytes.length);
            out.write(0x00);
            out.write(END);
        }
        return this;
    }

    public void done() throws IOException {
        while (!openTags.isEmpty()) {
            end();
        }
        out.flush();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void writeTag(int tag, boolean hasContent) {
        // Page 0 is the start state, so page-0 tags need no switch until another page has been
        // used.
        int tagPage = tag >> 6;
        if (tagPage != page) {
            out.write(SWITCH_PAGE);
            out.write(tagPage);
            page = tagPage;
        }
        out.write((tag & 0x3f) | (hasContent ? CONTENT : 0));
    }
}
