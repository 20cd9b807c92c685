/*
 * Five fixed characters that HangulUtils.isDoubleHeadCharacter checks a character against.
 */
package com.skt.prod.comm.lib.utils;

final class DoubleHeadCharHolder {
	
	public static final char[] mDoubleHeadCharArray =
		new char[] { 0x3132, 0x3138, 0x3143, 0x3146, 0x3149 };
}
