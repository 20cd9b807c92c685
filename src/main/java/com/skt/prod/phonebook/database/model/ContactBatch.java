/*
 * Carries what is gathered for writing one contact in a single batch: the detail model, the data
 * rows to insert, a merge target raw contact id, sync and photo-deletion flags, and two operation
 * lists. ops and deleteDataOps start as empty lists, and their getters return the live lists, so
 * callers append to them directly. The setters replace a list outright rather than merging into
 * it.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentProviderOperation;

import com.skt.prod.phonebook.database.data.ContactDataRow;

import java.util.ArrayList;
import java.util.List;

public final class ContactBatch  {

	private ContactDetailModel contactDetailModel;
	
	/**
	 * Null until setInsertDataList is called; unlike the two operation lists, it has no default
	 * value.
	 */
	private List<ContactDataRow> insertDataList;
	
	/**
	 * Starts at 0 and changes only through setMergeTargetRawContactsId.
	 */
	private long mergeTargetRawContactsId = 0;
	
	private boolean syncRequired = false;
	
	private boolean photoDeleted = false;
	
	private ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
	
	private ArrayList<ContentProviderOperation> deleteDataOps = new ArrayList<ContentProviderOperation>();
	
	public final ContactDetailModel getContactDetailModel() {
		return contactDetailModel;
	}

	public final void setContactDetailModel(ContactDetailModel contactDetailModel) {
		this.contactDetailModel = contactDetailModel;
	}


	public final ArrayList<ContentProviderOperation> getOps() {
		return ops;
	}


	public final void setOps(ArrayList<ContentProviderOperation> ops) {
		this.ops = ops;
	}
	
	public final List<ContactDataRow> getInsertDataList() {
		return insertDataList;
	}

	public final void setInsertDataList(List<ContactDataRow> insertDataList) {
		this.insertDataList = insertDataList;
	}

	public final long getMergeTargetRawContactsId() {
		return mergeTargetRawContactsId;
	}

	public final void setMergeTargetRawContactsId(long mergeTargetRawContactsId) {
		this.mergeTargetRawContactsId = mergeTargetRawContactsId;
	}


	public final boolean isSyncRequired() {
		return syncRequired;
	}


	public final void setSyncRequired(boolean syncRequired) {
		this.syncRequired = syncRequired;
	}


	public final boolean isPhotoDeleted() {
		return photoDeleted;
	}


	public final void setPhotoDeleted(boolean photoDeleted) {
		this.photoDeleted = photoDeleted;
	}

	public final ArrayList<ContentProviderOperation> getDeleteDataOps() {
		return deleteDataOps;
	}

	public final void setDeleteDataOps(
			ArrayList<ContentProviderOperation> deleteDataOps) {
		this.deleteDataOps = deleteDataOps;
	}
	
}
