/*
 * Tests SectionIndexer2 over contact lists that names() builds with display names only, in the
 * given order, so each list is written already in the order the indexer expects. One test maps
 * single names to section titles; the other maps between section indexes and row positions, and
 * checks which rows start a section.
 */
package com.skt.prod.phonebook.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.skt.prod.phonebook.database.model.ContactData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The index bar's sections over a sorted contact list. */
@RunWith(RobolectricTestRunner.class)
public class SectionIndexer2Test {

	private static List<ContactData> names(String... names) {
		List<ContactData> list = new ArrayList<ContactData>();
		for (String name : names) {
			ContactData c = new ContactData();
			c.setDisplayName(name);
			list.add(c);
		}
		return list;
	}

	@Test
	public void namesFallUnderTheirInitialLetterOrHash() {
		// An empty list is enough here, because the title comes from the name passed in.
		SectionIndexer2 indexer = new SectionIndexer2(names());
		assertEquals("ㄱ", indexer.getSectionTitle("김민수"));
		assertEquals("ㄱ", indexer.getSectionTitle("꽃집"));   // a double initial counts as its single form
		// The leading space is skipped before the initial is taken.
		assertEquals("ㅎ", indexer.getSectionTitle(" 홍길동"));
		assertEquals("A", indexer.getSectionTitle("alice"));
		// Digits and the empty name both fall under #.
		assertEquals("#", indexer.getSectionTitle("010-1234"));
		assertEquals("#", indexer.getSectionTitle(""));
	}

	@Test
	public void aLetterJumpsToItsFirstRowOrTheNextFilledSection() {
		// Rows: 0 김민수 and 1 꽃집 under ㄱ, 2 박지성 under ㅂ, 3 Alice, 4 Carol, 5 123 under #.
		SectionIndexer2 indexer = new SectionIndexer2(names("김민수", "꽃집", "박지성", "Alice", "Carol", "123"));
		// Sections are looked up by title, so the test does not depend on where each one sits in
		// the array.
		List<Object> sections = Arrays.asList(indexer.getSections());

		assertEquals(0, indexer.getPositionForSection(sections.indexOf("ㄱ")));
		assertEquals(2, indexer.getPositionForSection(sections.indexOf("ㄴ")));   // no ㄴ names: next is ㅂ
		assertEquals(4, indexer.getPositionForSection(sections.indexOf("B")));    // no B names: next is C
		assertEquals(5, indexer.getPositionForSection(sections.indexOf("#")));
		assertEquals(0, indexer.getPositionForSection(0));                        // the search entry
		// Row 4, Carol, maps back to the C section.
		assertEquals(sections.indexOf("C"), indexer.getSectionForPosition(4));

		assertTrue(indexer.isFirstItemInSection(0));
		assertFalse("꽃집 shares the ㄱ header", indexer.isFirstItemInSection(1));
		assertTrue(indexer.isFirstItemInSection(2));
	}
}
