/*
 * Walks a view tree depth-first, parent before children, to read what a user would see, returning
 * the first match or the texts in tree order. shownTexts and withText stop at any view that is not
 * VISIBLE, so nothing under an INVISIBLE or GONE parent counts. findList searches hidden views as
 * well.
 */
package com.skt.prod.phonebook.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What the user sees under a view: its shown texts, the shown view with a text, the list it holds. */
public final class ShownViews {

	private ShownViews() {
	}

	/** Texts of the shown TextViews under root, in tree order (empty ones left out). */
	public static List<String> shownTexts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Returning here prunes the whole subtree, because the children below are never visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Subclasses such as Button or EditText count too. Text of length zero is skipped, so an
		// empty label adds no entry.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The first shown view whose own text is exactly the given text, or null. */
	public static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares the characters of any CharSequence, so styled text matches its
		// plain string, while a partial match does not. A null text throws here.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first ListView under the view (a list dialog's rows), or null. */
	public static ListView findList(View view) {
		// The view itself is checked first, and no visibility test is made, so a hidden list is
		// still found.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
