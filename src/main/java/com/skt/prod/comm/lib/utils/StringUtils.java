/*
 * String helpers for byte-length truncation with an ellipsis, counted replacement, multi-pattern
 * replacement in one or repeated passes, and joining. replace and replaceEachInternal scan the
 * input left to right with indexOf and build the output in a StringBuilder sized from an estimated
 * growth. replaceEach and replaceEachRepeatedly share replaceEachInternal and differ only in
 * whether the pass repeats.
 */
package com.skt.prod.comm.lib.utils;

public final class StringUtils {
	public static final int INDEX_NOT_FOUND = -1;
	/**
	 * The platform line separator, read once when the class loads.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");

	/**
	 * Returns null for null text. Text matching TextUtils2.PHONE is first normalized by
	 * PhoneNumberHelper. The cut counts EUC-KR bytes and appends "..." without counting it, so the
	 * result can exceed maxByteLength by three characters. Blank text comes back from
	 * cutByteLength as an empty string.
	 */
	public static String getEllipsizeStringByByte(String text, int maxByteLength) {
		String ellipsizedText = null;
		if (text != null) {

			if (TextUtils2.isPhoneNumber(text)) {
				text = PhoneNumberHelper.getNormalNumberWithoutDash(text);
			}
			try {
				ellipsizedText = TextUtils2.cutByteLength(text, maxByteLength,
						"...");
			} catch (IndexOutOfBoundsException e) {
				ellipsizedText = text;
			}
		}
		return ellipsizedText;
	}

	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

    public static String replace(String text, String searchString, String
            replacement) {
        // A max of -1 means no limit.
        return replace(text, searchString, replacement, -1);
    }

    public static String replace(String text, String searchString, String
            replacement, int max) {
        // Empty text or search string, a null replacement or a max of 0 returns the text
        // untouched.
        if (!isEmpty(text) && !isEmpty(searchString) && replacement != null &&
                max != 0) {
            int start = 0;
            int end = text.indexOf(searchString, start);
            if (end == INDEX_NOT_FOUND) {
                return text;
            } else {
                int replLength = searchString.length();
                int increase = replacement.length() - replLength;
                // Replacements that shrink the text add nothing to the size estimate.
                increase = increase < 0 ? 0 : increase;
                // Only the buffer size estimate is capped; max itself still limits the replacements.
                int increaseFactor;
                if (max < 0) {
                    increaseFactor = 16;
                } else {
                    increaseFactor = max > 64 ? 64 : max;
                }

                // Example, replace("aXbXc", "X", "YY", 1): growth 1 times factor 1, plus length 5,
                // gives capacity 6. The loop copies "a", appends "YY" and stops after one
                // replacement; the rest "bXc" is then appended, giving "aYYbXc".
                int increase1 = (increase *= increaseFactor) + text.length();
                StringBuilder buf = new StringBuilder(increase1);

                // Each search starts at the end of the previous match, so replacements never
                // overlap and replaced text is not rescanned.
                for (; end != INDEX_NOT_FOUND; end = text.indexOf(searchString, start)) {
                    buf.append(text.substring(start, end)).append(replacement);
                    start = end + replLength;
                    --max;
                    // A negative max only grows more negative here, so it never reaches zero and
                    // every match is replaced.
                    if (max == 0) {
                        break;
                    }
                }

                buf.append(text.substring(start));
                return buf.toString();
            }
        } else {
            return text;
        }
    }

    public static String replaceEach(String text, String[] searchList, String[]
            replacementList) {
        return replaceEachInternal(text, searchList, replacementList, false, 0);
    }

    /**
     * Repeats whole passes until one finds nothing. After searchList.length + 1 passes that change
     * the text, the next pass throws IllegalStateException. Example: "a" with {"a","b"} →
     * {"b","c"} gives "b", then "c", then a pass with no match returns "c".
     */
    public static String replaceEachRepeatedly(String text, String[]
            searchList, String[] replacementList) {
        int timeToLive = searchList == null ? 0 : searchList.length;
        return replaceEachInternal(text, searchList, replacementList, true,
                timeToLive);
    }

