/*
 * Maps characters to Korean initial consonants for searching and sorting. A precomposed syllable's
 * initial is found by dividing its offset from HANGUL_BEGIN_UNICODE by HANGUL_BASE_UNIT and
 * indexing INITIAL_SOUND. Standalone jamo, lowercase ASCII letters and all other characters each
 * follow their own rule. compare orders strings using a type code from SearchHighlightUtils; for
 * type 0 it replaces a leading lone initial with the first syllable that has that initial, so the
 * two sort together.
 */
package com.skt.prod.comm.lib.utils;

import java.util.HashMap;

public final class HangulUtils {
	
	/**
	 * Inclusive bounds, equal to isHangul's 0xAC00 and 0xD7A3: 55203 - 44032 + 1 = 11172
	 * syllables, which is 19 initials times 588.
	 */
	public static final int HANGUL_BEGIN_UNICODE = 44032; 
	public static final int HANGUL_END_UNICODE = 55203;
	public static final int HANGUL_BASE_UNIT = 588;//각 초성당 글자 수.	
	
	public static final int HANGUL_CMP_JAMO_BEGIN_UNICODE = 12592;
	public static final int HANGUL_CMP_JAMO_END_UNICODE = 12687;
	
	public static final int HANGUL_JAMO_BEGIN_UNICODE = 4352;
	public static final int HANGUL_JAMO_END_UNICODE = 4607;
	
	/**
	 * initial sound:
	 * 초성
	 * 가(ga)에서 g같은 소리.
	 */
	public static final char[] INITIAL_SOUND = { 0x3131, 0x3132, 0x3134, 0x3137,
					0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146,
					0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d,
					0x314e };
	
	/**
	 * Filled once by the static block, mapping each INITIAL_SOUND character to its index; a null
	 * lookup means the character is not an initial. The array's order matters: index k must be the
	 * initial of the syllables starting at 44032 + k * 588.
	 */
	public static final HashMap<Character, Integer> INITIAL_SOUND_INDEX_MAP = new HashMap<Character, Integer>(); 
	
	static {
		for (int i = 0; i < INITIAL_SOUND.length; i++) {
			INITIAL_SOUND_INDEX_MAP.put(INITIAL_SOUND[i] , i);
		}
	}
	
