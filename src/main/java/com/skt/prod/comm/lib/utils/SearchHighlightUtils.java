/*
 * Finds a search keyword in a text and marks it with a color span. It has a chosung mode: there a
 * keyword character accepted by HangulUtils.isInitialSound matches any text character accepted by
 * isHangul whose getFirstHangulChosungChar equals it, and spaces in the text are skipped.
 * matchStringIndex writes its result into a caller-supplied two-slot array holding the match start
 * and the skipped-space count. matchString, searchAndHtmlString and getHighlightedHtmlString read
 * that array back, so the span can stretch over the skipped spaces. The file also cuts a
 * lowercased window of about ten characters around a keyword and ranks a string's first character
 * for sorting.
 */
package com.skt.prod.comm.lib.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

public final class SearchHighlightUtils{
	/**
	 * Slot indexes into the int[2] result array. MATCH_INDEX holds the start offset, or
	 * Integer.MAX_VALUE for no match; BLANK_COUNT_INDEX holds the number of spaces skipped inside
	 * the match.
	 */
	public static final int MATCH_INDEX = 0;
	public static final int BLANK_COUNT_INDEX = 1;
	
	/**
	 * One span instance, held statically and set on every highlighted result.
	 */
	private final static CharacterStyle highlightStyle = new ForegroundColorSpan(0xff008d2e);
	
	
	/**
	 * True when matchStringIndex finds a match. The matchIndex array is filled as a side effect
	 * and must have at least two slots.
	 */
	public static boolean matchString(String baseString, String searchString, boolean isChosungSearch, int[] matchIndex) {
		return (matchStringIndex(baseString, searchString, isChosungSearch, matchIndex)[MATCH_INDEX] != Integer.MAX_VALUE);
	}

