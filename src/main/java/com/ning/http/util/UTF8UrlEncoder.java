/*
 * Percent-encodes a string as UTF-8 for URLs. appendEncoded walks the input one code point at a
 * time. ASCII letters, digits and - . _ ~ are copied unchanged. Every other code point is split
 * into its UTF-8 bytes, and appendPercentEncoded writes each byte as %XX in upper-case hex. A
 * space becomes + instead of %20 only when the system property was set at class load.
 */
package com.ning.http.util;

/**
 * Fast UTF-8 URL-encoder.
 */
public final class UTF8UrlEncoder {
    /**
     * Whether we want to encode space as plus sign; true when the system property below is set.
     * Default is false
     */
    private static final boolean encodeSpaceUsingPlus = (System
            .getProperty("com.com.ning.http.util.UTF8UrlEncoder.encodeSpaceUsingPlus") != null);

    // 1 marks ASCII characters that are written without escaping
    private static final int[] SAFE_CHARS = new int[128];
    static {
        for (int i = 'a'; i <= 'z'; ++i) {
            SAFE_CHARS[i] = 1;
        }
        for (int i = 'A'; i <= 'Z'; ++i) {
            SAFE_CHARS[i] = 1;
        }
        for (int i = '0'; i <= '9'; ++i) {
            SAFE_CHARS[i] = 1;
        }
        SAFE_CHARS['-'] = 1;
        SAFE_CHARS['.'] = 1;
        SAFE_CHARS['_'] = 1;
        SAFE_CHARS['~'] = 1;
    }

    // upper-case hex digits used for percent-escapes
    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String encode(final String input) {
        final StringBuilder sb = new StringBuilder(input.length() + 16);
        appendEncoded(sb, input);
        return sb.toString();
    }

    public static StringBuilder appendEncoded(final StringBuilder sb, final String input) {
        for (int i = 0, len = input.length(); i < len;) {
            // codePointAt joins a surrogate pair into one code point, and charCount then advances
            // i by 2, so characters above U+FFFF take the four-byte branch.
            final int code = input.codePointAt(i);

            if (code > 127) {
                // Example: U+00E9 gives 0xC0|(0xE9>>6)=0xC3 and 0x80|(0xE9&0x3F)=0xA9, written as
                // %C3%A9.
                if (code < 0x800) { // 2-byte?
                    appendPercentEncoded(sb, 0xc0 | (code >> 6));
                    appendPercentEncoded(sb, 0x80 | (code & 0x3f));
                } else if (code < 0x10000) { // 3 bytes
                    appendPercentEncoded(sb, 0xe0 | (code >> 12));
                    appendPercentEncoded(sb, 0x80 | ((code >> 6) & 0x3f));
                    appendPercentEncoded(sb, 0x80 | (code & 0x3f));
                } else {
                    appendPercentEncoded(sb, 0xf0 | (code >> 18));
                    appendPercentEncoded(sb, 0x80 | ((code >> 12) & 0x3f));
                    appendPercentEncoded(sb, 0x80 | ((code >> 6) & 0x3f));
                    appendPercentEncoded(sb, 0x80 | (code & 0x3f));
                }
            } else if (SAFE_CHARS[code] != 0) {
                sb.append((char) code);
            } else {
                appendPercentEncoded(sb, code);
            }
            i += Character.charCount(code);
        }
        return sb;
    }

    private final static void appendPercentEncoded(StringBuilder sb, int value) {
        // Bytes from the multi-byte branches are all at least 0x80, so only a literal ASCII space
        // can match here.
        if (encodeSpaceUsingPlus && value == ' ') {
            sb.append('+');
        } else {
            sb.append('%');
            // value is always 0..255 here, so both nibbles index HEX_DIGITS in range.
            sb.append(HEX_DIGITS[value >> 4]);
            sb.append(HEX_DIGITS[value & 0xf]);
        }
    }

}