    /**
     * Each pass replaces, left to right, the earliest match among all search entries. On a tie the
     * lower array index wins, because only a strictly smaller position replaces the current pick.
     * Entries with an empty search string or a null replacement are skipped. Null or empty text or
     * arrays return the text as is. Mismatched array lengths throw IllegalArgumentException, but
     * only once that check is reached.
     */
    private static String replaceEachInternal(String text, String[]
            searchList, String[] replacementList, boolean repeat, int
            timeToLive) {
        while (!isEmpty(text) && searchList != null && searchList.length !=
                0 && replacementList != null && replacementList.length != 0) {
            if (timeToLive < 0) {
                throw new IllegalStateException("Aborting to protect against" +
                        " StackOverflowError - output of one loop is the input" +
                        " of another");
            }

            int searchLength = searchList.length;
            int replacementLength = replacementList.length;
            if (searchLength != replacementLength) {
                throw new IllegalArgumentException("Search and Replace array" +
                        " lengths don\'t match: " + searchLength + " vs " +
                        replacementLength);
            }

            // Marks entries with no further match, so later scans in this pass skip them.
            boolean[] noMoreMatchesForReplIndex = new boolean[searchLength];
            int textIndex = -1;
            int replaceIndex = -1;
            int tempIndex = -1;

            int increase;
            for (increase = 0; increase < searchLength; ++increase) {
                if (!noMoreMatchesForReplIndex[increase] && !isEmpty
                        (searchList[increase]) && replacementList[increase] !=
                        null) {
                    tempIndex = text.indexOf(searchList[increase]);
                    if (tempIndex == -1) {
                        noMoreMatchesForReplIndex[increase] = true;
                    } else if (textIndex == -1 || tempIndex < textIndex) {
                        textIndex = tempIndex;
                        replaceIndex = increase;
                    }
                }
            }

            // When no entry matches, the text is returned unchanged; in repeat mode this is what
            // ends the loop.
            if (textIndex == -1) {
                break;
            }

            increase = 0;

            for (int i = 0; i < searchList.length; ++i) {
                if (searchList[i] != null && replacementList[i] != null) {
                    int tc = replacementList[i].length() - searchList[i]
                            .length();
                    if (tc > 0) {
                        // The capacity estimate is three times each entry's growth, capped below
                        // at a fifth of the text length.
                        increase += 3 * tc;
                    }
                }
            }

            increase = Math.min(increase, text.length() / 5);
            StringBuilder buf = new StringBuilder(text.length() + increase);
            int start = 0;

            // Example: "abcd" with {"cd","b"} → {"X","Y"}. "b" at offset 1 is the earliest match,
            // giving "aY" and resuming at offset 2, where "cd" gives "X"; the result is "aYX".
            while (textIndex != -1) {
                for (int i = start; i < textIndex; ++i) {
                    buf.append(text.charAt(i));
                }

                buf.append(replacementList[replaceIndex]);
                start = textIndex + searchList[replaceIndex].length();
                textIndex = -1;
                replaceIndex = -1;
                tempIndex = -1;

                for (int i = 0; i < searchLength; ++i) {
                    if (!noMoreMatchesForReplIndex[i] && !isEmpty
                            (searchList[i]) && replacementList[i] != null) {
                        // Searches resume after the replaced span in the original text, so a
                        // replacement's output is never matched within the same pass.
                        tempIndex = text.indexOf(searchList[i], start);
                        if (tempIndex == -1) {
                            noMoreMatchesForReplIndex[i] = true;
                        } else if (textIndex == -1 || tempIndex < textIndex) {
                            textIndex = tempIndex;
                            replaceIndex = i;
                        }
                    }
                }
            }

            int textLength = text.length();

            for (int i = start; i < textLength; ++i) {
                buf.append(text.charAt(i));
            }

            text = buf.toString();
            if (!repeat) {
                break;
            }

            // Counts down once per pass that changed the text; the guard at the top of the loop
            // acts on it.
            --timeToLive;
        }

        return text;
    }

    /**
     * StringBuilder appends null entries as "null". An empty array gives an empty string, and a
     * null array throws NullPointerException.
     */
    public static String join(String[] array, String separator) {
        StringBuilder builder = new StringBuilder();

        int length = array.length;
        for(int i = 0; i < length; ++i) {
            if(i > 0) {
                builder.append(separator);
            }

            builder.append(array[i]);
        }

        return builder.toString();
    }
}