	/**
	 * Does a linear search over the five characters in DoubleHeadCharHolder.
	 */
	public static boolean isDoubleHeadCharacter(char c) {
		boolean result = false;
		
		int size = DoubleHeadCharHolder.mDoubleHeadCharArray.length;
		for (int i = 0; i < size; i++) {
			if (DoubleHeadCharHolder.mDoubleHeadCharArray[i] == c) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * return initial sound of first character as string.
	 * if string is empty then return empty string.
	 * @param originalString
	 */
	public static String getFirstHangulChosungString(final String originalString) {
		char firstInitialSoundC = getFirstHangulChosungChar(originalString);
		// '\0' doubles as the no-result marker, so a string whose first character is '\0' also
		// yields an empty string.
		return (firstInitialSoundC == '\0') ? "" : Character.toString(firstInitialSoundC);
	}
	
	/**
	 * return initial sound of first character.
	 * if string is empty then return '\0'.
	 * @param originalString
	 */
	public static char getFirstHangulChosungChar(final String originalString) {
		char firstKey = '\0';
		
		if (!TextUtils2.isEmpty(originalString)) {
			firstKey = getFirstHangulChosungChar(originalString.charAt(0));
		}
		
		return firstKey;
	}
	
	/**
	 * Produces one output character per input character, so the result has the same length. A null
	 * or empty input gives an empty string.
	 */
	public static String getAllChosungStripString(final String originalString) {
		String result = "";
		
		if (TextUtils2.isEmpty(originalString)) return result;
		
		StringBuilder builer = new StringBuilder();
		
		char k;
		for (int i = 0; i < originalString.length(); i++) {
			k = getFirstHangulChosungChar(originalString.charAt(i));
			builer.append(k);
		}
		
		result = builer.toString();
		
		return result;
	}
	
	/**
	 * Only String and int overloads exist, so charAt results widen to this int form. For example,
	 * 44032 gives INITIAL_SOUND[0], 44032 + 588 gives INITIAL_SOUND[1], and 55203 gives 11171 /
	 * 588 = 18, the last index. Lowercase ASCII letters are shifted by 32, so 'b' (98) becomes 'B'
	 * (66); every other character is returned unchanged.
	 */
	public static char getFirstHangulChosungChar(final int codePoint) {
		char k = '\0';
		
		if (HANGUL_BEGIN_UNICODE <= codePoint
				&& codePoint <= HANGUL_END_UNICODE) {
			//조합된 한글
			int key = (codePoint - HANGUL_BEGIN_UNICODE) / HANGUL_BASE_UNIT;
			k = INITIAL_SOUND[key];
		} else if ((HANGUL_JAMO_BEGIN_UNICODE <= codePoint
				&& codePoint <= HANGUL_JAMO_END_UNICODE) 
				|| (HANGUL_CMP_JAMO_BEGIN_UNICODE <= codePoint
				&& codePoint <= HANGUL_CMP_JAMO_END_UNICODE)) {
			//종성 과 호환용 자모에 대해서. 즉, 단독으로 있는 경우.
			Integer chPos = INITIAL_SOUND_INDEX_MAP.get(Character.valueOf((char)codePoint));
			
			// All map keys lie between 0x3131 and 0x314e. Any conjoining jamo from 4352 to 4607,
			// and any compatibility jamo that is not in INITIAL_SOUND, therefore becomes 0x314e.
			if (chPos != null) {
				k = (char)codePoint;
			} else {
				//초성이 아닌 자모는 전부 ㅎ 으로 처리
				k = 0x314e;
			}
		} else if (codePoint >= 'a' && codePoint <= 'z') {
			//영문 대문자화.
			k = (char)(codePoint - ('a' - 'A'));
		} else {
			//영숫자가 해당되겠지만... 걍 온거 넣자.
			k = (char)codePoint;
		}
		
		return k;
	}
	
	/**
	 * If the first character is a lone initial at index i, it is replaced by the first syllable
	 * with that initial, 44032 + i * 588; index 1, for example, gives 44620. All other strings,
	 * including null and empty ones, are returned unchanged.
	 */
	public static String replaceFirstChosungToMiddle(final String sourceString) {
		String result = sourceString;
		if (sourceString != null && sourceString.length() > 0) {
			char firstChar = sourceString.charAt(0);
			Integer chPos = INITIAL_SOUND_INDEX_MAP.get(firstChar);
			
			if (chPos != null) {
				char firstKey = (char)(HANGUL_BEGIN_UNICODE + (chPos * HANGUL_BASE_UNIT));
				
				if (sourceString.length() == 1) {
					result = String.valueOf(firstKey);
				} else {
					result = String.valueOf(firstKey) + sourceString.substring(1);
				}
			}
		}
		
		return result;
	}
	
	public static boolean isHangul(final char c) {
		return (0xAC00 <= c && c <= 0xD7A3);
	}
	
	public static boolean isInitialSound(final char c) {
		return INITIAL_SOUND_INDEX_MAP.get(c) != null;
	}
	
	/**
	 * compare with hangul. 
	 */
	public static int compare(String lhs, String rhs) {
		// Nulls sort after non-null strings, and strings that are empty after trimming sort after
		// non-empty ones. A negative result puts lhs first.
		int result = 0;

		if (lhs == null && rhs == null) {
			result = 0;
		} else if (lhs == null) {
			result = 1;
		} else if (rhs == null) {
			result = -1;
		} else {
			lhs = lhs.trim();
			rhs = rhs.trim();
			
			if (TextUtils2.isEmpty(lhs) && TextUtils2.isEmpty(rhs)) {
				result = 0;
			} else if (TextUtils2.isEmpty(lhs)) {
				result = 1;
			} else if (TextUtils2.isEmpty(rhs)) {
				result = -1;
			} else {

				int lhsocw = SearchHighlightUtils.getStringTypeForSort(lhs);
				
				//USE capital letter
				if (lhsocw == 3) {
					// String.replace swaps every occurrence of the first character, so "abba"
					// becomes "AbbA"; the type is then treated as 2.
					char first = lhs.charAt(0);
					first -= ('a' - 'A');
					lhs = lhs.replace(lhs.charAt(0), first);
					lhsocw = 2;
				}
				
				
				int rhsocw = SearchHighlightUtils.getStringTypeForSort(rhs);

				if (rhsocw == 3) {
					char first = rhs.charAt(0);
					first -= ('a' - 'A');
					rhs = rhs.replace(rhs.charAt(0), first);
					rhsocw = 2;
				}

				// Different type codes decide the order on their own: the lower code comes first.
				if (lhsocw != rhsocw) {
					if (lhsocw > rhsocw) {
						result = 1;
					} else {
						result = -1;
					}
				} else {
					String lhsStr = lhs;
					
					if (lhsocw == 0) {
						lhsStr = replaceFirstChosungToMiddle(lhs);
					} else {
						lhsStr = lhs;
					}
					
					String rhsStr = rhs;
					
					if (rhsocw == 0) {
						rhsStr = replaceFirstChosungToMiddle(rhs);
					} else {
						rhsStr = rhs;
					}

					// When the adjusted first characters match, the trimmed strings themselves
					// decide. For example, with both strings of type 0, a lone initial at index 0
					// and a syllable starting at 44032 both adjust to 44032. The lone initial
					// 0x3131 is below 44032, so it sorts first.
					if (lhsStr.charAt(0) == rhsStr.charAt(0)) {
						// 첫글자가 같으면 진짜 비교.
						result = lhs.compareTo(rhs);
					} else {
						result = lhsStr.compareTo(rhsStr);
					}
				}
			}
		}

		return result;
	}
}
