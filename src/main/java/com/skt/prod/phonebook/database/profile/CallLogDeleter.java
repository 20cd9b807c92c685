/*
 * Deletes the call-log records behind a list of phonebook entries, sorting their ids by source.
 * OEM-log entries, including their hidden ids, are deleted from the platform call log. Other
 * entries are deleted from the local repository. Call keeper entries also have their linked
 * message logs removed, using message ids looked up from their call-log ids.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.Context;

import com.skt.prod.comm.lib.database.calllog.CallLogQueries;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

import java.util.ArrayList;
import java.util.List;

public final class CallLogDeleter {
	private static String emptyText = "";

	public static boolean deleteCallLogList(Context context, List<PhonebookEntry> entryList) {
		try {
			if (entryList != null && entryList.size() > 0) {
				// call log
				ArrayList<Long> oemLogIdList = new ArrayList<Long>();
				ArrayList<Long> skpLogIdList = new ArrayList<Long>();
				ArrayList<Long> messageLogIdList = new ArrayList<Long>();

				for (PhonebookEntry entry : entryList) {
					if (entry.isOemLog()) {
						oemLogIdList.addAll(entry.getCallLogIdListWithHidden());
					} else {
						skpLogIdList.addAll(entry.getCallLogIdList());

						if (TextUtils2.isSame(entry.getType(), "call_keeper_video")
								|| TextUtils2.isSame(entry.getType(), "call_keeper")) {
							// These ids also stay in the local list, so both the message logs and
							// the local rows are deleted.
							messageLogIdList.addAll(entry.getCallLogIdList());
						}
					}
				}

				// oem
				if (oemLogIdList.size() > 0) {
					CallLogQueries.deleteCallLog(context, oemLogIdList);
				}

				// message
				if (!messageLogIdList.isEmpty()) {
					// get list of Call log and message id
					ArrayList<Long> messageLogIds = CallLogRepository.getMessageIdList(messageLogIdList);

					if (!messageLogIds.isEmpty()) {
						// delete by message id;
						CallLogQueries.deleteMessageLog(context, messageLogIds);
					}
				}

				// local
				if (skpLogIdList.size() > 0) {
					com.skt.prod.phonebook.database.profile.CallLogRepository.deleteCallLog(skpLogIdList);
				}

				// An empty or null list, or any exception, ends in false, and the exception is
				// swallowed; deletes that already ran are not undone.
				return true;
			}
		} catch (Exception ex) {
		}

		return false;
	}
}
