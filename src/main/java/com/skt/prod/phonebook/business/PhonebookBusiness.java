/*
 * Connects the profile and notification screens to the database. Notification changes are written
 * through NotificationDao, then a refresh broadcast is sent and a server sync is requested; DAO
 * and sync exceptions are swallowed. For profile editing, makeModifyProfileDetailModel loads the
 * stored profile and marks rows with edit types by comparing them against the edited items, and
 * modifyProfileToDatabase writes the result. getConnectedProfileIdsByPhoneNumbers maps phone
 * numbers to other users' profile ids. Callers reach it through one shared instance.
 */
package com.skt.prod.phonebook.business;

import android.content.Intent;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.profile.ContactInfoItem;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.profile.ProfileQueries;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.NotificationItem;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class PhonebookBusiness {
	
	private static String defaultValue = "";
	
	/**
	 * Returns the single instance held by PhonebookBusinessHolder.
	 */
	public static PhonebookBusiness getInstance() {
		return PhonebookBusinessHolder.instance;
	}
	
	PhonebookBusiness() {}
	
	/**
	 * A null item does nothing. The broadcast and sync still run if the DAO write throws, because
	 * each step has its own try block.
	 */
	public final void confirmNotificationsToDatabase(NotificationItem item) {
		if(item != null) {
			NotificationDao dao = new NotificationDao();
			try {
				dao.modifyNotification(item);
			}catch(Exception e) {}
			
			Intent intent = new Intent("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST");
	    	BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
	    	
	    	try {
	    	    ServerSyncManager.getInstance().sync();
	    	}catch(Exception e) {}
		}
	}
	
	/**
	 * Same flow as confirmNotificationsToDatabase, except the DAO call passes recentTime to
	 * readLastNotification. A null time does nothing.
	 */
	public final void readNotificationsToDatabase(String recentTime) {
		if(recentTime != null) {
			NotificationDao dao = new NotificationDao();
			try {
				dao.readLastNotification(recentTime);
			}catch(Exception e) {}
			
			Intent intent = new Intent("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST");
	    	BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
	    	
	    	try {
	    	    ServerSyncManager.getInstance().sync();
	    	}catch(Exception e) {}
		}
	}
	
	/**
	 * Write exceptions are swallowed, so the caller gets no sign that the write failed.
	 */
	public final void modifyProfileToDatabase(ContactDataSet2 profile) {
		if(profile != null) {
			try {
				ProfileDao.modifyMyProfile(profile);
			}catch(Exception e) {
			}
		}
	}
	
	// edit types: 1 = insert, 2 = update, 3 = delete
	public final ContactDataSet2 makeModifyProfileDetailModel(String name, String photoPath, ArrayList<ContactInfoItem> profileInfoList, boolean isPhotoModify){
		// Returns null when profileInfoList is null or reading the stored profile throws.
		// Otherwise it returns the stored profile with matching rows marked, new rows added, and
		// every other row left as loaded.
		ContactDataSet2 profile = null;
		
		if(profileInfoList == null) {
			return profile;
		}
		
		try {
			profile = ProfileDao.getMyProfileDetail();
		}catch(Exception e) {
			return profile;
		}
		
		if(!name.equals(profile.getProfile().getName())){
			profile.getProfile().setName(name);
		}
		
		// When the photo changed, every existing photo row is marked for delete. A non-null path
		// then adds a new insert row, while a null path leaves only the deletes.
		if(isPhotoModify){
			if(profile.getPhotoDataList() != null){
				for(ContactDataRow deleteDataRow : profile.getPhotoDataList()){
					deleteDataRow.setEditType(3);
				}
			}
			
			if(photoPath == null){//delete
			}else{//insert
				Photo photo = new Photo();
				photo.setEditType(1);
				photo.setFullPhoto(photoPath);
				profile.addDetailData(photo);
			}
		}
		
		PrimaryDataList<PhoneNumber> phoneList = profile.getPhoneDataList();
		PrimaryDataList<Email> emailList = profile.getEmailDataList();
		Organization company = profile.getOrganizationData();
		Nickname nickname = profile.getNickNameData();
		PrimaryDataList<Event> eventList = profile.getEventDataList();
		Note note = profile.getNoteData();
		PrimaryDataList<PostalAddress> addressList = profile.getAddressDataList();

		for(int i = 0; i < profileInfoList.size(); i++){
			ContactInfoItem item = profileInfoList.get(i);

			if(item == null) {
				continue;
			}

			String value = item.getValue();
			// The edit type comes from the id and from whether TextUtils2.isTrimEmpty reports the
			// value empty. Id -1 with a value is an insert (1). A real id with an empty value is a
			// delete (3). A real id with a value stays an update (2). Id -1 with an empty value is
			// skipped. Example: id -1 with "abc" gives 1, and id 7 with an empty value gives 3.
			int editType = 2;

			if(item.getId() == -1 && !TextUtils2.isTrimEmpty(value)){
				editType = 1;
			}else if(item.getId() != -1 && TextUtils2.isTrimEmpty(value)){
				editType = 3;
			}else if(item.getId() == -1 && TextUtils2.isTrimEmpty(value)){
				continue;
			}

			switch(item.getSuperCategory()) {
				case 10: // phone number

					// A phone item with id 0 sets the profile's own phone field directly and
					// bypasses the phone rows.
					if(item.getId() == 0) {
						profile.getProfile().setPhone(item.getValue());
						continue;
					}

					// Phone, email, event and address share this pattern. An insert appends a new
					// row. Otherwise the row with the same id is found; it stays unmarked when
					// value, type, label and primary flag all match, and is otherwise overwritten
					// with the new fields and edit type. An item whose id matches no row changes
					// nothing.
					if(editType == 1){
						PhoneNumber phone = new PhoneNumber();
						phone.setEditType(editType);
						phone.setPhoneNumber(value);
						phone.setType(item.getDBCategory());
						phone.setLabel(item.getLabel());
						phone.setIsPrimary(item.isRepresent() ? 1 : 0);
						profile.addDetailData(phone);
					}else if(phoneList != null && phoneList.size() > 0){
						for(int phoneLoop = 0; phoneLoop < phoneList.size(); phoneLoop++){
							PhoneNumber phone = phoneList.get(phoneLoop);

							if(item.getId() == phone.getId()){
								if(value.equals(phone.getPhoneNumber())
										&& item.getDBCategory() == phone.getType()
										&& item.isRepresent() == (phone.getIsPrimary() != 0)
										&& item.getLabel().equals(phone.getLabel())
										){
									break;
								}

								phone.setEditType(editType);
								phone.setPhoneNumber(value);
								phone.setType(item.getDBCategory());
								phone.setLabel(item.getLabel());
								phone.setIsPrimary(item.isRepresent() ? 1 : 0);
								break;
							}
						}
					}
					break;
				case 20: // email
					if(editType == 1){
						Email email = new Email();
						email.setEditType(editType);
						email.setEmail(value);
						email.setType(item.getDBCategory());
						email.setLabel(item.getLabel());
						email.setIsPrimary(item.isRepresent() ? 1 : 0);
						profile.addDetailData(email);
					}else if(emailList != null && emailList.size() > 0){
						for(int emailLoop = 0; emailLoop < emailList.size(); emailLoop++){
							Email email = emailList.get(emailLoop);

							if(item.getId() == email.getId()){
								if(value.equals(email.getEmail())
										&& item.getDBCategory() == email.getType()
										&& item.isRepresent() == (email.getIsPrimary() != 0)
										&& item.getLabel().equals(email.getLabel())
										){
									break;
								}

								email.setEditType(editType);
								email.setEmail(value);
								email.setType(item.getDBCategory());
								email.setLabel(item.getLabel());
								email.setIsPrimary(item.isRepresent() ? 1 : 0);
								break;
							}
						}
					}
					break;
				case 40: // company
					if(editType == 1){
						Organization corporation = new Organization();
						corporation.setEditType(editType);
						corporation.setCompany(value);
						corporation.setType(item.getDBCategory());
						corporation.setLabel(item.getLabel());
						profile.addDetailData(corporation);
					}else if(company != null && item.getId() == company.getId()){
						if(value.equals(company.getCompany())){
							continue;
						}

						company.setEditType(editType);
						company.setCompany(value);
						company.setType(item.getDBCategory());
						company.setLabel(item.getLabel());
					}
					break;
				case 50: // nickname
					if(editType == 1){
						Nickname nick = new Nickname();
						nick.setEditType(editType);
						nick.setNickName(value);
						nick.setLabel(item.getLabel());
						profile.addDetailData(nick);
					}else if(nickname != null && item.getId() == nickname.getId()){
						if(value.equals(nickname.getNickName())){
							continue;
						}

						nickname.setEditType(editType);
						nickname.setNickName(value);
						nickname.setLabel(item.getLabel());
					}
					break;
				case 60: // event

					if(editType == 1){
						Event event = new Event();
						event.setEditType(editType);
						event.setEventDate(value);
						event.setEventDateType(item.getEventDateType());
						event.setType(item.getDBCategory());
						event.setLabel(item.getLabel());
						event.setIsPrimary(item.isRepresent() ? 1 : 0);
						profile.addDetailData(event);
					}else if(eventList != null && eventList.size() > 0){
						for(int eventLoop = 0; eventLoop < eventList.size(); eventLoop++){
							Event event = eventList.get(eventLoop);

							if(item.getId() == event.getId()){
								// Events also compare the date type, but only as zero versus
								// non-zero, so date types 1 and 2 count as equal here.
								if(value.equals(event.getEventDate())
										&& item.getDBCategory() == event.getType()
										&& item.isRepresent() == (event.getIsPrimary() != 0)
										&& item.getLabel().equals(event.getLabel())
										&& (item.getEventDateType() != 0) == (event.getEventDateType() != 0)
										){
									break;
								}

								event.setEditType(editType);
								event.setEventDate(value);
								event.setEventDateType(item.getEventDateType());
								event.setType(item.getDBCategory());
								event.setLabel(item.getLabel());
								event.setIsPrimary(item.isRepresent() ? 1 : 0);
								break;
							}
						}
					}
					break;
				case 70: // note

					if(editType == 1){
						Note noteItem = new Note();
						noteItem.setEditType(editType);
						noteItem.setNote(value);
						noteItem.setLabel(item.getLabel());
						profile.addDetailData(noteItem);
					}else if(note != null && item.getId() == note.getId()){
						if(value.equals(note.getNote())){
							continue;
						}

						note.setEditType(editType);
						note.setNote(value);
						note.setLabel(item.getLabel());
					}
					break;
				case 80: // address

					if(editType == 1){
						PostalAddress address = new PostalAddress();
						address.setEditType(editType);
						address.setAddress(value);
						address.setType(item.getDBCategory());
						address.setLabel(item.getLabel());
						address.setIsPrimary(item.isRepresent() ? 1 : 0);
						profile.addDetailData(address);
					}else if(addressList != null && addressList.size() > 0){
						for(int addressLoop = 0; addressLoop < addressList.size(); addressLoop++){
							PostalAddress address = addressList.get(addressLoop);

							if(item.getId() == address.getId()){
								if(value.equals(address.getAddress())
										&& item.getDBCategory() == address.getType()
										&& item.isRepresent() == (address.getIsPrimary() != 0)
										&& item.getLabel().equals(address.getLabel())
										){
									break;
								}

								address.setEditType(editType);
								address.setAddress(value);
								address.setType(item.getDBCategory());
								address.setLabel(item.getLabel());
								address.setIsPrimary(item.isRepresent() ? 1 : 0);
								break;
							}
						}
					}
					break;
			}

		}

		return profile;
	}

	/**
	 * Looks up each number in the full profile map and collects the ids of matching profiles other
	 * than the user's own, each id once. Numbers with no match are ignored. If an exception is
	 * thrown, the ids collected up to that point are returned, which may be none.
	 */
	public final ArrayList<Long> getConnectedProfileIdsByPhoneNumbers(ArrayList<String> phoneNumbers) {
		ArrayList<Long> profileIds = new ArrayList<Long>();
    	ProfileQueries queries = new ProfileQueries();
    	try {
    		HashMap<String, ContactProfile> profileMap = queries.getProfileMap();
    		if(profileMap != null) {
    			long profileId = AccountPreferences.getInstance().getMyProfileId();
    			ContactProfile profile;

    			for(String phoneNumber : phoneNumbers) {
    				profile = profileMap.get(phoneNumber);
    				if(profile != null && (profileId != profile.getId()) && !profileIds.contains(Long.valueOf(profile.getId()))) {
    					profileIds.add(Long.valueOf(profile.getId()));
    				}
    			}
    		}
    	}catch(Exception e) {}

    	return profileIds;
    }
	
}
