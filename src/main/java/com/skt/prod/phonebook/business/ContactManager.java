/*
 * Builds contact models from the edit screen's ContactInfoItem list and writes them through
 * ContactCache, then asks ServerSyncManager2 to sync. makeAddContactDetailModel creates a fresh
 * ContactDetailModel. makeModifyContactDetailModel loads the stored model for a contact id and
 * marks each data row with an edit type. Both methods pick the row kind from the item's super
 * category, from 10 to 80. addContactsToDatabase and modifyContactsToDatabase then write each
 * model on its own, ignore failures for single contacts, and run one sync at the end. The single
 * instance comes from getInstance.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.profile.ContactInfoItem;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.util.ArrayList;

public final class ContactManager {
	/**
	 * Replacement text for replaceAll, used to strip hyphens before two phone numbers are
	 * compared.
	 */
	private static String emptyString = "";
	
	// ContactManagerHolder에서 싱글톤 인스턴스 생성 시 사용
	ContactManager(byte b) {
		this();
	}
	
	/**
	 * Returns the holder's static field. The JVM creates it once, when ContactManagerHolder is
	 * first initialized, which happens on the first call here.
	 */
	public static ContactManager getInstance() {
		return ContactManagerHolder.instance;
	}
	
	private ContactManager() {
	}
	
	/**
	 * ArrayList<ContactDetailModel>를 받아서 DB에 추가 
	 */
	public final void addContactsToDatabase(ArrayList<ContactDetailModel> contacts) {
		// A null list does nothing at all and does not start a sync.
		if (contacts == null) {
			return;
		}
		
		for (int i=0; i<contacts.size(); i++) {
			ContactDetailModel contact = contacts.get(i);
			
			try {
				// The raw contact id returned by the insert is written back into the caller's
				// model. If the insert throws, that model keeps its previous id and the loop moves
				// on to the next contact.
				long rawContactId = ContactCache.getInstance().insertContact(contact);
				contact.getContact().setRawContactId(rawContactId);
			} catch (Exception e) {
			}
		}
		
		try {
			// Runs once after every insert has been tried, including when the list is empty or
			// every insert failed. Sync errors are discarded.
			ServerSyncManager2.getInstance().sync();
		} catch (Exception e) {
		}

	}
	
	/**
	 * ArrayList<ContactDetailModel>를 받아서 DB에 업데이트 
	 */
	public final void modifyContactsToDatabase(ArrayList<ContactDetailModel> contacts) {
		if (contacts == null) {
			return;
		}
		
		for (int i=0; i<contacts.size(); i++) {
			ContactDetailModel contact = contacts.get(i);
			
			try {
				// Each model is modified on its own, so an exception skips only that contact.
				ContactCache.getInstance().modifyContact(contact, true);
			} catch (Exception e) {
			}
		}

		try {
			ServerSyncManager2.getInstance().sync();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 연락처 추가할때 사용하는 Contact 객체 생성.
	 */
	public final ContactDetailModel makeAddContactDetailModel(String name, String photo, ArrayList<ContactInfoItem> items) {
		// A null item list gives null, not an empty model.
		if (items == null) {
			return null;
		}

		ContactDetailModel model = new ContactDetailModel();
		
        StructuredName nameData = new StructuredName();
        
        nameData.setName(name);
        model.setNameData(nameData);
		
		// A photo row is added only when a photo string is given.
		if (photo != null) {
	        Photo photoData = new Photo();
	        photoData.setFullPhoto(photo);
	        model.addDetailData(photoData);
		}
		
		for (int i=0; i<items.size(); i++) {
			ContactInfoItem item = items.get(i);
			// Null entries in the list are skipped.
			if (item == null)
				continue;
			
			String value = item.getValue();
			// 값이 비어 있거나 category가 31('ETC')인 항목은 추가하지 않음
			if (value.length() == 0 || item.getCategory() == 31) {
				continue;
			}
			
			int superCategory = item.getSuperCategory();
			// Super category picks the row kind: 10 phone, 20 email, 30 group, 40 organization, 50
			// nickname, 60 event, 70 note, 80 postal address. Any other value adds nothing. Where
			// a row has a primary flag, isRepresent maps to 1 or 0.
			switch (superCategory) {
				case 10 : {
					PhoneNumber data = new PhoneNumber();
					
					data.setPhoneNumber(value);
					data.setType(item.getDBCategory());
					data.setLabel(item.getLabel());
					data.setIsPrimary(item.isRepresent() ? 1 : 0);

					model.addDetailData(data);
					break;
				}
				
				case 20 : {
					Email data = new Email();

					data.setEmail(value);
					data.setType(item.getDBCategory());
					data.setLabel(item.getLabel());
					data.setIsPrimary(item.isRepresent() ? 1 : 0);
					
					model.addDetailData(data);
					break;
				}

				case 30 : {
					// 그룹 ID -200 은 즐겨찾기
					if (item.getGroupId() == -200L) {
						model.getContact().setFavorite(1);
					} else if ((item.getGroupId() > 0)) {
						GroupMembership data = new GroupMembership();
						
						data.setGroupId(item.getGroupId());
						
						model.addDetailData(data);
					}
					
					break;
				}
				
				case 40 : {
					// Organization rows store company, type and label, but no primary flag.
					Organization data = new Organization();
				
					data.setCompany(value);
					data.setType(item.getDBCategory());
					data.setLabel(item.getLabel());
					
					model.addDetailData(data);
					break;
				}
				
				case 50 : {
					// Nickname rows store only the value and the label.
					Nickname data = new Nickname();
					
					data.setNickName(value);
					data.setLabel(item.getLabel());
					
					model.addDetailData(data);
					break;
				}
				
				case 60 : {
					// Event rows also keep the item's date type.
					Event data = new Event();
					
					data.setEventDate(value);
					data.setEventDateType(item.getEventDateType());
					data.setType(item.getDBCategory());
					data.setLabel(item.getLabel());
					data.setIsPrimary(item.isRepresent() ? 1 : 0);
					
					model.addDetailData(data);
					break;
				}
				
				case 70 : {
					Note data = new Note();
					
					data.setNote(value);
					data.setLabel(item.getLabel());
					
					model.addDetailData(data);
					break;
				}
				
				case 80 : {
					PostalAddress data = new PostalAddress();
					
					data.setAddress(value);
					data.setType(item.getDBCategory());
					data.setLabel(item.getLabel());
					data.setIsPrimary(item.isRepresent() ? 1 : 0);
					
					model.addDetailData(data);
					break;
				}
			}
		}
		
		return model;
	}
	
	/**
	 * 연락처 수정시 이름, ContactInfoItem 이용해 수정하고자 하는 ContactDetailModel 객체 생성해서 리턴한다.
	 * 원본 photo 정보를 변경하지 않아야 하는 경우 photo를 null로 설정한다.   
	 */
	public final ContactDetailModel makeModifyContactDetailModel(long contactId, String name, String photo, ArrayList<ContactInfoItem> items, boolean isBackup) {
		// Checked before the stored contact is loaded, so a null list never reaches the store.
		if (items == null) {
			return null;
		}
		
		ContactDetailModel model = null;
		try {
			// A missing contact gives null. An exception also gives null, because model is still
			// unassigned when getContactDetail throws.
			model = AccountContactStore.getContactDetail(contactId);
			if (model == null) {
				return null;
			}
		} catch (Exception e) {
			return model;
		}
		
        // If there is no name row, one is created so that the name comparison below has a row to
        // compare against.
        StructuredName nameData = model.getNameData();
        if (nameData == null) {
        	nameData = new StructuredName();
        	model.setNameData(nameData);
        }
        
        // 이름에 변경이 있는 경우 수정된 이름으로 변경
        if (!name.equals(nameData.getName())) {
        	nameData.setName(name);
	        
	        // ID = 0 (로컬에만 저장되어 있는 이름정보)의 경우 editType을 NEW로 설정 
	        if (nameData.getId() == 0) {
	        	nameData.setEditType(1);
	        } else {
	        	nameData.setEditType(2);
	        }
        }
        
        // When isBackup is false, the photo argument is ignored and the stored photo rows are not
        // touched.
        if (isBackup) {
        	// 백업본으로 변경할때만 처리
        	// 전달된 사진 데이터로 수정 
	        if (model.getPhotoDataList() != null) {
	        	// Every stored photo row is first marked 3. If a photo is given, the row returned
	        	// by getPhotoData is changed to 2, or a new row marked 1 is added. With a null
	        	// photo, every stored photo row stays marked 3.
	        	for (ContactDataRow data : model.getPhotoDataList()) {
	        		data.setEditType(3);
	        	}
	        }
	        if (photo != null) {
		        Photo photoData = model.getPhotoData();
		        if (photoData == null) {
		        	photoData = new Photo();
		        	photoData.setEditType(1);
		        	model.addDetailData(photoData);
		        } else {
		        	photoData.setEditType(2);
		        }
		        
		        photoData.setFullPhoto(photo);
	        }
        }

        // These list references are taken once, before the loop, and items are matched against
        // them by row id.
        PrimaryDataList<PhoneNumber> originalPhoneList = model.getPhoneDataList();
        PrimaryDataList<Email> originalEmailList = model.getEmailDataList();
        ArrayList<GroupMembership> originalGroupList = model.getGroupMappingList();
        PrimaryDataList<Organization> originalOrgList = model.getOrganizationDataList();
        PrimaryDataList<Nickname> originalNicknameList = model.getNickNameDataList();
        PrimaryDataList<Event> originalEventList = model.getEventDataList();
        PrimaryDataList<Note> originalNoteList = model.getNoteDataList();
        PrimaryDataList<PostalAddress> originalAddressList = model.getAddressDataList();
        
        for (int i=0; i<items.size(); i++) {
			ContactInfoItem item = items.get(i);
			if (item == null)
				continue;
			
			String value = item.getValue();

			// editType: 1 = 추가(NEW), 2 = 수정(UPDATE), 3 = 삭제(DELETE)
			boolean isNew = false;
			// Worked cases: id -1 with value "010" and category 1 gives 1; id 5 with value ""
			// gives 3; id -1 with value "" is skipped; id 5 with a non-empty value and category
			// other than 31 gives 2. isNew is true only in the first case.
			int editType;
			if (item.getId() == -1L && value.length() != 0 && item.getCategory() != 31) {
				// 추가 모드인데 (그룹 선택의 경우도 포함) 현재 입력된 값이 비어있지 않고, category가 'ETC'가 아니면 추가 대상임
				editType = 1; 
				isNew = true;
			}
			else if (item.getId() != -1L && (value.length() == 0 || item.getCategory() == 31)) {
				// 현재 입력이 없거나 category가 'ETC'로 변경된 아이템은 삭제 대상 (edit type을 DELETE로 설정)
				editType = 3;
			}
			else if (item.getId() == -1L && (value.length() == 0 || item.getCategory() == 31)) {
				// 추가 모드인데 값이 없거나 category가 'ETC'로 설정된 경우 아무 동작도 하지 않음.
				continue;
			} else {
				editType = 2;
			}
			
			int superCategory = item.getSuperCategory();
			switch (superCategory) {
				case 10 : {
					if (isNew) {
						PhoneNumber newData = new PhoneNumber();
						newData.setEditType(editType);
						newData.setPhoneNumber(value);
						newData.setType(item.getDBCategory());
						newData.setLabel(item.getLabel());
						newData.setIsPrimary(item.isRepresent() ? 1 : 0);
						
						model.addDetailData(newData);
					} else {
						// With no stored phones, an item that has an id has nothing to match and
						// is ignored.
						if (originalPhoneList == null || originalPhoneList.size() <= 0) {
							break;
						}
	
						// Only the first stored row whose id equals the item id is used. If no row
						// matches, the item changes nothing.
						for (int j=0;  j<originalPhoneList.size(); j++) {
							PhoneNumber originalData = originalPhoneList.get(j);
							if (item.getId() != originalData.getId()) {
								continue;
							}
							
							boolean isSamePhone = true;
							if (originalData.getPhoneNumber() != null) {
								// Hyphens are removed from both sides, so "010-1234-5678" equals
								// "01012345678". A null stored number counts as the same.
								isSamePhone = (value.replaceAll("-", emptyString).equals(originalData.getPhoneNumber().replaceAll("-", emptyString)));
							}
							
							boolean isSameLabel = true;
							// The label is compared only when TextUtils2.isTrimEmpty is false for
							// the stored label.
							if (!TextUtils2.isTrimEmpty(originalData.getLabel())) {
								isSameLabel = item.getLabel().equals(originalData.getLabel());
							}
							
							if (isSamePhone && item.getDBCategory() == originalData.getType() && item.isRepresent() == (originalData.getIsPrimary() != 0) && isSameLabel) {
								// 업데이트 할 필요 없음
								break;
							}
							// The stored row is changed in place, and the item's value, type,
							// label and primary flag overwrite it, also for a delete.
							originalData.setEditType(editType);
							originalData.setPhoneNumber(value);
							originalData.setType(item.getDBCategory());
							originalData.setLabel(item.getLabel());
							originalData.setIsPrimary(item.isRepresent() ? 1 : 0);
							break;
						}
					}
					
					break;
				}
				
				case 20 : {
					if (isNew) {
						Email newData = new Email();

						newData.setEditType(editType);
						newData.setEmail(value);
						newData.setType(item.getDBCategory());
						newData.setLabel(item.getLabel());
						newData.setIsPrimary(item.isRepresent() ? 1 : 0);
						
						model.addDetailData(newData);
					} else {
						
						if (originalEmailList == null || originalEmailList.size() <= 0) {
							break;
						}
						
						for (int j=0; j<originalEmailList.size(); j++) {
							Email originalData = originalEmailList.get(j);
							if (item.getId() != originalData.getId()) {
								continue;
							}
							
							boolean isSameEmail = true;
							if (originalData.getEmail() != null) {
								// Compared exactly, with no hyphen stripping. Unlike the phone
								// case, the label check here is skipped only when the stored label
								// is null.
								isSameEmail = value.equals(originalData.getEmail());
							}

							boolean isSameLabel = true;
							if (originalData.getLabel() != null) {
								isSameLabel = item.getLabel().equals(originalData.getLabel());
							}
							
							if (!isSameEmail || item.getDBCategory() != originalData.getType() || item.isRepresent() != (originalData.getIsPrimary() != 0) || !isSameLabel) {
								originalData.setEditType(editType);
								originalData.setEmail(value);
								originalData.setType(item.getDBCategory());
								originalData.setLabel(item.getLabel());
								originalData.setIsPrimary(item.isRepresent() ? 1 : 0);
							}
							
							break;
						}
					}
					
					break;
				}

				case 30 : {
					if (isNew) {
						if (item.getGroupId() == -200L) {
							model.getContact().setFavorite(1);
						} else if (item.getGroupId() > 0) {
							GroupMembership newData = new GroupMembership();
							
							newData.setGroupId(item.getGroupId());
							newData.setEditType(editType);
							
							model.addDetailData(newData);
						}
					} else {
						// 그룹 ID가 -200 인 경우(즐겨찾기)와 그 외의 경우를 구분해서 처리한다.
						if (item.getGroupId() == -200L) {
							// Favorite is 1 only while the item's category is 30. For example, an
							// existing favorite item changed to category 31 sets it to 0.
							int isFavorite = (item.getCategory() == 30) ? 1 : 0;
							
							model.getContact().setFavorite(isFavorite);
						} else {
							// any group except 'favorite'
							if (editType == 3) {
								for (int j=0; j<originalGroupList.size(); j++) {
									GroupMembership originalData = originalGroupList.get(j);
									if (item.getId() != originalData.getId()) {
										continue;
									}
									
									originalData.setEditType(editType);
									break;
								}
							}
						}
					}
					
					break;
				}
				
				case 40 : {
					if (isNew) {
						// Before adding a row, the first stored row that still has edit type 0 and
						// blank data is reused. It is marked 2 and given the value through
						// setData, and no new row is added.
						boolean isRealNew = true;
						if (originalOrgList != null && originalOrgList.size() > 0) {
							for (int j=0; j<originalOrgList.size(); j++) {
								ContactDataRow originalData = originalOrgList.get(j);
								if (originalData.getEditType() != 0 || !TextUtils2.isTrimEmpty(originalData.getData())) {
									continue;
								}
								
								originalData.setEditType(2);
								originalData.setData(value);
								
								isRealNew = false;
								break;
							}
						}
						
						if (isRealNew == false) {
							break;
						}
						
						Organization newData = new Organization();

						newData.setEditType(editType);
						newData.setCompany(value);
						newData.setType(item.getDBCategory());
						newData.setLabel(item.getLabel());
						
						model.addDetailData(newData);
					} else {
						if (originalOrgList == null || originalOrgList.size() <= 0) {
							break;
						}
						
						for (int j=0; j<originalOrgList.size(); j++) {
							Organization originalData = originalOrgList.get(j);
							if (item.getId() != originalData.getId()) {
								continue;
							}
							
							// Only the company is compared, so a change to type or label alone
							// leaves the row unmarked.
							boolean isSameOrg = value.equals(originalData.getCompany());

							if (!isSameOrg) {
								originalData.setEditType(editType);
								originalData.setCompany(value);
								originalData.setType(item.getDBCategory());
								originalData.setLabel(item.getLabel());
							}
							
							break;
						}
					}
					
					break;
				}
				
				case 50 : {
					if (isNew) {
						// Same reuse rule as for organizations: a blank, unmarked stored nickname
						// row takes the value instead of a new row.
						boolean isRealNew = true;
						if (originalNicknameList != null && originalNicknameList.size() > 0) {
							for (int j=0; j<originalNicknameList.size(); j++) {
								ContactDataRow originalData = originalNicknameList.get(j);
								if (originalData.getEditType() != 0 || !TextUtils2.isTrimEmpty(originalData.getData())) {
									continue;
								}
								
								originalData.setEditType(2);
								originalData.setData(value);
								
								isRealNew = false;
								break;
							}
						}
						
						if (isRealNew == false) {
							break;
						}
						
						Nickname newData = new Nickname();
						
						newData.setEditType(editType);
						newData.setNickName(value);
						newData.setLabel(item.getLabel());
						
						model.addDetailData(newData);
					} else {
						if (originalNicknameList == null || originalNicknameList.size() <= 0) {
							break;
						}
						
						for (int j=0; j<originalNicknameList.size(); j++) {
							Nickname originalData = originalNicknameList.get(j);
							if (item.getId() != originalData.getId()) {
								continue;
							}
							
							// Only the nickname text is compared, so a change to the label alone
							// is not saved.
							boolean isSameNickname = value.equals(originalData.getNickName());

							if (!isSameNickname) {
								originalData.setEditType(editType);
								originalData.setNickName(value);
								originalData.setLabel(item.getLabel());
							}
							
							break;
						}
					}
					
					break;
				}
				
				case 60 : {
					if (isNew) {
						Event newData = new Event();
						
						newData.setEditType(editType);
						newData.setEventDate(value);
						newData.setEventDateType(item.getEventDateType());
						newData.setType(item.getDBCategory());
						newData.setLabel(item.getLabel());
						newData.setIsPrimary(item.isRepresent() ? 1 : 0);
						
						model.addDetailData(newData);
					} else {
						if (originalEventList == null || originalEventList.size() <= 0) {
							break;
						}
						
						for (int j=0; j<originalEventList.size(); j++) {
							Event originalEvent = originalEventList.get(j);
							if (item.getId() != originalEvent.getId()) {
								continue;
							}
							
							boolean isSameEvent = true;
							if (originalEvent.getEventDate() != null) {
								isSameEvent = value.equals(originalEvent.getEventDate());
							}
							
							boolean isSameLabel = true;
							if (originalEvent.getLabel() != null) {
								isSameLabel = item.getLabel().equals(originalEvent.getLabel());
							}
							
							// Date types are compared only as zero or non-zero. For example, 0 and
							// 2 differ, but 1 and 2 count as the same.
							boolean isSameDateType = ((item.getEventDateType() != 0) == (originalEvent.getEventDateType() != 0));

							if (!isSameEvent || item.getDBCategory() != originalEvent.getType() || item.isRepresent() != (originalEvent.getIsPrimary() != 0) || !isSameLabel || !isSameDateType) {
								originalEvent.setEditType(editType);
								originalEvent.setEventDate(value);
								originalEvent.setEventDateType(item.getEventDateType());
								originalEvent.setType(item.getDBCategory());
								originalEvent.setLabel(item.getLabel());
								originalEvent.setIsPrimary(item.isRepresent() ? 1 : 0);
							}
							
							break;
						}
					}
					
					break;
				}
				
				case 70 : {
					if (isNew) {
						// Same reuse rule as for organizations and nicknames, applied to a blank,
						// unmarked stored note row.
						boolean isRealNew = true;
						if (originalNoteList != null && originalNoteList.size() > 0) {
							for (int j=0; j<originalNoteList.size(); j++) {
								ContactDataRow originalData = originalNoteList.get(j);
								if (originalData.getEditType() != 0 || !TextUtils2.isTrimEmpty(originalData.getData())) {
									continue;
								}
								
								originalData.setEditType(2);
								originalData.setData(value);
							
								isRealNew = false;
								break;
							}
						}
						
						if (isRealNew == false) {
							break;
						}
						
						Note newData = new Note();
						
						newData.setEditType(editType);
						newData.setNote(value);
						newData.setLabel(item.getLabel());
						
						model.addDetailData(newData);
					} else {
						if (originalNoteList == null || originalNoteList.size() <= 0) {
							break;
						}
						
						for (int j=0; j<originalNoteList.size(); j++) {
							Note originalNote = originalNoteList.get(j);
							if (item.getId() != originalNote.getId()) {
								continue;
							}
							
							// Only the note text is compared.
							boolean isSameNode = value.equals(originalNote.getNote());

							if (!isSameNode) {
								originalNote.setEditType(editType);
								originalNote.setNote(value);
								originalNote.setLabel(item.getLabel());
							}
							
							break;
						}
					}
					
					break;
				}
				
				case 80 : {
					if (isNew) {
						PostalAddress newData = new PostalAddress();
						
						newData.setEditType(editType);
						newData.setAddress(value);
						newData.setType(item.getDBCategory());
						newData.setLabel(item.getLabel());
						newData.setIsPrimary(item.isRepresent() ? 1 : 0);
						
						model.addDetailData(newData);
					} else {
						if (originalAddressList == null || originalAddressList.size() <= 0) {
							break;
						}
						
						for (int j=0; j<originalAddressList.size(); j++) {
							PostalAddress originalAddress = originalAddressList.get(j);
							if (item.getId() != originalAddress.getId()) {
								continue;
							}
							
							boolean isSameAddr = true;
							if (originalAddress.getAddress() != null) {
								isSameAddr = value.equals(originalAddress.getAddress());
							}
							
							boolean isSameLabel = true;
							if (originalAddress.getLabel() != null) {
								isSameLabel = item.getLabel().equals(originalAddress.getLabel());
							}
							
							// Compared like email: exact address, plus type, primary flag, and the
							// label when the stored label is not null.
							if (!isSameAddr || item.getDBCategory() != originalAddress.getType() || item.isRepresent() != (originalAddress.getIsPrimary() != 0) || !isSameLabel) {
								originalAddress.setEditType(editType);
								originalAddress.setAddress(value);
								originalAddress.setType(item.getDBCategory());
								originalAddress.setLabel(item.getLabel());
								originalAddress.setIsPrimary(item.isRepresent() ? 1 : 0);
							}
							
							break;
						}
					}
				
					break;
				}
			}
        }
		
		// Returns the loaded model with its marks. Rows that no item touched keep the edit type
		// they were loaded with.
		return model;
	}
}
