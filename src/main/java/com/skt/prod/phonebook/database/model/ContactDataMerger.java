/*
 * Collects contact data rows from other contacts so they can be merged into one source contact.
 * Rows the source already holds, or that were collected before, are dropped, and the rest are
 * flattened into one list of rows to write. Callers set the source contact detail first, because
 * both the duplicate check and the final merge read it. They may also set a target account group
 * list, which makes group memberships match by related group id. Rows are buffered per mime type
 * in lists created on first use, and nickname, organization and note rows are folded into one
 * comma-joined value.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.GenericData;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public final class ContactDataMerger {
	// data list
	private PrimaryDataList<PhoneNumber> phoneDataList;
	/**
	 * Each buffer stays null until a row of its mime type is collected, when getDataListByMimeType
	 * creates it; getAddingDataList skips the null ones.
	 */
	private PrimaryDataList<Email> emailDataList;
	private PrimaryDataList<PostalAddress> addressDataList;
	private PrimaryDataList<GroupMembership> groupMappingDataList;
	private PrimaryDataList<Nickname> nickNameDataList;
	private PrimaryDataList<Organization> organizationDataList;
	private PrimaryDataList<Note> noteDataList;
	private PrimaryDataList<Event> eventDataList;
	private PrimaryDataList<GenericData> unknownDataList;

	// source contact
	private ContactDetailModel sourceContactDetail;

	// merge target group list
	private List<GroupModel> mergeTargetAccountGroupList;



	public final void setSourceContactDetail(ContactDetailModel sourceContactDetail) {
		this.sourceContactDetail = sourceContactDetail;
	}

	public final void setMergeTargetAccountGroupList(List<GroupModel> mergeTargetAccountGroupList) {
		this.mergeTargetAccountGroupList = mergeTargetAccountGroupList;
	}

	/**
	 * Routes a row to its mime-type buffer; null rows and mime types outside the listed cases are
	 * ignored. With no target group list, group memberships are checked like other rows, by
	 * equality against the source's rows. With a list, they are compared by target group instead,
	 * so two group ids related to the same target group count as one.
	 */
	public final void addDataIfNotDuplicate(ContactDataRow contactRow) {
		if(contactRow == null)
			return;

		boolean isDuplicateData = false;

		switch (contactRow.getMimeType()) {
			case ContactDataRow.MIME_TYPE_UNKNOWN:
			case ContactDataRow.MIME_TYPE_PHONE_NUMBER:
			case ContactDataRow.MIME_TYPE_EMAIL:
			case ContactDataRow.MIME_TYPE_POSTAL_ADDRESS:
			case ContactDataRow.MIME_TYPE_NICK_NAME:
			case ContactDataRow.MIME_TYPE_ORGANIZATION:
			case ContactDataRow.MIME_TYPE_NOTE:
			case ContactDataRow.MIME_TYPE_EVENT:
				addDataToList(contactRow);
				break;
			case ContactDataRow.MIME_TYPE_GROUP_MEMBERSHIP:
				if(mergeTargetAccountGroupList == null){
					addDataToList(contactRow);
				} else {
					// Needs sourceContactDetail to be set, since it is dereferenced here.
					ArrayList<GroupMembership> targetAccountGroupMembershipList = sourceContactDetail.getGroupMappingList();

					// check mergeTargetGroupList
					GroupModel targetAccountGroupModel = null;
					GroupMembership tempGroupMembership = (GroupMembership) contactRow;
					for(GroupModel group : mergeTargetAccountGroupList){
						if(group.containRelatedGroupId(tempGroupMembership.getGroupId())){
							targetAccountGroupModel = group;
							break;
						}
					}

					// A membership whose group id relates to no target group is dropped entirely
					// rather than added.
					if(targetAccountGroupModel == null){
						isDuplicateData = false;
						break;
					}

					// Duplicate if the source contact already belongs to the same target group
					// through any of its related ids.
					if(!PhoneBookUtils.isEmptyList(targetAccountGroupMembershipList)) {
						for (ContactDataRow iter : targetAccountGroupMembershipList) {
							if(targetAccountGroupModel.containRelatedGroupId(((GroupMembership) iter).getGroupId())){
								isDuplicateData = true;
								break;
							}
						}
					}

					if(!isDuplicateData) {
						// This call also creates groupMappingDataList when it is still null, which
						// the add below relies on.
						for(ContactDataRow dataRow : getDataListByMimeType(contactRow.getMimeType())) {
							if(targetAccountGroupModel.containRelatedGroupId(((GroupMembership) dataRow).getGroupId())){
								isDuplicateData = true;
								break;
							}
						}
					}

					if(!isDuplicateData) {
						// add source group
						groupMappingDataList.add(tempGroupMembership);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Picks the source contact's own list for the row's mime type. The row goes into its buffer
	 * only if neither that list nor the buffer already contains it, both tests using the row's
	 * equals.
	 */
	private void addDataToList(ContactDataRow contactRow) {
		// check 존재여부
		List<? extends ContactDataRow> sourceDataList = null;
		switch (contactRow.getMimeType()) {
			case ContactDataRow.MIME_TYPE_UNKNOWN:
				sourceDataList = sourceContactDetail.getUnknownDataList();
				break;
			case ContactDataRow.MIME_TYPE_PHONE_NUMBER:
				sourceDataList = sourceContactDetail.getPhoneDataList();
				break;
			case ContactDataRow.MIME_TYPE_EMAIL:
				sourceDataList = sourceContactDetail.getEmailDataList();
				break;
			case ContactDataRow.MIME_TYPE_POSTAL_ADDRESS:
				sourceDataList = sourceContactDetail.getAddressDataList();
				break;
			case ContactDataRow.MIME_TYPE_NICK_NAME:
				sourceDataList = sourceContactDetail.getNickNameDataList();
				break;
			case ContactDataRow.MIME_TYPE_ORGANIZATION:
				sourceDataList = sourceContactDetail.getOrganizationDataList();
				break;
			case ContactDataRow.MIME_TYPE_NOTE:
				sourceDataList = sourceContactDetail.getNoteDataList();
				break;
			case ContactDataRow.MIME_TYPE_GROUP_MEMBERSHIP:
				sourceDataList = sourceContactDetail.getGroupMappingList();
				break;
			case ContactDataRow.MIME_TYPE_EVENT:
				sourceDataList = sourceContactDetail.getEventDataList();
				break;
		}

		// check 중복
		if(PhoneBookUtils.isEmptyList(sourceDataList) || !sourceDataList.contains(contactRow)) {
			// Raw type so a ContactDataRow can be added; the wildcard type returned would reject
			// add.
			PrimaryDataList dataList = getDataListByMimeType(contactRow.getMimeType());
			if(!dataList.contains(contactRow)) {
				dataList.add(contactRow);
			}
		}
	}

	/**
	 * Returns the buffer for a mime type, creating it on first use; mime types not listed in the
	 * switch return null.
	 */
	private PrimaryDataList<? extends ContactDataRow> getDataListByMimeType(int mimeType) {
		PrimaryDataList<? extends ContactDataRow> resultList = null;
		switch (mimeType){
			case ContactDataRow.MIME_TYPE_UNKNOWN:
				if(unknownDataList == null) unknownDataList = new PrimaryDataList<>();
				resultList = unknownDataList;
				break;
			case ContactDataRow.MIME_TYPE_PHONE_NUMBER:
				if(phoneDataList == null) phoneDataList = new PrimaryDataList<>();
				resultList = phoneDataList;
				break;
			case ContactDataRow.MIME_TYPE_EMAIL:
				if(emailDataList == null) emailDataList = new PrimaryDataList<>();
				resultList = emailDataList;
				break;
			case ContactDataRow.MIME_TYPE_POSTAL_ADDRESS:
				if(addressDataList == null) addressDataList = new PrimaryDataList<>();
				resultList = addressDataList;
				break;
			case ContactDataRow.MIME_TYPE_NICK_NAME:
				if(nickNameDataList == null) nickNameDataList = new PrimaryDataList<>();
				resultList = nickNameDataList;
				break;
			case ContactDataRow.MIME_TYPE_ORGANIZATION:
				if(organizationDataList == null) organizationDataList = new PrimaryDataList<>();
				resultList = organizationDataList;
				break;
			case ContactDataRow.MIME_TYPE_NOTE:
				if(noteDataList == null) noteDataList = new PrimaryDataList<>();
				resultList = noteDataList;
				break;
			case ContactDataRow.MIME_TYPE_GROUP_MEMBERSHIP:
				if(groupMappingDataList == null) groupMappingDataList = new PrimaryDataList<>();
				resultList = groupMappingDataList;
				break;
			case ContactDataRow.MIME_TYPE_EVENT:
				if(eventDataList == null) eventDataList = new PrimaryDataList<>();
				resultList = eventDataList;
				break;
		}

		return resultList;
	}

	/**
	 * Rows come out grouped as phone, email, event, group and address, then the merged nickname,
	 * organization and note rows, then unknown rows. Nickname, organization and note buffers are
	 * never added as they stand. Each is folded into at most one new row, or into the single
	 * source row, which is changed in place and not returned here.
	 */
	public final ArrayList<ContactDataRow> getAddingDataList() {
		ArrayList<ContactDataRow> resultList = new ArrayList<>();

		if(phoneDataList != null) resultList.addAll(phoneDataList);
		if(emailDataList != null) resultList.addAll(emailDataList);
		if(eventDataList != null) resultList.addAll(eventDataList);
		if(groupMappingDataList != null) resultList.addAll(groupMappingDataList);
		if(addressDataList != null) resultList.addAll(addressDataList);
		// Merged values are limited to 100 characters for nicknames and organizations and 10000
		// for notes.
		if(nickNameDataList != null) mergeDataIntoList(resultList, nickNameDataList, sourceContactDetail.getNickNameDataList(), new Nickname(), 100);
		if(organizationDataList != null) mergeDataIntoList(resultList, organizationDataList, sourceContactDetail.getOrganizationDataList(), new Organization(), 100);
		if(noteDataList != null) mergeDataIntoList(resultList, noteDataList, sourceContactDetail.getNoteDataList(), new Note(), 10000);
		if(unknownDataList != null) resultList.addAll(unknownDataList);

		return resultList;
	}

	/**
	 * The number of source rows picks one of three cases. With none, the merging values form one
	 * new INSERT row. With one, that row gets the merging values appended to its own data and is
	 * marked UPDATE. With two or more, all are marked DELETE and their distinct values, followed
	 * by the merging ones, go into one new INSERT row; newRow reaches resultList only in the first
	 * and last cases.
	 */
	private static void mergeDataIntoList(ArrayList<ContactDataRow> resultList, List<? extends ContactDataRow> mergingDataList, List<? extends ContactDataRow> sourceContactDataList, ContactDataRow newRow, int maxLength){
		StringBuilder sb = new StringBuilder();
		if(PhoneBookUtils.isEmptyList(sourceContactDataList)) {
			appendUniqueValues(sb, mergingDataList, maxLength);

			// 1. source 의 nickName 이 없는 경우, 담은 values 로 새로 merge 될 nickName 생성
			newRow.setData(sb.toString());
			newRow.setEditType(ContactDataRow.EDIT_TYPE_INSERT);
			resultList.add(newRow);
		} else if(sourceContactDataList.size() == 1){
			// 2. source 가 1개인 경우
			ContactDataRow sourceContactData = sourceContactDataList.get(0);
			// Example: source "Kim" merged with "Lee", "Kim", "Park" gives "Kim,Lee,Park"; the
			// source value itself is neither trimmed nor checked against maxLength.
			sb.append(sourceContactData.getData());
			appendUniqueValues(sb, mergingDataList, maxLength);

			// 2-1. merge 된 각 nickName 을 source 에 다시 세팅하고 UPDATE 플래그 셋팅
			sourceContactData.setData(sb.toString());
			sourceContactData.setEditType(ContactDataRow.EDIT_TYPE_UPDATE);
		} else if(sourceContactDataList.size() > 1) {
			// 3. source 가 2개 이상일 때
			Set<String> duplicateValues = new HashSet<>();
			for(ContactDataRow row : sourceContactDataList){
				String value = row.getData();
				if(!TextUtils2.isTrimEmpty(value)){
					// Source values are deduplicated by exact string, and a value that does not
					// fit is skipped while later, shorter ones are still tried; the length test
					// counts the value but not the comma before it.
					if(!duplicateValues.contains(value) && (sb.length() + value.length()) <= maxLength) {
						sb.append(sb.length() > 0 ? "," : "").append(value);
					}
				}

				// 원본 데이터에 delete 플래그 셋팅
				duplicateValues.add(value);
				// Every source row, even a blank or skipped one, is marked for deletion, because
				// the single new row replaces them all.
				row.setEditType(ContactDataRow.EDIT_TYPE_DELETE);
			}

			// 3-1. sb 로 새로 merge 될 nickName 생성
			appendUniqueValues(sb, mergingDataList, maxLength);

			newRow.setData(sb.toString());
			newRow.setEditType(ContactDataRow.EDIT_TYPE_INSERT);
			resultList.add(newRow);
		}
	}

	/**
	 * Appends each trimmed, non-empty value that is not already among the comma-separated tokens
	 * of sb, comparing with TextUtils2.isSame. The first new value that would push the length past
	 * maxLength ends the loop, so later values are dropped even if they are shorter.
	 */
	private static void appendUniqueValues(StringBuilder sb, List<? extends ContactDataRow> contactDataList, int maxLength){
		boolean contains;
		int size = contactDataList.size();
		for(int i=0; i<size; i++) {
			ContactDataRow mergingRow = contactDataList.get(i);
			String mergingValue = mergingRow.getData().trim();
			if(TextUtils2.isEmpty(mergingValue)) continue;

			contains = false;
			String newNickNames = sb.toString();
			if (!TextUtils2.isEmpty(newNickNames)) {
				StringTokenizer splittedValues = new StringTokenizer(newNickNames, ",");

				while (splittedValues.hasMoreTokens()) {
					if (TextUtils2.isSame(splittedValues.nextToken(), mergingValue)) {
						contains = true;
						break;
					}
				}
			}

			if(!contains){
				// Example: with maxLength 100, sb at 95 characters and a 9-character value, 104
				// exceeds 100, so nothing more is appended.
				if((sb.length() + mergingValue.length()) > maxLength) break;

				sb.append(sb.length() > 0 ? "," : "").append(mergingValue);
			}
		}
	}
}
