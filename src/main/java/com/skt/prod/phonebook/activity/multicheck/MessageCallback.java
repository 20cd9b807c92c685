/*
 * Receives a finished message load for one CallLogDeleteAdapter row. It reads the entry that
 * getView stored in the sub-description tag and binds that entry's body only when the model's
 * image unique key matches the entry's. A tag that a later bind cleared or replaced therefore
 * keeps stale results off recycled rows.
 */
package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.comm.lib.database.model.CallLogModel;
import com.skt.prod.comm.lib.system.messageloader.OnMessageLoadedListener;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

 /*package*/ final class MessageCallback implements OnMessageLoadedListener {
	final CallLogDeleteAdapter adapter;
	final ViewHolder holder;

	MessageCallback(CallLogDeleteAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onMessageLoaded(CallLogModel model) {
		Object tag = holder.tv_desc_sub.getTag();
		PhonebookEntry loadedEntry = null;
		if (tag != null && tag instanceof PhonebookEntry) {
			loadedEntry = (PhonebookEntry)tag;
		}

		if (loadedEntry != null && TextUtils2.isSame(model.getImageUniqueKey(), loadedEntry.getImageUniqueKey())) {
			CallLogDeleteAdapter.bindSmsBody(loadedEntry, holder);
		}
	}

}
