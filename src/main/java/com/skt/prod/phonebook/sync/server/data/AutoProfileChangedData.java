/*
 * Holds one page of changed image profiles from a sync response: the parsed models, the
 * hasMoreItem flag and the last image profile id reported. All fields are final and are set once
 * by the constructor.
 */
package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.database.model.ImageProfileSyncModel;

import java.util.List;

public final class AutoProfileChangedData {

	public final boolean hasMoreItem;
	public final List<ImageProfileSyncModel> imageProfileList;
	public final long lastImageProfileId;
	
	public AutoProfileChangedData(boolean hasMoreItem,
								  long lastImageProfileId,
								  List<ImageProfileSyncModel> models) {
		this.hasMoreItem = hasMoreItem;
		this.imageProfileList = models;
		this.lastImageProfileId = lastImageProfileId;
	}

	@Override
	public final String toString() {
		return "GetAutoProfileChangedDataResponseModel{" +
				"hasMoreItem=" + hasMoreItem +
				", imageProfileList=" + imageProfileList +
				", lastImageProfileId=" + lastImageProfileId +
				'}';
	}
}