	/**
	 * Fills indexInfo and returns that same array, so callers can reuse one int[2]. Only
	 * sourceString is lowercased; searchString is compared as given.
	 */
	public static int[] matchStringIndex(String sourceString, String searchString, final boolean isChosungSearch, int[] indexInfo) {

		if( TextUtils2.isEmpty(sourceString) || TextUtils2.isEmpty(searchString) ) {
			indexInfo[MATCH_INDEX] = Integer.MAX_VALUE;
			indexInfo[BLANK_COUNT_INDEX] = 0;
			return indexInfo;
		}
		String baseString = sourceString.toLowerCase(Locale.getDefault());
		
		if( isChosungSearch ) {
			int totalBaseStringLength = baseString.length();
			int searchStringLength = searchString.length();
			int lastStartLoopPosition = totalBaseStringLength - searchStringLength;
			// ex) baseString = "aa bb cc" (8글자), searchString = "bb cc "(5 글자) --> 마지막 검색 시작 위치는 3. (공백은 신경쓰지 않지만 검색 성공함)
			if( lastStartLoopPosition < 0 ) {
				indexInfo[MATCH_INDEX] = Integer.MAX_VALUE;
				indexInfo[BLANK_COUNT_INDEX] = 0;
				return indexInfo;
			}
			boolean findMatch = false;
			
			// Worked example with base "a b" and search "ab": start 0 matches 'a', then meets the
			// space at offset 1 and shifts startIndex to 1 with blankCount 1, then matches 'b' at
			// offset 2. The result is start 0 with blankCount 1, so the highlight covers all three
			// characters.
			for (int startIndex = 0; startIndex <= lastStartLoopPosition; startIndex++) {
				int searchStringInnerPosition = 0;
				int blankCount = 0;
				// 공백은 검색어 위치를 늘리지 않고 건너뛴다.
				while( searchStringInnerPosition < searchStringLength && (startIndex + searchStringInnerPosition) < totalBaseStringLength ) {
					char stringSymbol = baseString.charAt(startIndex + searchStringInnerPosition);
					if (stringSymbol == ' ') {
						// Skipping a space advances startIndex itself while the keyword position
						// stays put; the shift is subtracted from the reported start, or undone
						// after a failed attempt.
						startIndex++;
						blankCount++;
						continue;
					}
					char searchSymbol = searchString.charAt(searchStringInnerPosition);
					// The chosung comparison applies only when both characters qualify; otherwise
					// the characters must be exactly equal.
					if (HangulUtils.isInitialSound(searchSymbol) && HangulUtils.isHangul(stringSymbol)) {
						if (HangulUtils.getFirstHangulChosungChar(stringSymbol) != searchSymbol) {
							break;
						}
					} else {
						if( stringSymbol != searchSymbol ) {
							break;
						}
					}
					searchStringInnerPosition++;
				}
				if( searchStringInnerPosition == searchStringLength ){
					findMatch = true;
					// startIndex was pushed forward once per skipped space, so subtracting
					// blankCount gives the offset of the first matched character.
					indexInfo[MATCH_INDEX] = startIndex-blankCount;
					indexInfo[BLANK_COUNT_INDEX] = blankCount;
					break;
				}
				// Undoes the space skips, so the next attempt starts one past the original start
				// rather than past the skipped spaces.
				startIndex -= blankCount;
			}
			if (!findMatch) {
				indexInfo[MATCH_INDEX] = Integer.MAX_VALUE;
				indexInfo[BLANK_COUNT_INDEX] = 0;
			}
		}else{
			// Plain mode is a substring search with no space skipping.
			int index = baseString.indexOf(searchString);
			if (index == -1) {
				indexInfo[MATCH_INDEX] = Integer.MAX_VALUE;
				indexInfo[BLANK_COUNT_INDEX] = 0;
			} else {
				indexInfo[MATCH_INDEX] = index;
				indexInfo[BLANK_COUNT_INDEX] = 0;//일반 검색의 경우 공백을 검색없이 건너 뛰지 않으므로 0으로 설정.
			}
		}
		
		return indexInfo;
		
	}

	
	/**
	 * Returns null for empty text, and the text unchanged for an empty keyword or a negative
	 * index. Otherwise it returns a SpannableStringBuilder with the span over keyword length plus
	 * blankCount characters from matchIndex. A span that would run past the end of the text leaves
	 * the plain string.
	 */
	public static CharSequence getHighlightedHtmlString(String textString, String keywordString, int matchIndex, int blankCount) {

		// textString 이 비어 있으면 null 을 반환한다.
		
		CharSequence returnText = textString;
		if (TextUtils2.isEmpty(textString)) {
			return null;
		} else if(TextUtils2.isEmpty(keywordString) || matchIndex < 0){
			return textString;
		}
		
		int totalLength = textString.length();

		int startIndex = matchIndex;
		int endIndex = startIndex + keywordString.length() + blankCount;

		if(endIndex <= totalLength && keywordString.length() + blankCount > 0){	
			returnText = new SpannableStringBuilder(textString);
			((SpannableStringBuilder) returnText).setSpan(highlightStyle, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return returnText;
	}

	/**
	 * Returns null when matchStringIndex finds nothing, otherwise the highlighted text. The array
	 * passed in is overwritten with the match data.
	 */
	public static CharSequence searchAndHtmlString(String sourceText, String searchText, final boolean isChosungSearch, int[] indexInfo) {
		indexInfo = matchStringIndex(sourceText, searchText, isChosungSearch, indexInfo);
		
		if(indexInfo[0] != Integer.MAX_VALUE) {
			return getHighlightedHtmlString(sourceText, searchText, indexInfo[0], indexInfo[1]);
		}
		return null;
		
	}
	
	
	/**
	 * 검색어를 포함하여 그 앞뒤로 최대 10글자가 되도록 잘라낸 소문자 스트링 구하기
	 */
	public static String getSearchStringWithEllipsis(String totalStr, String findStr) {
		if (TextUtils2.isEmpty(totalStr) || TextUtils2.isEmpty(findStr)) {
			return null;
		}
		totalStr = totalStr.toLowerCase(Locale.getDefault());
		findStr = findStr.toLowerCase(Locale.getDefault());
		int MAX_STR_LEN = 10;
		int totalStrLen = totalStr.length();
		// Only the first occurrence of the keyword is used.
		int findStrIndex = totalStr.indexOf(findStr);
		int findStrEndIndex = findStrIndex + findStr.length() - 1;
		int frontStartIndex = findStrIndex;
		int frontSubLen = 0;
		int rearSubLen = 0;
		String frontStr = "";
		String rearStr = "";

		// The spare room (10 minus keyword length) is split with the odd character going in front.
		// For keyword "ghi" in "abcdefghijklmnop" this gives 4 front characters "cdef" and, after
		// the rear loop, 3 rear characters "jkl", for "cdefghijkl".
		frontSubLen = (MAX_STR_LEN - findStr.length()) >> 1;
		if (((MAX_STR_LEN - findStr.length()) % 2) == 1) {
			frontSubLen = frontSubLen + 1;
		}

		// When the front share would run past the text length, the front share grows by the
		// overrun, so more of the text before the keyword is used instead.
		if ((findStrEndIndex + frontSubLen) > totalStrLen) {
			frontSubLen = frontSubLen + (frontSubLen - (totalStrLen - findStrEndIndex));
		}
		// Takes characters backwards from just before the keyword, stopping at the start of the
		// text.
		for (int i = 1; i <= frontSubLen; i++) {
			if (frontStartIndex - i < 0) {
				break;
			} else {
				try {
					if( frontStartIndex - i >= totalStr.length() ) {
						break;
					}
					frontStr = totalStr.charAt(frontStartIndex - i) + frontStr;
					rearSubLen = rearSubLen + 1;
				} catch (Exception e) {
					break;
				}
			}
		}

		frontStr = frontStr + findStr;
		frontSubLen = frontStr.length();
		// The rear share is whatever room is left after the front part and the keyword. A keyword
		// of ten or more characters leaves no room and is returned alone.
		rearSubLen = MAX_STR_LEN - frontSubLen;

		for (int i = 1; i < rearSubLen + 1; i++) {
			if (frontSubLen < MAX_STR_LEN) {
			} else {
				break;
			}
			try {
				if ((findStrEndIndex + i < 0) || (totalStrLen <= (findStrEndIndex + i))) {
					break;
				} else {
					rearStr = rearStr + totalStr.charAt(findStrEndIndex + i);
					frontSubLen++;
				}
			} catch (IndexOutOfBoundsException E) {
				break;
			}
		}

		return frontStr + rearStr;
	}

	/**
	 * 주어진 문자열이 정렬 기준 순서 중 어디에 해당하는 지 구해서 반환.
	 * 예를 들어, 해당 문자열이 영어 대문자 시작인 경우 '2' 입니다.
	 * 왜냐하면, 현재 사양에서 상수 2는, 대문자 영어 시작을 의미합니다.
	 * 
	 * @param partialBaseString
	 *            기준 문자열
	 */
	public static int getStringTypeForSort(String partialBaseString) {

		// Ranks by the first character only: 2 for uppercase ASCII, 3 for lowercase ASCII, 4 for
		// an ASCII digit, and 5 for blank input or anything else. It gives 0 for a key of
		// INITIAL_SOUND_INDEX_MAP, or when getFirstHangulChosungChar of the string is such a key.
		// Other characters in U+1100–U+11FF or U+3130–U+318F get 1. The map check runs before the
		// range check, so a character in both gets 0.
		if (partialBaseString == null || TextUtils2.isTrimEmpty(partialBaseString)) {
			return 5;
		}

		char initialChar = partialBaseString.charAt(0);

		int returnKeyword = 0;
		if (initialChar >= '0' && initialChar <= '9') {
			returnKeyword = 4;
		} else if (initialChar >= 'a' && initialChar <= 'z') {
			returnKeyword = 3;
		} else if (initialChar >= 'A' && initialChar <= 'Z') {
			returnKeyword = 2;
		} else if (HangulUtils.INITIAL_SOUND_INDEX_MAP.get(initialChar) != null) {
			returnKeyword = 0;
		} else if ((initialChar >= '\u1100' && initialChar <= '\u11ff') || (initialChar >= '\u3130' && initialChar <= '\u318f')) {
			returnKeyword = 1;
		} else if (HangulUtils.INITIAL_SOUND_INDEX_MAP.get(HangulUtils.getFirstHangulChosungChar(partialBaseString)) != null) {
			returnKeyword = 0;
		} else {
			// 영어, 한글 둘다 아닐 때
			returnKeyword = 5;
		}

		return returnKeyword;
	}
	
}
