/*
 * Holds a contact's detail rows split by kind, plus its ContactProfile. Rows are added one at a
 * time through addDetailData and read back as typed getters, as one flat list, or as profile
 * ContentValues. Phones, emails, photos, events and addresses accumulate in lists created on first
 * use, while organization, nickname and note each keep only the latest row.
 * getProfileContentValues may write a photo key into the profile before returning its values, so
 * it changes state as well as reading it.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentValues;

import com.skt.prod.phonebook.base.BaseModel;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

public final class ContactDataSet2 extends BaseModel{

	private PrimaryDataList<PhoneNumber> phoneDataList;
	private PrimaryDataList<Email> emailDataList;
	private PrimaryDataList<Photo> photoDataList;
	private PrimaryDataList<Event> eventDataList;
	private PrimaryDataList<PostalAddress> addressDataList;

	private Nickname nickNameData;
	private Organization organizationData;
	private Note noteData;
	/**
	 * Starts non-null, but setProfile can replace it with null; getProfileContentValues then
	 * builds a fresh one.
	 */
	private ContactProfile profile = new ContactProfile();

	public final PrimaryDataList<PostalAddress> getAddressDataList() {
		return addressDataList;
	}

	public final void setAddressDataList(
			PrimaryDataList<PostalAddress> addressDataList) {
		this.addressDataList = addressDataList;
	}

	public final ContactProfile getProfile() {
		return profile;
	}

	public final void setProfile(ContactProfile profile) {
		this.profile = profile;
	}

	public final Nickname getNickNameData() {
		return nickNameData;
	}

	public final void setNickNameData(Nickname nickNameData) {
		this.nickNameData = nickNameData;
	}

	public final Organization getOrganizationData() {
		return organizationData;
	}

	public final void setOrganizationData(Organization organizationData) {
		this.organizationData = organizationData;
	}

	public final Note getNoteData() {
		return noteData;
	}

	public final void setNoteData(Note noteData) {
		this.noteData = noteData;
	}

	public final PrimaryDataList<Event> getEventDataList() {
		return eventDataList;
	}

	public final void setEventDataList(PrimaryDataList<Event> eventDataList) {
		this.eventDataList = eventDataList;
	}

	/**
	 * Dispatches on getMimeType and casts the row to the class stored for that code. Codes not
	 * listed, such as group rows, are ignored, and null input does nothing. There is no duplicate
	 * check, so the same row added twice is stored twice. For codes 7, 8 and 9, a second row
	 * replaces the first.
	 */
	public final void addDetailData(ContactDataRow detailData) {
		if (detailData != null) {

			if (detailData.getMimeType() == 1) {
				if (emailDataList == null) {
					emailDataList = new PrimaryDataList<Email>();
				}

				emailDataList.add((Email) detailData);
			} else if (detailData.getMimeType() == 4) {
				if (photoDataList == null) {
					photoDataList = new PrimaryDataList<Photo>();
				}

				photoDataList.add((Photo) detailData);
			} else if (detailData.getMimeType() == 5) {

				if (phoneDataList == null) {
					phoneDataList = new PrimaryDataList<PhoneNumber>();
				}

				phoneDataList.add((PhoneNumber) detailData);
			} else if (detailData.getMimeType() == 7) {
				organizationData = (Organization) detailData;
			} else if (detailData.getMimeType() == 8) {
				nickNameData = (Nickname) detailData;
			} else if (detailData.getMimeType() == 9) {
				noteData = (Note) detailData;
			} else if (detailData.getMimeType() == 10) {
				if (eventDataList == null) {
					eventDataList = new PrimaryDataList<Event>();
				}

				eventDataList.add((Event) detailData);
			}

			// This is a separate if rather than another else-if; since 3 matches none of the
			// branches above, the effect is the same.
			if (detailData.getMimeType() == 3) {
				if (addressDataList == null) {
					addressDataList = new PrimaryDataList<PostalAddress>();
				}

				addressDataList.add((PostalAddress) detailData);
			}
		}
	}

	public final PrimaryDataList<PhoneNumber> getPhoneDataList() {
		return phoneDataList;
	}

	public final PrimaryDataList<Email> getEmailDataList() {
		return emailDataList;
	}

	/**
	 * Returns the most recently added photo, or null when there are none; the catch turns any
	 * failure of the list read into null.
	 */
	public final Photo getPhotoData() {
		Photo photo = null;

		if (photoDataList == null || photoDataList.size() == 0) {
			return null;
		}

		try {
			photo = photoDataList.get(photoDataList.size() - 1);
		} catch (Exception e) {}
		return photo;
	}

	public final PrimaryDataList<Photo> getPhotoDataList() {
		return photoDataList;
	}

	/**
	 * 사진이 아예 없는 경우에는 profile의 photo_key는 0이다.
	 */
	public final ContentValues getProfileContentValues() {
		long photo_key = 0;

		// photoDataList가 있는데도 profile에 photo_key가 없는 경우 먼저 photoKey를 셋팅한다.
		if(photoDataList != null) {
			Photo profilePhoto = null;
			// 여러개의 사진중 하나만 필요하다.
			for(Photo photo : photoDataList){
				// The chosen photo is the first in list order whose edit type is not 3. If every
				// photo has type 3, profilePhoto stays null and the key stays 0.
				for(int i = 0, len = photoDataList.size(); i <len; i++){
					// 삭제된 사진은 제외( 삭제하는 사진은 대체로 수정중으로 가지고 있을경우에는 해당 사진은 profile표시하지 않는다. )
					if(photoDataList.get(i).getEditType() != 3){
						profilePhoto = photoDataList.get(i);
						break;
					}
				}
			}
			if(profilePhoto != null) {
				photo_key = profilePhoto.getPhotoKey();
			}
		}

		if(profile == null) {
			profile = new ContactProfile();
		}

		// A nonzero key already in the profile wins; the chosen photo's key is filled in only when
		// the profile holds 0. For example, a profile key of 42 stays 42 even when photos are
		// present.
		if(profile.getPhotoKey() == 0) {
			profile.setPhotoKey(photo_key);
		}

		return profile.getContentValues();
	}

	/**
	 * Builds a new list on each call, in this order: phones, emails, photos, events, nickname,
	 * organization, note, addresses. Lists the helper reports as empty and null single rows are
	 * skipped.
	 */
	public final List<ContactDataRow> getDataList() {
		List<ContactDataRow> result = new ArrayList<ContactDataRow>();

		if (!PhoneBookUtils.isEmptyList(phoneDataList)) {
			result.addAll(phoneDataList);
		}

		if (!PhoneBookUtils.isEmptyList(emailDataList)) {
			result.addAll(emailDataList);
		}

		if (!PhoneBookUtils.isEmptyList(photoDataList)) {
			result.addAll(photoDataList);
		}

		if (!PhoneBookUtils.isEmptyList(eventDataList)) {
			result.addAll(eventDataList);
		}
		
		if (nickNameData != null) {
			result.add(nickNameData);
		}
		
		if (organizationData != null) {
			result.add(organizationData);
		}
		
		if (noteData != null) {
			result.add(noteData);
		}
		
		if (!PhoneBookUtils.isEmptyList(addressDataList)) {
			result.addAll(addressDataList);
		}

		return result;
	}
}
