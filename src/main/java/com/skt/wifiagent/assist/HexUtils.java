/*
 * Converts between numbers, bytes and hexadecimal text using one shared table of upper-case
 * digits. Number-to-hex methods pull out one 4-bit nibble at a time with an unsigned shift and a
 * 0x0F mask, giving fixed-width output with leading zeros. Hex-to-number methods upper-case the
 * input, walk it from the last character and OR each digit's value from hexDigitValue in at bit
 * i*4. The decimal conversions and hexToBytes instead rely on Long and Integer parsing, which
 * throws NumberFormatException on bad input.
 */
package com.skt.wifiagent.assist;

/** @noinspection unused */
public final class HexUtils {
	/**
	 * The index is a nibble value 0..15, so every lookup must be masked into that range first.
	 */
	private static final char[] HEX_DIGITS =
			{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	/**
	 * HexiDecimal String을 Decimal String으로 변환
	 */
	private static String hexToDecimal(String hexValue){
		// Radix 16 accepts either case and a leading minus, so "ff" gives "255"; values above
		// Long.MAX_VALUE throw NumberFormatException.
		long i = Long.parseLong(hexValue, 16);
		return String.valueOf(i);
	}

	/**
	 * String을 Decimal를 HexiDecimal 변환
	 */
	private static String decimalToHex(String decValue){
		long i = Long.parseLong(decValue);
		// toHexString reads the value as unsigned, so "255" gives "FF" but "-1" gives sixteen F
		// digits; no leading zeros are added.
		return Long.toHexString(Long.valueOf(i)).toUpperCase();
	}

	private static String bytesToHex(byte[] b){
		StringBuilder buffer = new StringBuilder(b.length*2);
		
		for(int j=0;j < b.length;j++){
			// Masking with 0xFF removes sign extension, so byte -1 becomes 255 and writes "FF"
			// instead of indexing out of range.
			int current = b[j] & 0xFF;
			buffer.append(HEX_DIGITS[current >> 4]);
			buffer.append(HEX_DIGITS[current & 0x0F]);
		}
		return buffer.toString();
	}
	
	/**
	 * Byte Type을 HeXiDecimal로 변환
	 */
    private static String byteToHex(byte b) {
        // The byte is sign-extended to int before >>>, so it is the 0x0F mask that keeps the high
        // digit in range; -1 gives "FF".
        return new StringBuffer()
                .append(HEX_DIGITS[(b >>> 4) & 0x0F])
                .append(HEX_DIGITS[b & 0x0F])
                .toString();
    }

    /**
     * Char Type을 HeXiDecimal로 변환
     */
    @SuppressWarnings({"SameParameterValue", "unused"})
    private static String charToHex(char n) {
        return new StringBuffer()
                .append(HEX_DIGITS[(n >>> 12) & 0x0F])
                .append(HEX_DIGITS[(n >>> 8) & 0x0F])
                .append(HEX_DIGITS[(n >>> 4) & 0x0F])
                .append(HEX_DIGITS[n & 0x0F])
               .toString();
    }

    /**
	 * Short Type을 Byte 형식의 HeXiDecimal로 변환
	 */
    private static String shortToHexByte(short n) {
        // Only the low eight bits are written, so 0x1234 gives "34".
        return new StringBuffer()
                .append(HEX_DIGITS[(n >>> 4) & 0x0F])
                .append(HEX_DIGITS[n & 0x0F])
                .toString();
    }

    /**
	 * Short Type을 HeXiDecimal로 변환
	 */
    @SuppressWarnings({"SameParameterValue", "unused"})
    private static String shortToHex(short n) {
        return new StringBuffer()
                .append(HEX_DIGITS[(n >>> 12) & 0x0F])
                .append(HEX_DIGITS[(n >>> 8) & 0x0F])
                .append(HEX_DIGITS[(n >>> 4) & 0x0F])
                .append(HEX_DIGITS[n & 0x0F])
               .toString();
    }

    /**
     *  Integer Type을 HeXiDecimal로 변환
     */
    private static String intToHex(int n) {
        // Always eight digits, high nibble first: 255 gives "000000FF" and -1 gives "FFFFFFFF".
        return new StringBuffer()
                .append(HEX_DIGITS[(n >>> 28) & 0x0F])
                .append(HEX_DIGITS[(n >>> 24) & 0x0F])
                .append(HEX_DIGITS[(n >>> 20) & 0x0F])
                .append(HEX_DIGITS[(n >>> 16) & 0x0F])
                .append(HEX_DIGITS[(n >>> 12) & 0x0F])
                .append(HEX_DIGITS[(n >>> 8) & 0x0F])
                .append(HEX_DIGITS[(n >>> 4) & 0x0F])
                .append(HEX_DIGITS[n & 0x0F])
               .toString();
    }

    /**
     * Int Type을 Byte 형식의 HeXiDecimal로 변환
     */
    private static String intToHexByte(int n) {
        // Only the low byte appears, so 0x1FF gives "FF".
        return new StringBuffer()
                .append(HEX_DIGITS[(n >>> 4) & 0x0F])
                .append(HEX_DIGITS[n & 0x0F])
                .toString();
    }

    /**
	 * Long Type을 HeXiDecimal로 변환
	 */
    @SuppressWarnings({"unused"})
    private static String longToHex(long n) {
        // Each nibble is masked while still a long and only then cast, so the index stays within
        // 0..15; output is always sixteen digits.
        return new StringBuffer()
                .append(HEX_DIGITS[(int)((n >>> 60) & 0x0F)])
                .append(HEX_DIGITS[(int)((n >>> 56) & 0x0F)])
                .append(HEX_DIGITS[(int)((n >>> 52) & 0x0F)])
                .append(HEX_DIGITS[(int)((n >>> 48) & 0x0F)])
                .append(HEX_DIGITS[(int)((n >>> 44) & 0x0F)])
                .append(HEX_DIGITS[(int)((n >>> 40) & 0x0F)])
                .append(HEX_DIGITS[(int)((n >>> 36) & 0x0F)])
                .append(HEX_DIGITS[(int)((n >>> 32) & 0x0F)])
                .append(HEX_DIGITS[(int)((n >>> 28) & 0X0F)])
                .append(HEX_DIGITS[(int)((n >>> 24) & 0X0F)])
                .append(HEX_DIGITS[(int)((n >>> 20) & 0X0F)])
                .append(HEX_DIGITS[(int)((n >>> 16) & 0X0F)])
                .append(HEX_DIGITS[(int)((n >>> 12) & 0X0F)])
                .append(HEX_DIGITS[(int)((n >>> 8) & 0X0F)])
                .append(HEX_DIGITS[(int)((n >>> 4) & 0X0F)])
                .append(HEX_DIGITS[(int)(n & 0X0F)])
                .toString();
    }

    /**
	 * HexiDecimal String을 Byte Type으로 변환
	 */
    @SuppressWarnings({"unused"})
    private static byte hexToByte(String hex) {
        byte ret = 0;
        String hexToUpper = hex.toUpperCase();
        for (int i = 0; i < hexToUpper.length(); i++) {
            char c = hexToUpper.charAt(hexToUpper.length() - i - 1);
            // Digit i from the right lands at bit i*4, so "A5" gives 0xA5, which the byte cast
            // turns into -91; for up to eight digits, the third and later digits from the right
            // shift past bit 7 and are dropped by that cast.
            ret |= (byte)((hexDigitValue(c) & 0x0F) << (i * 4)); 
        }
        return ret;
    }

    /**
     * HexiDecimal String을 Char Type으로 변환
     */
    @SuppressWarnings({"SameParameterValue", "unused"})
    private static char hexToChar(String hex) {
        char ret = 0;
        String hexToUpper = hex.toUpperCase();
        for (int i = 0; i < hexToUpper.length(); i++) {
            char c = hexToUpper.charAt(hexToUpper.length() - i - 1);
            // Same scheme with sixteen result bits, so "41" gives the char 'A'.
            ret |= (char)((hexDigitValue(c) & 0xF) << (i * 4));
        }
        return ret;
    }

    /**
	 * HexiDecimal String을 Short Type으로 변환
	 */
    @SuppressWarnings({"SameParameterValue", "unused"})
    private static short hexToShort(String hex) {
        short ret = 0;
        String hexToUpper = hex.toUpperCase();
        for (int i = 0; i < hexToUpper.length(); i++) {
            char c = hexToUpper.charAt(hexToUpper.length() - i - 1);
            // The short cast keeps sixteen bits, so "FFFF" gives -1.
            ret |= (short)((hexDigitValue(c) & 0X0F) << (i * 4));
        }
        return ret;
    }

    /**
	 * HexiDecimal String을 int Type으로 변환
	 */
    private static int hexToInt(String hex) {
        int ret = 0;
        String hexToUpper = hex.toUpperCase();
        for (int i = 0; i < hexToUpper.length(); i++) {
            char c = hexToUpper.charAt(hexToUpper.length() - i - 1);
            // The OR is done in int arithmetic, so "FFFFFFFF" gives -1.
            ret |= (hexDigitValue(c) & 0x0F) << (i * 4);
        }
        return ret;
    }

    /**
	 * HexiDecimal String을 Long Type으로 변환
	 */
    private static long hexToLong(String hex) {
        long ret = 0L;
        String hexToUpper = hex.toUpperCase();
        for (int i = 0; i < hexToUpper.length(); i++) {
            char c = hexToUpper.charAt(hexToUpper.length() - i - 1);
            // The cast to long comes before the shift, so digits 9 to 16 reach bits 32..63 instead
            // of wrapping as an int shift would.
            ret |= (long) (hexDigitValue(c) & 0x0F) << (i * 4);
        }
        return ret;
    }

    /**
	 * HexiDecimal Char Type을 Byte Value로 변환
	 */
    private static byte hexDigitValue(char c) {
        // Expects upper case, which every caller ensures; '0' and any unlisted character fall
        // through to 0 without an error, so "G1" parses as 1.
        int value = 0;
        switch (c) {
        case '1':
            value = 1;
            break;
        case '2':
            value = 2;
            break;
        case '3':
            value = 3;
            break;
        case '4':
            value = 4;
            break;
        case '5':
            value = 5;
            break;
        case '6':
            value = 6;
            break;
        case '7':
            value = 7;
            break;
        case '8':
            value = 8;
            break;
        case '9':
            value = 9;
            break;
        case 'A':
            value = 10;
            break;
        case 'B':
            value = 11;
            break;
        case 'C':
            value = 12;
            break;
        case 'D':
            value = 13;
            break;
        case 'E':
            value = 14;
            break;
        case 'F':
            value = 15;
            break;
        }
        return (byte) value;
    }

    /**
     * HexiDecimal String을 Byte Array로 변환
     */
    private static byte[] hexToBytes(String hexiDecimal) {
        // Null and empty input both give null rather than an empty array, so callers must
        // null-check.
        if (hexiDecimal == null || hexiDecimal.length() == 0) {
            return null;
        }
        // Odd-length input loses its last character because length/2 rounds down: "ABC" yields one
        // byte.
        byte[] result = new byte[hexiDecimal.length() / 2];

        for (int i = 0; i < result.length; i++) {
            String tempValue = hexiDecimal.substring(i * 2, i * 2 + 2);
            // Integer.valueOf accepts either case and throws NumberFormatException on a non-hex
            // pair; byteValue keeps the low 8 bits, so "FF" becomes -1.
            result[i] = (Integer.valueOf(tempValue, 16)).byteValue();
        }
        return result;
    }
}
