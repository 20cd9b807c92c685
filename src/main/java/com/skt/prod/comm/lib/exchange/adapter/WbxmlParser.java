/*
 * Decodes a WBXML byte array into an Element tree. parse rejects an empty array. readDocument
 * skips the version, public id and charset, copies the string table, then hands the first token
 * that is not a page switch to readElement, which recurses for each child. The cursor pos and the
 * current code page are shared by every read, so a tag is built from whatever page the last
 * SWITCH_PAGE set, even one read inside an earlier sibling. Inline strings, string-table
 * references and opaque data are joined in order into the element's text, and any read past the
 * end surfaces as an IOException.
 */
package com.skt.prod.comm.lib.exchange.adapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Reads an Exchange ActiveSync WBXML document into a tree of elements whose tags have the same
 * {@code page << 6 | token} form WbxmlWriter writes.
 */
public final class WbxmlParser {

    private static final int SWITCH_PAGE = 0x00;
    private static final int END = 0x01;
    private static final int STR_I = 0x03;
    /**
     * STR_T and OPAQUE are 0x03 with the 0x80 and 0x40 bits set, so readElement must match them
     * before its catch-all child-element branch, which would otherwise take them for a tag.
     */
    private static final int STR_T = 0x83;
    private static final int OPAQUE = 0xc3;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One element: its tag, its text (null when it has none) and its child elements. */
    public static final class Element {
        public final int tag;
        /**
         * Stays null when the element has no content or only child elements; several text tokens
         * in one element are joined into this one string.
         */
        public String text;
        public final ArrayList<Element> children = new ArrayList<Element>();

        Element(int tag) {
            this.tag = tag;
        }

        /** The first child with the tag, or null. */
        public Element child(int childTag) {
            for (Element child : children) {
                if (child.tag == childTag) {
                    return child;
                }
            }
            return null;
        }

        /** The text of the first child with the tag, or null. */
        public String childText(int childTag) {
            Element child = child(childTag);
            return child == null ? null : child.text;
        }

        /**
         * All children with the tag, in document order; an empty list, never null, when none
         * match.
         */
        public ArrayList<Element> children(int childTag) {
            ArrayList<Element> result = new ArrayList<Element>();
            for (Element child : children) {
                if (child.tag == childTag) {
                    result.add(child);
                }
            }
            return result;
        }
    }

    private final byte[] data;
    private int pos;
    private int page;
    /**
     * Filled once by readDocument; every STR_T offset indexes into it.
     */
    private byte[] stringTable = new byte[0];

    private WbxmlParser(byte[] data) {
        this.data = data;
    }

    /**
     * The root element of the document.
     */
    public static Element parse(byte[] document) throws IOException {
        if (document == null || document.length == 0) {
            throw new IOException("Empty WBXML document");
        }
        return new WbxmlParser(document).readDocument();
    }

    private Element readDocument() throws IOException {
        readByte(); // version
        int publicId = readMultiByteInt();
        // A public id of 0 means the id follows as a string-table index, so one more multi-byte
        // int must be skipped.
        if (publicId == 0) {
            readMultiByteInt(); // public id as a string table index
        }
        readMultiByteInt(); // charset (UTF-8 is assumed)
        // The table is copied byte by byte, so a length running past the data ends in readByte's
        // truncation IOException.
        int tableLength = readMultiByteInt();
        stringTable = new byte[tableLength];
        for (int i = 0; i < tableLength; i++) {
            stringTable[i] = (byte) readByte();
        }

        // Only the root element is read; any bytes after its END are ignored.
        while (pos < data.length) {
            int token = readByte();
            if (token == SWITCH_PAGE) {
                page = readByte();
            } else {
                return readElement(token);
            }
        }
        throw new IOException("WBXML document has no element");
    }

    private Element readElement(int token) throws IOException {
        // Tag is page << 6 joined with the low six token bits: token 0x45 on page 2 gives (2 << 6)
        // | 0x05 = 0x85, the same form WbxmlWriter takes.
        Element element = new Element((page << 6) | (token & 0x3f));
        if ((token & 0x80) != 0) {
            throw new IOException("WBXML attributes are not supported");
        }
        // Without the 0x40 content bit the element is empty and has no END token of its own to
        // read.
        if ((token & 0x40) == 0) {
            return element;
        }
        StringBuilder text = null;
        while (true) {
            int next = readByte();
            if (next == END) {
                break;
            } else if (next == SWITCH_PAGE) {
                page = readByte();
            } else if (next == STR_I) {
                if (text == null) text = new StringBuilder();
                text.append(readInlineString());
            } else if (next == STR_T) {
                if (text == null) text = new StringBuilder();
                text.append(readTableString(readMultiByteInt()));
            } else if (next == OPAQUE) {
                int length = readMultiByteInt();
                if (pos + length > data.length) {
                    throw new IOException("Truncated WBXML opaque data");
                }
                if (text == null) text = new StringBuilder();
                text.append(new String(data, pos, length, UTF8));
                pos += length;
            } else {
                // Any other byte opens a child element, read recursively up to its own END.
                element.children.add(readElement(next));
            }
        }
        if (text != null) {
            element.text = text.toString();
        }
        return element;
    }

    private String readInlineString() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = readByte()) != 0) {
            bytes.write(b);
        }
        return new String(bytes.toByteArray(), UTF8);
    }

    /**
     * Scans from offset to the next zero byte or the table's end; an offset equal to the table
     * length yields an empty string, and a larger one is rejected.
     */
    private String readTableString(int offset) throws IOException {
        int end = offset;
        while (end < stringTable.length && stringTable[end] != 0) {
            end++;
        }
        if (offset > stringTable.length) {
            throw new IOException("Bad WBXML string table offset");
        }
        return new String(stringTable, offset, end - offset, UTF8);
    }

    /**
     * Big-endian base 128: each byte adds seven bits and a set 0x80 bit means more follow, so 0x81
     * 0x20 gives (1 << 7) | 0x20 = 160.
     */
    private int readMultiByteInt() throws IOException {
        int result = 0;
        int b;
        do {
            b = readByte();
            result = (result << 7) | (b & 0x7f);
        } while ((b & 0x80) != 0);
        return result;
    }

    private int readByte() throws IOException {
        if (pos >= data.length) {
            throw new IOException("Truncated WBXML document");
        }
        // Masked to 0..255 so comparisons with 0x83 and 0xc3 work on Java's signed bytes.
        return data[pos++] & 0xff;
    }
}
