/*
 * Builds a VCard from vCard text. It normalizes line ends to CRLF, walks the lines and appends
 * folded continuation lines. Each line is split into an optional group, a tag, parameters and a
 * value, then gets a property of the type matching its tag and goes to VCard.putContent. Lines
 * without a colon and tags outside SUPPORT_TAG_SET are dropped.
 */
package com.skt.prod.phonebook.sync.server.vcard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public final class VCardParser {

	public static final String NEW_LINE = "\r\n";
	
	public final static HashSet<String> SUPPORT_TAG_SET = new HashSet<String>(
			Arrays.asList("UID", "N", "FN", "NICKNAME", "TEL", "EMAIL", "ORG",
					"BDAY", "ANNIVERSARY", "NOTE", "ADR", "PHOTO", "X-ABLABEL", "X-ADDRESSBOOKSERVER-MEMBER", "X-ABDATE"));


	public static VCard getVcardFromString(String vcardStr) {
		VCard vcard = new VCard();
		// An XML reader hands the card over with its CRLF line ends turned into LF
		vcardStr = vcardStr.replaceAll("\r?\n", NEW_LINE);

		int nextSO = vcardStr.indexOf(NEW_LINE);
		int prevIndx = 0;

		// At least two characters must follow each CRLF. So the last line of the text is never
		// parsed, whether or not a CRLF ends it (in a normal card that line is END:VCARD), and
		// text starting with a CRLF yields an empty card.
		while(nextSO > 0 && nextSO+2 < vcardStr.length()-1) {
			String line = vcardStr.substring(prevIndx, nextSO);
			
			prevIndx = nextSO + 2;
			char c = vcardStr.charAt(prevIndx);

			// folded continuation lines start with a space
			if(c == ' ') {
				StringBuilder multiContentSb = new StringBuilder();
				while(c == ' ') {
					// Each continuation line runs from just after its leading space to the next
					// CRLF, or to the end of the text.
					int nextSO2 = vcardStr.indexOf(NEW_LINE, prevIndx);
					prevIndx++;
					if(nextSO2 < 0) {
						multiContentSb.append(vcardStr.substring(prevIndx));
						prevIndx = vcardStr.length();
						break;
					}
					multiContentSb.append(vcardStr.substring(prevIndx, nextSO2));
					prevIndx = nextSO2+2;
					// Stops unfolding when the last CRLF ends the text, so charAt stays in range.
					if(prevIndx >= vcardStr.length()) {
						break;
					}
					c = vcardStr.charAt(prevIndx);
				}

				line += multiContentSb.toString();
			}

			// The search resumes after any unfolded lines, so they are not read again as lines of
			// their own.
			nextSO = vcardStr.indexOf(NEW_LINE, prevIndx);

			int tt = line.indexOf(":");
			if(tt < 0) continue;
			int ttt = line.indexOf(";");
			String tag = null;
			String group = null;

			if(ttt > 0 && ttt < tt) {
				tag = line.substring(0, ttt).toUpperCase();
			}else {
				tag = line.substring(0, tt).toUpperCase();
			}

			int gr = tag.indexOf(".");
			if(gr > 0) {
				group = tag.substring(0, gr);
				tag = tag.substring(gr+1);
			}

			VCardProperty cc = null;

			// The final ExtendedProperty branch is reached only by X-ABLABEL and
			// X-ADDRESSBOOKSERVER-MEMBER.
			if (!SUPPORT_TAG_SET.contains(tag))
				cc = null;
			else if ("UID".equals(tag))
				cc = new VCardProperty();
			else if ("N".equals(tag))
				cc = new NameProperty();
			else if ("FN".equals(tag))
				cc = new VCardProperty();
			else if ("NICKNAME".equals(tag))
				cc = new VCardProperty();
			else if ("TEL".equals(tag))
				cc = new PhoneProperty();
			else if ("EMAIL".equals(tag))
				cc = new EmailProperty();
			else if ("ADR".equals(tag))
				cc = new AddressProperty();
			else if ("NOTE".equals(tag))
				cc = new VCardProperty();
			else if ("ORG".equals(tag))
				cc = new OrgProperty();
			else if ("BDAY".equals(tag))
				cc = new DateProperty();
			else if ("ANNIVERSARY".equals(tag))
				cc = new DateProperty();
			else if ("PHOTO".equals(tag))
				cc = new PhotoProperty();
			else if ("X-ABDATE".equals(tag))
				cc = new DateProperty();
			else
				cc = new ExtendedProperty(tag);

			if(cc == null) continue;

			cc.setGroup(group);

			int vsop = line.indexOf(":");
			if(vsop > 0) {

				int garo = line.indexOf(";");
				// Parameters lie only between the first ';' and the first ':', so a ';' after the
				// colon stays in the value.
				if(garo > 0 && vsop > garo) {
					String b = line.substring(garo + 1, vsop);
					addParameters(b, cc);
				}

				String value = line.substring(vsop + 1);

				// setValue runs after the parameters are attached, so PhotoProperty can see VALUE.
				cc.setValue(value);
			}

			vcard.putContent(tag, cc);
		}

		return vcard;
	}
	
	/**
	 * Parses a parameter section such as "TYPE=CELL,VOICE;PREF=1" into TYPE [CELL, VOICE] and PREF
	 * [1]. Keys are upper-cased and values kept as written. A part without '=' is skipped, a
	 * repeated key appends to its existing list, and only the text up to a second '=' is kept.
	 */
	private static void addParameters(String value, VCardProperty content) {
		String[] keyVals = value.split(";");
		
		if(keyVals != null) {
			for (String v : keyVals) {
				String[] ss = v.split("=");
				if(ss.length < 2) continue;
				String key = ss[0].toUpperCase();
				String valueList = ss[1];
				
				ArrayList<String> paramValues = content.getParametersByKey(key);
				if(paramValues == null) {
					paramValues = new ArrayList<String>();
					content.putParameters(key, paramValues);
				}
				
				String[] values = valueList.split(",");
                for (String paramValue : values) {
                    paramValues.add(paramValue);
                }
			}
		}
		
	}
}
