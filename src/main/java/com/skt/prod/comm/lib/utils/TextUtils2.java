/*
 * Validation and conversion helpers for strings: null, empty and equality checks, regex
 * classification of phone numbers, email addresses and call-record file names, dotted version
 * comparison, parsing with zero fallbacks, and EUC-KR byte counting and truncation.
 * getEncodedByteLength feeds cutByteLengthWithEncoding, which StringUtils.getEllipsizeStringByByte
 * reaches through cutByteLength. getValidPhoneNumber relies on StringUtils.replaceEach. The
 * compiled patterns are static and shared, and the classifiers other than isPhoneNumber reject
 * empty input before matching.
 */
package com.skt.prod.comm.lib.utils;

import android.os.Environment;

import com.skt.prod.comm.lib.app.CommApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextUtils2 {

	/**
	 * Whole-string match: a local part of 1–256 allowed characters, then '@', then a label
	 * followed by one or more dot-separated labels, each starting with a letter or digit.
	 */
	public static final Pattern EMAIL_ADDRESS
        = Pattern.compile(
        "^[a-zA-Z0-9\\+\\._%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                +
                "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+$"
    );

	/**
	 * Used with matches(), so the whole string must fit: an optional + and digits prefix, optional
	 * parenthesized digits, then a run that starts and ends with a digit. That makes at least
	 * three characters, so "12" fails.
	 */
	public static final Pattern PHONE = Pattern.compile("(\\+[0-9]+[\\- \\.]*)?" // +<digits><sep>
                                                                                // *
	        + "(\\([0-9]+\\)[\\- \\.]*)?" // (<digits>)<sep> *
	        + "([0-9][0-9\\- \\.]+[0-9])"); // <digit><digit|sep> + <digit>

	/**
	 * Whole string: a leading +82, 82 or 0, then 1, then one of 0, 1, 6, 7, 8 or 9, then 7 or 8
	 * more digits, with no separators allowed.
	 */
	public static final Pattern MOBILE_PHONE = Pattern.compile("^((?:\\+82)|(?:82)|(?:0))1[016789]\\d{7,8}$");

	/**
	 * Either 7–8 digits starting with 2–9, or 17 followed by 5–6 digits.
	 */
	public static final Pattern MOBILE_PHONE_NON_PREFIX = Pattern
	        .compile("(^[23456789]\\d{6,7}$)|(^17\\d{5,6}$)");

	public static final Pattern PHONE_070 = Pattern.compile("^((?:\\+82)|(?:82)|(?:0))7[0]\\d{7,8}$");

	public static final Pattern PHONE_LOCAL_PREFIX = Pattern
	        .compile("^0((?:2)|(?:3[123])|(?:4[1234])|(?:5[12345])|(?:6[1234])|(?:70))\\d{1,8}$");

	public static final Pattern PHONE_COLLECT_CALL_PREFIX = Pattern
	        .compile("^1((?:541)|(?:6((?:33)|(?:55)|(?:77)|(?:82))))\\d{0,8}$");

	/**
	 * Two alternatives. The first is name segments, a digits-and-dashes run (group 2), more
	 * numeric segments and a three-character extension. The second is a fixed 4-2-2-2-2-2-3
	 * dash-separated digit form with a word extension, and it has no group 2 of its own.
	 */
	public static final Pattern CALL_RECORD_FILE_NAME = Pattern.compile(
            "^([^0-9_ ]+[ _])+([0-9-]+)([ _][0-9]+)+\\..{3}|\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{3}\\.\\w{3}");

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isTrimEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	public static boolean isEmpty(byte[] bytes) {
		return bytes == null || bytes.length == 0;
	}

	public static <T> boolean isEmptyList(List<T> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * Two nulls count as equal and a single null does not; otherwise the result is a.equals(b).
	 */
	public static boolean isSame(Object a, Object b) {
		boolean result = false;
		if (a == null && b == null) {
			result = true;
		} else if ((a == null && b != null) || (a != null && b == null)) {
			result = false;
		} else {
			result = a.equals(b);
		}
		return result;
	}

	public static boolean isSameIgnoreCase(String a, String b) {
		boolean result = false;
		if (a == null && b == null) {
			result = true;
		} else if ((a == null && b != null) || (a != null && b == null)) {
			result = false;
		} else {
			result = a.equalsIgnoreCase(b);
		}

		return result;
	}

	/**
	 * Unlike the Object overload, a null or empty array on either side gives false, even when both
	 * arrays are empty.
	 */
	public static boolean isSame(byte[] a, byte[] b) {
		boolean result = false;

		if (a == null || a.length == 0 || b == null || b.length == 0) {
			return result;
		}

		if (a.length != b.length) {
			return result;
		}

		result = true;
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				result = false;
				break;
			}
		}

		return result;
	}

	public static boolean isContains(String str, String strSearch) {
		if (isEmpty(str) || isEmpty(strSearch)) {
			return false;
		}
		return str.contains(strSearch);
	}

	public static boolean isStartWith(String str, String strStartWith) {
		if (isEmpty(str) || isEmpty(strStartWith)) {
			return false;
		}
		return str.startsWith(strStartWith);
	}

	/**
	 * True only for one or more ASCII digits. Null makes matcher throw, which is caught and
	 * reported as false. The pattern is compiled on each call.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern;
		Matcher matcher;
		try {
			pattern = Pattern.compile("\\d+");
			matcher = pattern.matcher(str);

			if (matcher.matches()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Only the fully mounted state counts; every other state gives false.
	 */
	public static boolean isExternalStorageAvailable() {
		String s = Environment.getExternalStorageState();
		return s.equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean isSDCardAppDataFilesDirWritable() {
		try {
			// Any exception from the application lookup is treated as not writable.
			if (CommApplication.getInstance().getWritableSDCardAppDataFilesDirectory() == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns true only when the first dotted component of oldVersion is greater than that of
	 * newVersion; later components are ignored. A non-numeric first component throws
	 * NumberFormatException.
	 */
	public static boolean isMajorVersionUpdated(String oldVersion, String newVersion) {
		if (oldVersion == null || newVersion == null) {
			return false;
		}

		String[] oldVersionSplit = oldVersion.split("\\.");
		String[] newVersionSplit = newVersion.split("\\.");

		boolean result = false;
		if (oldVersionSplit.length > 0 && newVersionSplit.length > 0) {
			int oldVersionVal = Integer.parseInt(oldVersionSplit[0]);
			int newVersionVal = Integer.parseInt(newVersionSplit[0]);

			if (oldVersionVal > newVersionVal) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * True only when oldVersion is strictly greater than newVersion, comparing major, then minor,
	 * then patch. A component missing on either side counts as not greater. ("2.0", "1.9.9") and
	 * ("1.3", "1.2.9") give true; ("1.2.3", "1.2.3") and ("1.2", "1.2.0") give false. Non-numeric
	 * components throw NumberFormatException.
	 */
	public static boolean isVersionUpdated(String oldVersion, String newVersion) {
		if (isEmpty(oldVersion) || isEmpty(newVersion)) {
			return false;
		}

		String[] oldVersionSplit = oldVersion.split("\\.");
		String[] newVersionSplit = newVersion.split("\\.");

		boolean result = true;
		// A string made only of dots splits to an empty array and gives false.
		if (oldVersionSplit.length > 0 && newVersionSplit.length > 0) {
			int oldVersionVal = Integer.parseInt(oldVersionSplit[0]);
			int newVersionVal = Integer.parseInt(newVersionSplit[0]);

			if (oldVersionVal <= newVersionVal) {

				if (oldVersionSplit.length >= 2 && newVersionSplit.length >= 2) {
					int oldMinorVal = Integer.parseInt(oldVersionSplit[1]);
					int newMinorVal = Integer.parseInt(newVersionSplit[1]);

					if (oldVersionVal != newVersionVal || oldMinorVal <= newMinorVal) {
						if (oldVersionSplit.length >= 3 && newVersionSplit.length >= 3) {
							int oldPatchVal = Integer.parseInt(oldVersionSplit[2]);
							int newPatchVal = Integer.parseInt(newVersionSplit[2]);

							if (oldVersionVal != newVersionVal || oldMinorVal != newMinorVal || oldPatchVal <= newPatchVal) {
								result = false;
							}
						} else {
							result = false;
						}
					}
				} else {
					result = false;
				}

			}

		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Callers must pass non-null, since there is no guard and Pattern.matcher throws
	 * NullPointerException on null.
	 */
	public static boolean isPhoneNumber(String s) {
		return PHONE.matcher(s).matches();
	}

	public static boolean isEmailAddress(String s) {
		return isEmpty(s) ? false : EMAIL_ADDRESS.matcher(s).matches();
	}

	/**
	 * 010이나 011 등 휴대번호 여부
	 * 
	 * @param s
	 *            핸드폰 번호
	 * @return 휴대전화번호여부
	 */
	public static boolean isMobilePhoneNumber(String s) {
		return isTrimEmpty(s) ? false : MOBILE_PHONE.matcher(s).matches();
	}

	/**
	 * Prefix가 없는 경우도 포함한 휴대번호 여부
	 * 
	 * @param s
	 *            핸드폰 번호
	 * @return 휴대전화번호여부
	 */
	public static boolean isMobilePhoneNumberWithNonPreFix(String s) {
		return (isTrimEmpty(s)) ? false : MOBILE_PHONE.matcher(s).matches() || MOBILE_PHONE_NON_PREFIX.matcher(s).matches();
	}

	/**
	 * 010이나 011 등 휴대번호 여부(파라미터 정규화 플래그 추가)
	 * 
	 * @param s
	 *            핸드폰 번호
	 * @param normalizeFlag
	 *            정규화 여부
	 * @return 휴대전화번호여부
	 */
	public static boolean isMobilePhoneNumber(String s, boolean normalizeFlag) {
        // With normalizeFlag set, s is matched only after PhoneNumberHelper.getNormalNumber
        // converts it.
        return (isTrimEmpty(s)) ? false : (normalizeFlag ? MOBILE_PHONE
                .matcher(PhoneNumberHelper.getNormalNumber(s)).matches() :
                MOBILE_PHONE.matcher(s).matches());
	}

	/**
	 * 070 번호 여부
	 * 
	 * @param s
	 *            전화번호
	 * @return 070 번호 여부
	 */
	public static boolean is070PhoneNumber(String s) {
		return (isTrimEmpty(s)) ? false : PHONE_070.matcher(s).matches();
	}

	/**
	 * 지역번호 여부
	 * 
	 * @param s
	 *            전화번호
	 * @return 지역번호 여부
	 */
	public static boolean isLocalPhoneNumber(String s) {
		return (isTrimEmpty(s)) ? false : PHONE_LOCAL_PREFIX.matcher(s).matches();
	}

	/**
	 * 수신자 부담 번호 여부
	 * 
	 * @param s
	 *            전화번호
	 * @return 수신자 부담 번호 여부
	 */
	public static boolean isCollectCallNumber(String s) {
		return (isTrimEmpty(s)) ? false : PHONE_COLLECT_CALL_PREFIX.matcher(s).matches();
	}

	/**
	 * 통화 녹음 파일 이름 여부
	 * 
	 * @param s
	 *            파일 이름
	 * @return 통화 녹음 파일 이름 여부
	 */
	public static boolean isCallRecordFileName(String s) {
		return (isTrimEmpty(s)) ? false : CALL_RECORD_FILE_NAME.matcher(s).matches();
	}

	/**
	 * Returns group 2, the digits-and-dashes run, for names of the first pattern form. For the
	 * second form that group takes no part, so the result is null, as it is for names that do not
	 * match.
	 */
	public static String getCallerInfoFromCallRecordFileName(String callRecordFileName) {
		String result = null;
		if (isCallRecordFileName(callRecordFileName)) {
			Matcher matcher = CALL_RECORD_FILE_NAME.matcher(callRecordFileName);
			if (matcher.find()) {
				result = matcher.group(2);
			}
		}
		return result;
	}

	/**
	 * Returns the first index whose PhoneNumberHelper.getNormalNumberWithoutDash form passes
	 * isMobilePhoneNumber, or -1 when none does or the list is null.
	 */
	public static int getIndexOfMobilePhoneNumber(ArrayList<String> numberList) {
		if (numberList != null) {
			int length = numberList.size();
			for (int i = 0; i < length; i++) {
				String number = numberList.get(i);
				number = PhoneNumberHelper.getNormalNumberWithoutDash(number);
				if (isMobilePhoneNumber(number)) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	@Deprecated
	public static String getNormalPhoneNumber(String number) {
		// Dashes and whitespace are removed, but the stripped form is kept only if it has at least
		// 7 characters; shorter input is returned exactly as given. Example: "+82 10-1234-5678"
		// strips to "+821012345678", which has 13 characters and matches MOBILE_PHONE, and so
		// becomes "01012345678".
		if (number != null && number.length() > 0) {
			String normalized = number.replaceAll("(-)|(\\s)", "");
			if (normalized.length() >= 7) {
				if ((normalized.length() == 12 || normalized.length() == 13) && normalized.charAt(0) == '+' && MOBILE_PHONE.matcher(normalized)
				        .matches()) {
					// 0. 국제전화번호(+8210xxxxxxxx/+82010xxxxxxxx)를 일반번호(010xxxxxxxx)로 변환
					normalized = normalized.replaceAll("^\\+821", "01");
				} else if ((normalized.length() == 11 || (normalized.length() == 12)) && normalized.charAt(0) == '8' && MOBILE_PHONE.matcher(
				        normalized).matches()) {
					// 1. 국제전화번호 형태이면서(821xxxxxxxx/8210xxxxxxxx), 휴대전화형식 일 때만 010xxxxxxx 형태로 변경
					normalized = normalized.replaceAll("^821", "01");
				}
				number = normalized;
			}
		}
		return number;
	}

	public static String parseStr(String m) {
		if (m == null) {
			return "";
		}
		return m.trim();
	}

	/**
	 * Returns 0 for null or malformed input, so a failure cannot be told apart from a real 0.
	 */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns 0 for null or malformed input, the same fallback as parseInt.
	 */
	public static long parseLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Null or empty gives "". Otherwise dashes, spaces and parentheses are removed in one
	 * replaceEach pass, so "(02) 123-4567" becomes "021234567".
	 */
	public static String getValidPhoneNumber(String phoneNum) {
		if (phoneNum == null || phoneNum.length() == 0) {
			return "";
		}

		String replaceCharArray[] = { "-", " ", "(", ")" };
		String replaceWithCharArray[] = { "", "", "", "" };

		return StringUtils.replaceEach(phoneNum, replaceCharArray, replaceWithCharArray);
	}

	/**
	 * 입력 된 문자열의 모든 문자가 입력된 인코딩으로 유효한지 확인
	 * 
	 * @param inputText
	 *            : 확인 할 문자열
	 * @param encoding
	 *            : 판단 기준이 되는 인코딩 이름
	 * @return 인자값으로 넘겨준 encoding으로 inputText 내의 모든 문자가 문제없이 나타나면 true 나오지 않는 문자가 하나라도 있으면 false
	 * 
	 */
	public static boolean isValidEncodingString(String inputText, String encoding) {
		String resultText = null;

		if (isEmpty(inputText)) {
			return false;
		}

		try {

			// Round-trips the text through the charset. An unsupported encoding leaves resultText
			// null, and an unmappable character comes back changed, so either way the comparison
			// below fails.
			resultText = new String(inputText.getBytes(encoding), encoding);
		} catch (Exception e) {

		}

		if (inputText.equals(resultText)) {
			return true;
		}

		return false;
	}

	/**
	 * 해당 문자가 출력가능 한지 Encoding Test 를 통해 확인 한다.
	 * 
	 * @param srcString
	 *            : 확인 할 스트링
	 * @return 지원 가능한 캐릭터로만 이루어진 스트링
	 */
	public static String getSupportedEncodingText(String srcString) {
		// Each char is URL-encoded and decoded as EUC-KR on its own and kept only if it comes back
		// unchanged, ignoring case. Other chars are dropped, as is any char whose conversion
		// throws UnsupportedEncodingException. A null srcString throws NullPointerException.
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < srcString.length(); i++) {
			try {
				char srcCh = srcString.charAt(i);
				String temp = String.valueOf(srcCh);

				// 아래아 문자(U+119E, U+11A2)는 인코딩 테스트 없이 그대로 유지한다.
				if (srcCh == 4510 || srcCh == 4514) {
					buff.append(temp);
					continue;
				}

				String decoded = URLDecoder.decode(URLEncoder.encode(temp, "EUC-KR"), "EUC-KR");
				if (temp.equalsIgnoreCase(decoded)) {
					buff.append(temp);
				}
			} catch (UnsupportedEncodingException e) {

			}
		}

		return buff.toString();
	}

	/**
	 * 문자열의 byte 수를 계산.
	 * allowBlank 가 true 이면 문자열이 null 일 때만 0 을, false 이면 trim() 후 비었을 때 0 을 반환한다.
	 */
	private static int getEncodedByteLength(String text, String encoding, boolean allowBlank) {
		int byteLength = 0;
		// An empty encoding falls back to EUC-KR.
		if (isEmpty(encoding)) {
			encoding = "EUC-KR";
		}

		if (allowBlank || !isTrimEmpty(text)) {
			if (((allowBlank) && (text == null))) {
				return 0;
			}
		} else {
			return 0;
		}

		try {
			// Counts bytes one char at a time, so in EUC-KR "a가" gives 1 + 2 = 3. An
			// UnsupportedEncodingException stops the count and returns the total so far.
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (("EUC-KR".equals(encoding))
				        && ((ch == '\u119e') || (ch == '\u318d') || (ch == '\u11a2'))) {
					// EUC-KR 에서는 아래아 계열 문자를 2byte 로 계산한다.
					byteLength += 2;
				} else {

					byteLength += String.valueOf(ch).getBytes(encoding).length;
				}
			}
		} catch (UnsupportedEncodingException e) {
		}

		return byteLength;
	}

	public static int getByteLength(String text, boolean allowBlank) {
		return getEncodedByteLength(text, "EUC-KR", allowBlank);
	}

	// * 주어진 문자열을 주어진 byte 길이로 자르는 함수
	private static String cutByteLengthWithEncoding(String targetString, int maxByte, String additionalString, String encoding) {
		String resultStr = "";
		int countByte1 = 0;
		if (isEmpty(encoding)) {
			encoding = "EUC-KR";
		}
		if (!isTrimEmpty(targetString)) {
			try {
				// Text within maxByte is returned unchanged. Blank text yields an empty string, as
				// does an exception thrown before a result is built.
				if (getEncodedByteLength(targetString, encoding, false) > maxByte) {
					for (int i = 0; i < targetString.length(); i++) {
						int codepoint = targetString.codePointAt(i);
						char ch = targetString.charAt(i);
						// EUC-KR 에서는 아래아 계열 문자를 2byte 로 계산한다.
						if (("EUC-KR".equals(encoding))
						        && ((ch == '\u119e') || (ch == '\u318d') || (ch == '\u11a2'))) {
							countByte1 += 2;
						} else {
							countByte1 += String.valueOf(ch).getBytes(encoding).length;
						}
						// Example in EUC-KR with "가나다" (6 bytes): maxByte 4 is reached exactly on
						// "나", which is kept, giving "가나" plus additionalString. maxByte 3
						// overshoots to 4 on "나", which is dropped, giving "가" plus
						// additionalString. additionalString is not counted toward maxByte.
						if (countByte1 == maxByte) {

							int endIndex = i + 1; // Skip last-used Character
							// If the limit is hit on the high half of a surrogate pair, the end
							// backs off by one so the pair is not split.
							endIndex = endIndex - (Character.charCount(codepoint) - 1); // Back-off
							// one if current codepoint length is longer than 1
							resultStr = targetString.substring(0, endIndex);
							resultStr += additionalString;
							break;
						} else if (countByte1 > maxByte) {
							resultStr = targetString.substring(0, i);
							resultStr += additionalString;
							break;
						}
					}
				} else {
					resultStr = targetString;
				}
			} catch (Exception e) {
			}

		}
		return resultStr;
	}

	public static String cutByteLength(String targetString, int maxByte, String additionalString) {
		return cutByteLengthWithEncoding(targetString, maxByte, additionalString, "EUC-KR");
	}

	// * 주어진 문자열에서 공백을 제거하여 주는 함수
	public static String getRemovedWhiteSpace(String m) {

		// Removes every regex whitespace character; null becomes an empty string.
		if (m != null) {
			m = m.replaceAll("\\s", "");
		} else
			m = "";

		return m;
	}
}
