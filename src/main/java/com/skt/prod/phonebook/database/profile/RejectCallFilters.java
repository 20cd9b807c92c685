/*
 * Lazily loads and caches the reject-call filtering rules, building one rule per cursor row from
 * its matching_type and value columns.
 */
package com.skt.prod.phonebook.database.profile;

import android.database.Cursor;

import java.util.ArrayList;

public final class RejectCallFilters {
	private static String emptyText = "";

	private static ArrayList<CallFilteringRule> rejectCallFilteringList = null;

	public static ArrayList<CallFilteringRule> getRejectCallFilteringList() {
		// A failed load returns null and leaves the cache empty, so the next call retries; an
		// empty list is cached for good.
		if (rejectCallFilteringList == null) {
			rejectCallFilteringList = loadCallFilteringList();
		}

		return rejectCallFilteringList;
	}

	private static ArrayList<CallFilteringRule> loadCallFilteringList() {

		Cursor cursor = null;

		try {

			ArrayList<CallFilteringRule> rules = new ArrayList<CallFilteringRule>();

			cursor = TPhoneHelper.getCallFilteringBlock();

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// create one rule
						int matchingType = cursor.getInt(cursor.getColumnIndex("matching_type"));
						String value = cursor.getString(cursor.getColumnIndex("value"));
						rules.add(new CallFilteringRule(matchingType, value));
					} while (cursor.moveToNext());
				}
			} else {
				// A null cursor yields an empty list, not null.
				return rules;
			}

			return rules;
		} catch (Exception e) {
			// Any failure returns null, so callers must handle null.
			return null;
		} finally {
			// Closes the cursor on every path, including the early returns.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
