/*
 * Sets or clears the source id on contact data rows. fillSourceIds copies the id mapped to each
 * row's own id. The two-argument resetSourceIds sets it to 0 only where the current value is in
 * the synced list, and the one-argument form sets it to 0 on every row. Null or empty lists are
 * skipped, and the single-row methods skip null rows.
 */
package com.skt.prod.phonebook.sync.server;

import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.util.LongSparseArrayEx;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

public final class SyncSourceIdUtils {

	public static void fillSourceId(ContactDataRow dataRow, LongSparseArrayEx<Long> sourceIds) {
		// Rows with no entry in the map keep their current source id.
		if (dataRow != null && sourceIds.containsKey(dataRow.getId())) {
			dataRow.setSourceId(sourceIds.get(dataRow.getId()));
		}
	}

	public static void fillSourceIds(List<? extends ContactDataRow> dataRows, LongSparseArrayEx<Long> sourceIds) {
		if (!PhoneBookUtils.isEmptyList(dataRows)) {
			for (ContactDataRow dataRow : dataRows) {
				fillSourceId(dataRow, sourceIds);
			}
		}
	}

	public static void resetSourceId(ContactDataRow dataRow, List<Long> syncedIds) {
		if (dataRow != null && syncedIds.contains(dataRow.getSourceId())) {
			dataRow.setSourceId(0L);
		}
	}

    public static void resetSourceIds(List<? extends ContactDataRow> dataRows, List<Long> syncedIds) {
        if (!PhoneBookUtils.isEmptyList(dataRows)) {
            for (ContactDataRow dataRow : dataRows) {
            	resetSourceId(dataRow, syncedIds);
            }
        }
    }

	public static void resetSourceIds(List<? extends ContactDataRow> dataRows) {
		if (!PhoneBookUtils.isEmptyList(dataRows)) {
			for (ContactDataRow dataRow : dataRows) {
				dataRow.setSourceId(0L);
			}
		}
	}
}
