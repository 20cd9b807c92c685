/*
 * Collects the detail rows of one contact and drops duplicates within each kind, then packs them
 * into a ContactDetailModel. Callers feed rows through setDetailData, setNameData and
 * setPhotoData, and may set the favorite flag, before calling getContactsDetailModel. Each
 * per-kind list stays null until its first row arrives. The build step copies name, photo and the
 * list kinds as they are. It folds all nicknames, all company names and all notes into one
 * comma-joined row each, then attaches the shared ContactData that holds the favorite value.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;

import java.util.ArrayList;

public final class ContactDataManager {

	/**
	 * Created at construction, so setFavorite never meets a null holder and every built model gets
	 * a contact object.
	 */
	private ContactData contact = new ContactData();

	private StructuredName nameData;
	private Photo photoData;

	private PrimaryDataList<PhoneNumber> phoneDataList;
	private PrimaryDataList<Email> emailDataList;
	private PrimaryDataList<Nickname> nickNameDataList;
	private PrimaryDataList<Organization> organizationDataList;
	private PrimaryDataList<Note> noteDataList;
	private PrimaryDataList<Event> eventDataList;
	private PrimaryDataList<GroupMembership> groupDataList;
	private PrimaryDataList<PostalAddress> addressDataList;

	public final void setFavorite(int favorite) {
		contact.setFavorite(favorite);
	}

	/**
	 * Routes a row by its getMimeType value into the matching list and casts it to that list's
	 * class, so a row whose code and class disagree throws ClassCastException. A row that is
	 * already stored is skipped. Rows of type 6 or 4, or with any code not tested here, are
	 * dropped without error. Name and photo don't come through here; they use setNameData and
	 * setPhotoData.
	 */
	public final void setDetailData(ContactDataRow detailData) {
		if (detailData == null) {
			return;
		}

		if (detailData.getMimeType() ==	6){
			 // 무시
		}
		else if (detailData.getMimeType() ==	4){
			// 무시
		}
		else if (detailData.getMimeType() ==	1) {
			// The duplicate check is a linear scan using the row's equals, so adding n rows of one
			// kind costs on the order of n² comparisons. The same pattern repeats for every kind
			// below.
			if(emailDataList!=null) {
				for (Email emailData : emailDataList) {
					if (emailData.equals(detailData)) {
						return;
					}
				}
			}

			if(emailDataList==null) {
				emailDataList = new PrimaryDataList<Email>();
			}

			emailDataList.add((Email) detailData);
		}
		else if (detailData.getMimeType() ==	5){
			if(phoneDataList!=null) {
				for (PhoneNumber phoneData : phoneDataList) {
					if (phoneData.equals(detailData)) {
						return;
					}
				}
			}

			if(phoneDataList==null) {
				phoneDataList = new PrimaryDataList<PhoneNumber>();
			}

			phoneDataList.add((PhoneNumber)detailData);
		}
		else if (detailData.getMimeType() ==	10){
			if(eventDataList!=null) {
				for (Event eventData : eventDataList) {
					if (eventData.equals(detailData)) {
						return;
					}
				}
			}

			if(eventDataList==null) {
				eventDataList = new PrimaryDataList<Event>();
			}

			eventDataList.add((Event)detailData);
		}
		else if (detailData.getMimeType() ==	7){
			if(organizationDataList!=null) {
				for (Organization organizationData : organizationDataList) {
					if (organizationData.equals(detailData)) {
						return;
					}
				}
			}

			if(organizationDataList==null) {
				organizationDataList = new PrimaryDataList<Organization>();
			}

			organizationDataList.add((Organization)detailData);
		}
		else if (detailData.getMimeType() ==	8){
			if(nickNameDataList!=null) {
				for (Nickname nickNameData : nickNameDataList) {
					if (nickNameData.equals(detailData)) {
						return;
					}
				}
			}

			if(nickNameDataList==null) {
				nickNameDataList = new PrimaryDataList<Nickname>();
			}

			nickNameDataList.add((Nickname)detailData);
		}
		else if (detailData.getMimeType() ==	9) {
			if(noteDataList!=null) {
				for (Note noteData : noteDataList) {
					if (noteData.equals(detailData)) {
						return;
					}
				}
			}

			if(noteDataList==null) {
				noteDataList = new PrimaryDataList<Note>();
			}

			noteDataList.add((Note)detailData);
		}
		else if (detailData.getMimeType() ==	14) {
			if(groupDataList!=null) {
				for (GroupMembership groupData : groupDataList) {
					// Group rows count as duplicates by group id alone, not by equals. Two
					// memberships in the same group keep only the first, even if their other
					// fields differ.
					if (groupData.getGroupId() == ((GroupMembership)detailData).getGroupId()) {
						return;
					}
				}
			}

			if(groupDataList==null) {
				groupDataList = new PrimaryDataList<GroupMembership>();
			}

			groupDataList.add((GroupMembership)detailData);
		}
		else if (detailData.getMimeType() ==	3){
			if(addressDataList!=null) {
				for (PostalAddress addressData : addressDataList) {
					if (addressData.equals(detailData)) {
						return;
					}
				}
			}

			if(addressDataList==null) {
				addressDataList = new PrimaryDataList<PostalAddress>();
			}

			addressDataList.add((PostalAddress)detailData);
		}
	}

	public final StructuredName getNameData() {
		return nameData;
	}

	public final void setNameData(StructuredName nameData) {
		this.nameData = nameData;
	}

	public final Photo getPhotoData() {
		return photoData;
	}

	public final void setPhotoData(Photo photoData) {
		this.photoData = photoData;
	}

	/**
	 * nick, organization, note 같은 것들은 여러개 일 경우 한꺼번에 처리하기 위해 여기서 처리함.
	 */
	public final ContactDetailModel getContactsDetailModel(){
		// Rows go into the model in this order: name, photo, phones, emails, events, groups,
		// addresses, then one merged nickname, organization and note row. A merged row is added
		// whenever its list exists, even if every entry was empty and the joined text ends up with
		// no characters.
		ContactDetailModel contactDetailModel = new ContactDetailModel();

		ArrayList<ContactDataRow> list = new ArrayList<ContactDataRow>();
		if(nameData != null) {
			list.add(nameData);
		}

		if(photoData != null) {
			list.add(photoData);
		}

		if(phoneDataList != null) {
			list.addAll(phoneDataList);
		}
		if(emailDataList != null) {
			list.addAll(emailDataList);
		}
		if(eventDataList != null) {
			list.addAll(eventDataList);
		}
		if(groupDataList != null) {
			list.addAll(groupDataList);
		}
		if(addressDataList != null) {
			list.addAll(addressDataList);
		}

		if(nickNameDataList != null) {
			StringBuilder sb = new StringBuilder();
			for(int idx=0; idx<nickNameDataList.size(); idx++) {
				if(nickNameDataList.get(idx) != null){
					String nickString = nickNameDataList.get(idx).getNickName();
					if(TextUtils2.isEmpty(nickString)) continue;

					
					// 합친 길이가 100이 넘었을경우에는 저장하지 않게한다.
					if(sb.length() + nickString.length() > 100){
						break;
					}					
					
					if(sb.length() > 0){
						sb.append(",");
					}
					
					sb.append(nickString);
				}
			}
			Nickname nickname = new Nickname();
			nickname.setNickName(sb.toString());
			// Each merged row gets edit type 1; organization and note below are set the same way.
			nickname.setEditType(1);
			list.add(nickname); 
		}

		if(organizationDataList != null){
			StringBuilder sb = new StringBuilder();
			for(int idx=0; idx<organizationDataList.size(); idx++) {
				if(organizationDataList.get(idx) != null){
					String orgString = organizationDataList.get(idx).getCompany();
					if(TextUtils2.isEmpty(orgString)) continue;
					
					// 합친 길이가 100이 넘었을경우에는 저장하지 않게한다.
					if(sb.length() + orgString.length() > 100){
						break;
					}
					
					if(sb.length() > 0){
						sb.append(",");
					}
					
					sb.append(orgString);
				}
			}
			Organization organization = new Organization();
			organization.setCompany(sb.toString());
			organization.setEditType(1);
			list.add(organization);
		}

		if(noteDataList != null){
			StringBuilder sb = new StringBuilder();
			for(int idx=0; idx<noteDataList.size(); idx++) {
				if(noteDataList.get(idx) != null){
					String orgNote = noteDataList.get(idx).getNote();
					if(TextUtils2.isEmpty(orgNote)) continue;
					
					// 합친 길이가 10000이 넘었을경우에는 저장하지 않게한다.
					if(sb.length() + orgNote.length() > 10000){
						break;
					}					
					
					if(sb.length() > 0){
						sb.append(",");
					}
					
					sb.append(orgNote);
				}
			}
			Note note = new Note();
			note.setNote(sb.toString());
			note.setEditType(1);
			list.add(note);
		}


		// Rows are handed over one at a time, in the list order built above.
		for (ContactDataRow data : list){
			contactDetailModel.addDetailData(data);
		}

		// The contact holder is attached last, after all detail rows.
		contactDetailModel.setContact(contact);

		return contactDetailModel;
	}
}
