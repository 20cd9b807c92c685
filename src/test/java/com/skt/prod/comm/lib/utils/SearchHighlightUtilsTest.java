/*
 * Checks initial-consonant and plain matching in SearchHighlightUtils, the highlight span built
 * from a match position, and the name order that HangulUtils.compare gives. The match methods
 * report through a two-slot int array passed in: slot 0 is where the match starts and slot 1 is
 * how many blanks were skipped inside it. getHighlightedHtmlString takes those two values as its
 * last two arguments.
 */
package com.skt.prod.comm.lib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contact search: Korean initial-consonant (chosung) matching across spaces, the highlighted span
 * of a match, and the name order (Korean, then English, then digits, then others).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHighlightUtilsTest {

    @Test
    public void chosungSearchMatchesAcrossSpaces() {
        // One array is reused by every call and overwritten each time, so it always holds the
        // latest result.
        int[] index = new int[2];
        // ㄱㅁ matches 김민수
        assertTrue(SearchHighlightUtils.matchString("\uae40\ubbfc\uc218", "\u3131\u3141", true, index));
        assertArrayEquals(new int[] {0, 0}, index);
        // ㅁㅅ matches "김민 수" from its second syllable, over the space
        SearchHighlightUtils.matchStringIndex("\uae40\ubbfc \uc218", "\u3141\u3145", true, index);
        assertArrayEquals(new int[] {1, 1}, index);
        // "abc" matches "ab cd" skipping the space: start 0, one blank inside
        SearchHighlightUtils.matchStringIndex("Ab cd", "abc", true, index);
        assertArrayEquals(new int[] {0, 1}, index);
        assertFalse(SearchHighlightUtils.matchString("\uae40\ubbfc\uc218", "\u3134", true, index));
        // A failed match sets the start to Integer.MAX_VALUE instead of leaving the previous value
        // in place.
        assertEquals(Integer.MAX_VALUE, index[0]);
        // plain search: exact substring only, spaces not skipped
        assertFalse(SearchHighlightUtils.matchString("Ab cd", "abc", false, index));
        assertTrue(SearchHighlightUtils.matchString("Ab cd", "b c", false, index));
        // In plain mode the start is the substring's offset in the text: 1 for "b c" in "Ab cd".
        assertEquals(1, index[0]);
    }

    @Test
    public void highlightCoversKeywordAndSkippedBlanks() {
        // Start 0 with one skipped blank makes the span cover the three keyword letters plus the
        // blank. That is offsets 0 to 4, the text "Ab c".
        Spanned text = (Spanned) SearchHighlightUtils.getHighlightedHtmlString("Ab cd", "abc", 0, 1);
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
        // a span past the end is not drawn
        assertFalse(SearchHighlightUtils.getHighlightedHtmlString("Ab", "abc", 0, 0) instanceof Spanned);
    }

    @Test
    public void namesSortKoreanThenEnglishThenDigits() {
        List<String> names = new ArrayList<String>(Arrays.asList("7eleven", "bob", "\ubc15\uc9c0\uc131", "Alice", "#tag",
                "\uae40\ubbfc\uc218", "\u3131"));
        // The expected order shows a bare consonant before full syllables, English compared
        // without regard to case (Alice before bob), digits after letters, and symbols last.
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return HangulUtils.compare(a, b);
            }
        });
        assertEquals(Arrays.asList("\u3131", "\uae40\ubbfc\uc218", "\ubc15\uc9c0\uc131", "Alice", "bob", "7eleven", "#tag"), names);
    }
}
