/*
 * Immutable pair of values from a common sync query: the last change log id and whether image
 * profiles changed.
 */
package com.skt.prod.phonebook.sync.server.data;

public final class CommonSyncInfo {

	public final long lastChangeLogId;
	public final boolean isImageProfileChanged;
	
	public CommonSyncInfo(long changeLogId, boolean isImageProfileChanged) {
		this.lastChangeLogId = changeLogId;
		this.isImageProfileChanged = isImageProfileChanged;
	}

	@Override
	public final String toString() {
		return "GetCommonSyncInfoResultModel{" +
				"lastChangeLogId=" + lastChangeLogId +
				", isImageProfileChanged=" + isImageProfileChanged +
				'}';
	}
}
