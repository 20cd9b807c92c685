/*
 * Maps list rows to the fixed index-bar sections and back. The constructor computes one section
 * key per row. getPositionForSection and getSectionForPosition then answer through indexOfSection,
 * which gives a key's place in SECTIONS. getSectionTitle keeps the rule for a display name's
 * section in one place. An indexer describes one list as it was when built, so a changed list
 * needs a new indexer.
 */
package com.skt.prod.phonebook.activity.widget;

import android.widget.SectionIndexer;

import com.skt.prod.comm.lib.utils.HangulUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Section index over a contact list that is already sorted by display name.
 * <p>
 * The sections SectionIndexBar draws are, in order: the search entry (drawn as an icon), the top
 * entry (not drawn), the fourteen Hangul initials, A to Z, and "#" for every other first
 * character. A name's section is the initial of its first syllable (a double initial counts as its
 * single form), its first Latin letter uppercased, or "#".
 */
public final class SectionIndexer2 implements SectionIndexer {
	/** Section 0, the search entry at the top of the index bar. */
	public static final String SEARCH_STR = "Search";
	/** Section 1, the top of the list; it is not drawn. */
	public static final String TOP_STR = "Top";
	/** Section of every name that starts with neither a Hangul syllable nor a Latin letter. */
	public static final String ETC_STR = "#";

	/** Key of the leading block of new profiles in the new-profile group; not an index section. */
	private static final String NEW_KEY = "";

	/**
	 * With fourteen initials, the Hangul sections take indexes 2 to 15, A is 16, Z is 41 and "#"
	 * is 42.
	 */
	private static final String[] SECTIONS;

	static {
		ArrayList<String> sections = new ArrayList<String>();
		sections.add(SEARCH_STR);
		sections.add(TOP_STR);
		for (char initial : HangulUtils.INITIAL_SOUND) {
			// Double initials get no section of their own, because getSectionTitle folds them into
			// the single form.
			if (!HangulUtils.isDoubleHeadCharacter(initial)) {
				sections.add(Character.toString(initial));
			}
		}
		for (char c = 'A'; c <= 'Z'; c++) {
			sections.add(Character.toString(c));
		}
		sections.add(ETC_STR);
		SECTIONS = sections.toArray(new String[sections.size()]);
	}

	/** Section key of each list position. */
	private final String[] positionKeys;

	public SectionIndexer2(List<? extends ContactItem> items) {
		this(items, false);
	}

	/**
	 * @param isNewGroup the list is the new-profile group, whose new profiles come first as one
	 *            block with their own header
	 */
	public SectionIndexer2(List<? extends ContactItem> items, boolean isNewGroup) {
		// A null list gives an empty index, for which getPositionForSection returns -1.
		int size = (items == null) ? 0 : items.size();
		positionKeys = new String[size];
		for (int i = 0; i < size; i++) {
			ContactItem item = items.get(i);
			if (isNewGroup && (item instanceof ContactData) && ((ContactData) item).isProfileNewForDisplay()) {
				positionKeys[i] = NEW_KEY;
			} else {
				// A null item counts as a name with no text and lands in "#".
				positionKeys[i] = getSectionTitle(item == null ? null : item.getDisplayName());
			}
		}
	}

	/**
	 * Section title for a display name: a Hangul initial, an uppercase Latin letter, or "#".
	 */
	public String getSectionTitle(String displayName) {
		if (TextUtils2.isEmpty(displayName)) {
			return ETC_STR;
		}
		// Leading spaces are skipped; a blank name gives '\0', which ends in "#".
		char first = displayName.trim().isEmpty() ? '\0' : displayName.trim().charAt(0);
		int code = first;

		if (HangulUtils.HANGUL_BEGIN_UNICODE <= code && code <= HangulUtils.HANGUL_END_UNICODE) {
			char initial = HangulUtils.getFirstHangulChosungChar(code);
			// A double initial falls under its single form, the entry just before it.
			if (HangulUtils.isDoubleHeadCharacter(initial)) {
				initial = (char) (initial - 1);
			}
			return Character.toString(initial);
		}
		// Only ASCII letters get a letter section: "alice" gives "A", while "3M" or a name
		// starting with an accented letter gives "#".
		if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
			return Character.toString(Character.toUpperCase(first));
		}
		return ETC_STR;
	}

	/**
	 * True for the first row and for each row whose section differs from the row above.
	 */
	public boolean isFirstItemInSection(int position) {
		if (position < 0 || position >= positionKeys.length) {
			return false;
		}
		// Rows of the new-profile block share NEW_KEY, so only the first of them starts a section.
		return position == 0 || !positionKeys[position].equals(positionKeys[position - 1]);
	}

	@Override
	public Object[] getSections() {
		// A copy goes out, so callers cannot change the shared array.
		return SECTIONS.clone();
	}

	/**
	 * The search and top entries map to the first row. A letter maps to the first row of that
	 * section, or of the next section that has rows; past the last row it maps to the last row. An
	 * empty list gives -1.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		if (positionKeys.length == 0) {
			return -1;
		}
		if (sectionIndex <= 1) {
			return 0;
		}
		if (sectionIndex >= SECTIONS.length) {
			return positionKeys.length - 1;
		}
		// This depends on the list being sorted in section order: the first row at or past the
		// requested section wins. Example: with rows A, A, C, the request for B (17) finds C (18)
		// and returns 2.
		for (int position = 0; position < positionKeys.length; position++) {
			int index = indexOfSection(positionKeys[position]);
			if (index >= sectionIndex) {
				return position;
			}
		}
		return positionKeys.length - 1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= positionKeys.length) {
			// A position outside the list maps to section 0, the search entry.
			return 0;
		}
		int index = indexOfSection(positionKeys[position]);
		// The new-profile block sits at the top of the list.
		return index < 0 ? 1 : index;
	}

	private static int indexOfSection(String key) {
		if (NEW_KEY.equals(key)) {
			// New-profile rows count as the Top section, so they never match a request for a
			// letter.
			return 1;
		}
		return Arrays.asList(SECTIONS).indexOf(key);
	}
}
