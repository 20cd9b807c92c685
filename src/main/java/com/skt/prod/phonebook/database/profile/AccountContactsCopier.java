/*
 * Merges or copies contacts from one account into another by building ContentProviderOperation
 * batches and applying them through the contacts provider. The static mergeOemContacts folds OEM
 * raw contacts into the T account; the instance method copyAccountContactsList copies between any
 * two accounts and maps group ids first. Both loops look up a matching destination raw contact in
 * a RawContactIndex, then queue either modify operations for the match or insert operations for a
 * new contact. While queueing, they record photo work keyed by the operation's index, which their
 * apply helpers resolve from the batch results before clearing all per-batch maps. Destination
 * contacts that received merged data are then passed to DuplicateContactsMerger.hideContactsList.
 */
package com.skt.prod.phonebook.database.profile;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Pair;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.Cancelable;
import com.skt.prod.phonebook.activity.common.ProgressListener;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CaughtExceptionReporter;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.cache.RawContactIndex;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.DataRowFactory;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.model.ContactDataMerger;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.OemRawContact;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.image.PhotoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AccountContactsCopier {
	
	/**
	 * Tag for the Logger call made when a group membership has no mapped destination group.
	 */
	private static String	tag		= "";

	
	/**
	 * Read from the application instance when the copier is constructed; the instance methods use
	 * it for every resolver query and batch.
	 */
	private Context context			= TpdApplication.getInstance().getApplicationContext();

	
	
	/**
	 * OEM연락처를 T연락처로 merge 한다.
	 * @return merge된 T연락처 raw_contact_id 목록, T계정이 없으면 null
	 */
	static ArrayList<Long> mergeOemContacts(List<Long> oemContactsIdList, RawContactIndex contactsIndex, List<Integer> mergeDataList) throws Exception {
		
		if(!TAccountHelper.isExistTAccount()) {
			return null;
		}

		ArrayList<Long> resultTcontactsIdList = null;
		// T raw contact ids that have received merged OEM data; hideContactsList receives them at
		// the end.
		HashSet<Long> duplicatedT = new HashSet<Long>();
		
		HashMap<Long,OemRawContact> oemContactsMap;
		// A null id list means every mapped OEM contact; the null arguments are cast so that the
		// overload taking an Account and a HashSet is chosen.
		if(oemContactsIdList == null) {
			oemContactsMap = AccountContactStore.findOemContactsMappingMap((Account) null, (HashSet) null);
		} else {
			oemContactsMap = AccountContactStore.findOemContactsMappingMap(oemContactsIdList, null);
		}
		
		ContactDetailLoader detailLoader = new ContactDetailLoader();
		
		Account tAccount = TAccountHelper.getTAccount();
		
		// A caller may pass an index it already built; otherwise one is built over the T account.
		if(contactsIndex == null) {
			contactsIndex = new RawContactIndex(tAccount);
		}
		
		
		
		/*
		 * OEM연락처 mapping 정보에서 OEM연락처 목록을 읽어오고 oem연락처의 상세정보를 읽어와서 merge대상 데이터를 삽입시킨다.
		 */
		ContactDataMerger dataMerger;
		// A matched contact that adds more than this many rows causes pending operations to be
		// applied before its own are queued.
		int batchInsertCount = 50;   //배치삽입시 50개 단위
		
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		HashSet<Long> tContactsIdList = new HashSet<Long>();
		// Key is the index in operations where an insert begins; value is the OEM raw id whose
		// full photo is reloaded after the batch is applied.
		HashMap<Integer, Long> rawContactsIdToPhotoRawContactsId = new HashMap<Integer, Long>();  //사진 merge가 있는 operation의 pos값으로 rawcontacts id를 찾을 수 있다.
		
		// The apply helper reads new raw contact ids from the results at exactly these indexes.
		HashSet<Integer> postionOfInsertOperation = new HashSet<Integer>();  //insert된 operation을 담아둔다.(새롭게 추가된 raw_contacts id를 찾아야 하기 때문)
		
		
		for(Long oemRawID : oemContactsMap.keySet()) {
			
			OemRawContact oemRawcontact = oemContactsMap.get(oemRawID);
			Account oemAccount = new Account(oemRawcontact.getAccountName(), oemRawcontact.getAccountType());
			
			ContactDetailModel sourceModel = detailLoader.getContactsDetailInfo(oemRawID, oemAccount);
			if(sourceModel == null) {
				continue;
			}

			
			// A return of -100 skips the contact; any other nonzero value is the T raw contact to
			// merge into; 0 means no match, which leads to the insert branch.
			long findedRawContactIDT = contactsIndex.getDuplicateRawContactId(sourceModel, true);
			if(findedRawContactIDT == -100L) {
				continue;
			}

			ContactDetailModel destModel = null;
			
			if(findedRawContactIDT != 0) {
				
				tContactsIdList.add(findedRawContactIDT);
				// If this T contact already has pending operations, they are applied first, so
				// that the detail reloaded below reflects them.
				if(duplicatedT.contains(findedRawContactIDT) && operations.size() > 0) {  //현재 rawcontactId가 pending되었었으면 먼저 flush를 한다.
					applyOperationsAndWritePhotos(operations, rawContactsIdToPhotoRawContactsId, postionOfInsertOperation, tContactsIdList);
				} else {
					duplicatedT.add(findedRawContactIDT);
				}
				
				destModel = detailLoader.getContactsDetailInfo(findedRawContactIDT);
				
				dataMerger = new ContactDataMerger();
				dataMerger.setSourceContactDetail(destModel);
				
				// The merger is given the T account's custom groups.
				AccountContactStore tAccountStore = new AccountContactStore(TAccountHelper.getTAccount());
				dataMerger.setMergeTargetAccountGroupList(tAccountStore.getCustomGroupList());
				
				
				long newRawContactIDtoT = findedRawContactIDT;
				
				Cursor cursor = null;
				try {
					
					//OEM 연락처 Data row
					Uri uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, oemRawID);
					// The entity directory yields one row per data item of the OEM raw contact,
					// each carrying its MIMETYPE.
					uri = Uri.withAppendedPath(uri, RawContacts.Entity.CONTENT_DIRECTORY);
					cursor = TpdApplication.getInstance().getContentResolver().query(uri, null, null, null, null);

					while (cursor != null && cursor.moveToNext()) {
						
						String mime = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));

						// Mime types the factory does not know yield null and are ignored.
						ContactDataRow dataRow = DataRowFactory.create(mime);
						if(dataRow == null) {
							continue;
						}
						
						// When a mergeDataList is given, only rows whose mime type code is in it
						// are merged.
						if(mergeDataList != null) {
							if(!mergeDataList.contains(dataRow.getMimeType())) {
								continue;
							}
						}
										
						// In default mode, a photo row is used only if the destination has no
						// photo bytes. The full OEM photo becomes a new row with edit type 1, or
						// updates the existing photo with edit type 2. It is then written to the T
						// raw contact at once rather than through the batch.
						if(mergeDataList == null && dataRow.getMimeType() == 4) {  //photo
							if(destModel.getPhotoData() != null && destModel.getPhotoData().isExistPhotoByte()) {
								continue;  //이미 photo가 존재는 경우에는 skip
							} else {
								dataRow.fillFromDataCursor(cursor);
								Photo photo = (Photo)dataRow;
								if(photo.isExistPhotoByte()) {
									byte[] photoByte = AccountContactStore.loadOEMPhoto(oemRawID, true);
									if(photoByte != null && photoByte.length > 0) {  //사진정보가 없는경우가 있다.
										if(destModel.getPhotoData() == null) {
											photo.setFullPhoto(photoByte);
											photo.setEditType(1);
											destModel.addDetailData(dataRow);
										} else {
											destModel.getPhotoData().setFullPhoto(photoByte);
											destModel.getPhotoData().setEditType(2);
										}									
											
										AccountContactStore.writeDisplayPhoto(newRawContactIDtoT, photoByte);
									}
								}
							}
						} else {
						
							// Other rows are marked edit type 1, filled from the cursor, and
							// offered to the merger, which keeps only the rows that do not
							// duplicate data already in destModel.
							dataRow.setEditType(1);
							dataRow.fillFromDataCursor(cursor);
							
							dataMerger.addDataIfNotDuplicate(dataRow);
							
							// On a type 5 row marked primary, the data is normalized as a phone
							// number, and the primary flag is cleared unless TextUtils2 judges it
							// a mobile number.
							if(dataRow.getMimeType() == 5)
							{
								if(dataRow.getIsPrimary() == 1) {
									String phoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(dataRow.getData());
									boolean isPrimary =  TextUtils2.isMobilePhoneNumber(phoneNumber);
									
									if(!isPrimary) {
										dataRow.setIsPrimary(0); //mobile phoneNumber가 아닌 경우에는 primary가 아니다.			
									}			
								}
							} 
						}
					}
				} finally {		
					if (cursor != null) {
						cursor.close();
					}
				}

				
				ArrayList<ContactDataRow> rowList = dataMerger.getAddingDataList();
				// Pending operations from earlier contacts are applied before this large merge is
				// queued.
				if(rowList.size() > batchInsertCount) {  //batch insert 한다.
					applyOperationsAndWritePhotos(operations, rawContactsIdToPhotoRawContactsId, postionOfInsertOperation, tContactsIdList);
				}
				
				// The accepted rows are appended to the destination model, and
				// operationCreateModifyContacts then turns that model into operations.
				for(ContactDataRow row : rowList) {
					destModel.addDetailData(row);
				}

				AccountContactStore.operationCreateModifyContacts(destModel, operations);
				
			} else {  //insert
			
				// Inserts happen only in default mode; with a mergeDataList, OEM contacts that
				// have no match are left out.
				if(mergeDataList == null) {  //default mode만 photo 적용된다.
				
					if(sourceModel.getPhotoData() != null) {
						Photo photo = (Photo)sourceModel.getPhotoData();
						
						if(photo.isExistPhotoByte()) {
							
							// The full-size photo is loaded into the source model before the
							// insert operations are built from it.
							byte[] photoByte = AccountContactStore.loadOEMPhoto(sourceModel.getContact().getRawContactId(), true);
							if(photoByte != null && photoByte.length > 0) {  //사진정보가 없는경우가 있다.
									photo.setFullPhoto(photoByte);
							}					
						}				
					}
				
					if(sourceModel.getDataList().size() > batchInsertCount) {  //먼저 flush한다.
						if(operations.size() > 0) {
							applyOperationsAndWritePhotos(operations, rawContactsIdToPhotoRawContactsId, postionOfInsertOperation, tContactsIdList);
						}
					}
					
					// Photo rows are recorded only on API 14 and above. The key is
					// operations.size() before the insert is appended, which is the index of its
					// first operation. The apply helper parses the new raw contact id from the
					// result URI at that index.
					if(DeviceInfo.SDK_VERSION >= 14) {
						if(sourceModel.getPhotoData() != null) {
							rawContactsIdToPhotoRawContactsId.put(operations.size(), sourceModel.getContact().getRawContactId());
						}
					}
					
					// Recorded before appending; for example, with 3 queued operations the insert
					// starts at index 3.
					postionOfInsertOperation.add(operations.size());  //insert에 대한 postion값은 담아둔다.(들어가면서 postion은 증가한다.)
					
					//oem연락처는 detail정보를 세팅해서 삽입해준다.
					AccountContactStore.operationCreateInsertContacts(sourceModel, tAccount, operations, oemRawID, true);	
				}
				
			} 
			
			
			if(operations.size() > 400) {
				applyOperationsAndWritePhotos(operations, rawContactsIdToPhotoRawContactsId, postionOfInsertOperation, tContactsIdList);
			}
			
			// Every iteration ends by applying whatever it queued, so each contact's operations
			// form their own batch. Recorded positions therefore always count from 0.
			if(operations.size() > 0) {
				applyOperationsAndWritePhotos(operations, rawContactsIdToPhotoRawContactsId, postionOfInsertOperation, tContactsIdList);
			}
		}
		
		
		
		if(operations.size() > 0) {
			applyOperationsAndWritePhotos(operations, rawContactsIdToPhotoRawContactsId, postionOfInsertOperation, tContactsIdList);
		}
		
		
		// Every T contact that received OEM data is passed to the merger to be hidden.
		DuplicateContactsMerger merger = new DuplicateContactsMerger();
		merger.hideContactsList(new ArrayList<Long>(duplicatedT), false);
		
		// The result holds the matched T ids plus the ids parsed from insert results, in HashSet
		// order.
		resultTcontactsIdList = new ArrayList<Long>(tContactsIdList);
		
		return resultTcontactsIdList;
		
	}
	
	
	
	/**
	 * Applies the batch, then walks the results by index. Insert positions add the new raw contact
	 * id to tContactsIds. Photo positions reload the OEM full photo and write it as the display
	 * photo of the new raw contact.
	 */
	private static void applyOperationsAndWritePhotos(ArrayList<ContentProviderOperation> operations, HashMap<Integer, Long> rawContactsIdToPhotoRawContactsId, HashSet<Integer> postionOfInsertOperation, HashSet<Long> tContactsIds) {
		try {
			ContentProviderResult[] results =  TpdApplication.getInstance().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
			int size = results.length;
			for(int i=0; i< size; i++) {
				
				if(postionOfInsertOperation.contains(i)) {  //insert되는 operation그룹에 속하는 포지션인지 검사
					tContactsIds.add(ContentUris.parseId(results[i].uri));  //새로 insert된 raw_contacts의 id를 반환값에서 얻어낸다.
				}
				
				// The map value is the OEM source id; the result URI gives the destination id.
				if(rawContactsIdToPhotoRawContactsId.containsKey(i)) {
					
					long newRawContactIDforPhoto = ContentUris.parseId(results[i].uri);
					long photoRawContactID  = rawContactsIdToPhotoRawContactsId.get(i);

					//photo
					byte[] photoByte = AccountContactStore.loadOEMPhoto(photoRawContactID, true);	
					if(photoByte != null && photoByte.length > 0) {  //사진정보가 없는경우가 있다.
						AccountContactStore.writeDisplayPhoto(newRawContactIDforPhoto, photoByte);
					}
					
				}
			}
		} catch (Exception e) {
		} finally {
			// Any exception is swallowed, and the finally block clears all three per-batch
			// collections either way, so the next batch again starts at index 0; tContactsIds is
			// not cleared because it accumulates the result.
			operations.clear();
			rawContactsIdToPhotoRawContactsId.clear();
			postionOfInsertOperation.clear();
		}
	}
	
	
	
	
	/**
	 * Copies the listed source raw contacts, or all mapped ones when the list is null, into
	 * destAccount. Each contact either merges into a matching destination contact or is inserted.
	 * The return value is the number of source contacts that loaded successfully.
	 */
	public final int copyAccountContactsList(Account sourceAccount, List<Long> oemContactsIdArray, Account destAccount, ProgressListener listener, Cancelable cancelable, boolean notiLater, boolean sdkUpgrading) throws Exception {
		
		int copyCount = 0;
		
		HashSet<Long> duplicatedT = new HashSet<Long>();
		ContactDetailLoader detailLoader = new ContactDetailLoader();
		
		List<Long> oemContactsIdArrayTemp;
		
		if(oemContactsIdArray == null) {
			HashMap<Long,OemRawContact> oemContactList = AccountContactStore.findOemContactsMappingMap(sourceAccount);
			oemContactsIdArrayTemp = new ArrayList<Long>(oemContactList.keySet());
		} else {
			oemContactsIdArrayTemp =oemContactsIdArray;
		}
		
		// The duplicate index is built over the destination account, so matches are found only
		// there.
		RawContactIndex contactsIndex = new RawContactIndex(destAccount);
		
		
		// Raw contact id stored by the last applyCopyBatch; it is fed to the index after a flush.
		long lastRawContactsId = AccountPreferences.getInstance().getLastSyncedRawContactId();
		
		/*
		 * OEM연락처 mapping 정보에서 OEM연락처 목록을 읽어오고 oem연락처의 상세정보를 읽어와서 merge대상 데이터를 삽입시킨다.
		 */
		ContactDataMerger dataMerger;
		int batchInsertCount = 50;   //배치삽입시 50개 단위
		
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		HashMap<Integer, Pair<Long,Long>> rawContactsIdToPhotoRawContactsId = new HashMap<Integer, Pair<Long,Long>>();  //사진 merge가 있는 operation의 pos값으로 rawcontacts id를 찾을 수 있다.
		HashMap<Long, Pair<Long,Long>> rawContactsIdToPhotoRawContactsId2 = new HashMap<Long, Pair<Long,Long>>();  //수정 대상 raw_contact_id 기준 사진 정보
		ArrayList<Long> tContactsIdList = new ArrayList<Long>();
		
		
		// Progress starts at 0 of the total; each loop pass then reports the 1-based count,
		// skipped contacts included.
		listener.doProgress(0, oemContactsIdArrayTemp.size());
		
		
		/*
		 * 그룹 아이디를 가져온다.
		 */
		HashMap<Long, Long> groupIdMap = mapGroupIds(sourceAccount, destAccount);
		
		boolean insertedFlag = false;
		
		// Trimmed names of contacts queued for insertion in the current batch; a repeat name
		// forces a flush so the index can see the earlier insert.
		ArrayList<String> groupNamesForBatchInsert = new ArrayList<String>();
		
		int countTemp = 0;
		for(Long oemRawID : oemContactsIdArrayTemp) {
			
			// On cancel, the loop returns the count so far without applying pending operations.
			if(cancelable != null) {
				if(cancelable.isCanceled()) {
					return copyCount;
				}
			}
			
			countTemp++;
			listener.doProgress(countTemp);
			
			ContactDetailModel sourceModel = detailLoader.getContactsDetailInfoForCopy(oemRawID, sourceAccount);
			if(sourceModel == null) {
				continue;
			}
			
			// Counted once the source loads, whether it ends up inserted or merged.
			copyCount++;
			
			//보류중이던 데이터가 있으면 insert는 한다.(duplicate 여부는 체크 안함)
			
			String name = "";
			// Contacts without a usable name share the empty string, so a second nameless new
			// contact in one batch also triggers a flush.
			if(sourceModel.getNameData() != null) {
				if(!TextUtils2.isTrimEmpty(sourceModel.getNameData().getName())) {
					String fullName = sourceModel.getNameData().getName();
					name = fullName == null ? "" : fullName.trim();
				}
			}
			
			if(groupNamesForBatchInsert.contains(name)) { //같은 이름이 이번 batch에 이미 있으면 먼저 flush한다.
				applyCopyBatch(operations, rawContactsIdToPhotoRawContactsId, rawContactsIdToPhotoRawContactsId2, sourceAccount, tContactsIdList);
				groupNamesForBatchInsert.clear();
				insertedFlag = true;
			}
			
			// After any flush, the id read before it is added to the index, and the value
			// applyCopyBatch just stored is read again; a flush at the end of one pass takes
			// effect at the start of the next.
			if(insertedFlag) {
				contactsIndex.add(lastRawContactsId);
				insertedFlag = false;
				lastRawContactsId = AccountPreferences.getInstance().getLastSyncedRawContactId();
			}
			
			
			
			// 0 means no destination match; any other value is the destination raw contact id.
			long findedRawContactIDT = contactsIndex.getDuplicateRawContactId(sourceModel, false);
			if(findedRawContactIDT != 0) {
				// Flushes pending operations when they already touch this destination contact.
				if(duplicatedT.contains(findedRawContactIDT) && operations.size() > 0) {  //현재 rawcontactId가 pending되었었으면 먼저 flush를 한다.
					applyCopyBatch(operations, rawContactsIdToPhotoRawContactsId, rawContactsIdToPhotoRawContactsId2, sourceAccount, tContactsIdList);
					groupNamesForBatchInsert.clear();
					insertedFlag = true;
				}
			}
			
			ContactDetailModel destModel = null;
			
			if(findedRawContactIDT == 0) {
				
				// A new contact starts from an empty model, and its name is reserved for this
				// batch.
				destModel = new ContactDetailModel();
				
				groupNamesForBatchInsert.add(name);
				
			} else {
				
				//loading하기
				destModel = detailLoader.getContactsDetailInfoForCopy(findedRawContactIDT, destAccount);
				
			}
						
			if(destModel != null) {
			
				dataMerger = new ContactDataMerger();
				dataMerger.setSourceContactDetail(destModel);
				
				AccountContactStore tAccountStore = new AccountContactStore(destAccount);
				dataMerger.setMergeTargetAccountGroupList(tAccountStore.getCustomGroupList());
									
				if(findedRawContactIDT != 0) {
					// The id is recorded so the contact can be hidden at the end when the
					// destination is the current account.
					duplicatedT.add(findedRawContactIDT);
				}
				
				//photo
				Iterator<ContactDataRow> iter = sourceModel.getDataList().iterator();
				while(iter.hasNext()) {
				
					ContactDataRow dataRow = iter.next();

					// The photo copies only when the destination lacks photo bytes. When the
					// source is the T account and has a photo key, the full photo is read from the
					// PhotoLoader2 file.
					if(dataRow.getMimeType() == 4) {  //photo
						if(destModel.getPhotoData() != null && destModel.getPhotoData().isExistPhotoByte()) {
							continue;  //이미 photo가 존재는 경우에는 skip
						} else {
							
							Photo photo = (Photo)dataRow;
							if(photo.isExistPhotoByte()) {
								byte[] photoByte =null;
								
								//T연락처에서 복사하는 경우 대응
								if(TAccountHelper.getTAccount().equals(sourceAccount) && sourceModel.getPhotoData().getPhotoKey() != 0) {
									photoByte = PhotoLoader2.getInstance().readFullFromFile(PhotoSource.CONTACT, sourceModel.getPhotoData().getPhotoKey());
								}

								// Otherwise, or if that file read gave nothing, the OEM full photo
								// for the source raw id is used.
								if(photoByte == null || photoByte.length == 0) {
									photoByte = AccountContactStore.loadOEMPhoto(oemRawID, true);
								}
								
								if(photoByte != null && photoByte.length > 0) {  //사진정보가 없는경우가 있다.
									
									if(destModel.getPhotoData() == null) {
										photo.setFullPhoto(photoByte);
										photo.setEditType(1);
										destModel.addDetailData(dataRow);
									} else {
										destModel.getPhotoData().setFullPhoto(photoByte);
										destModel.getPhotoData().setEditType(2);
									}
									
									// On API 14 and above, photo work for a matched contact is
									// keyed by its destination raw id. For a new contact it is
									// keyed by the index where its insert begins. Both store the
									// source raw id and photo key.
									if(DeviceInfo.SDK_VERSION >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
										if(findedRawContactIDT != 0) {
											rawContactsIdToPhotoRawContactsId2.put(findedRawContactIDT, new Pair<Long,Long>(sourceModel.getContact().getRawContactId(), sourceModel.getPhotoData().getPhotoKey()));
										} 
										else {
											rawContactsIdToPhotoRawContactsId.put(operations.size(), new Pair<Long,Long>(sourceModel.getContact().getRawContactId(), sourceModel.getPhotoData().getPhotoKey()));
										}
									}	
								}
							}
						}
					} else {
					
						// Non-photo rows are marked edit type 1 before the merger filters out
						// duplicates.
						dataRow.setEditType(1);
						
						//groupid 맵핑
						if(dataRow.getMimeType() == 14) {
							// Membership rows are repointed to the destination group from
							// mapGroupIds; unmapped ones are logged and keep their source group
							// id.
							GroupMembership groupMemership = (GroupMembership)dataRow;
							if(groupIdMap.containsKey(groupMemership.getGroupId())) {
								groupMemership.setGroupId(groupIdMap.get(groupMemership.getGroupId()));
							} else {
								Logger.e(tag, "No group name as : " + groupMemership.getTitle());
							}
						}
						
						dataMerger.addDataIfNotDuplicate(dataRow);
						
						// Primary demotion of non-mobile phone rows applies only when the
						// destination is the T account.
						if(TAccountHelper.getTAccount().equals(destAccount)) {  //파라미터 기준 판단
							if(dataRow.getMimeType() == 5)
							{
								if(dataRow.getIsPrimary() == 1) {
									String phoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(dataRow.getData());
									boolean isPrimary =  TextUtils2.isMobilePhoneNumber(phoneNumber);
									
									if(!isPrimary) {
										dataRow.setIsPrimary(0); //mobile phoneNumber가 아닌 경우에는 primary가 아니다.			
									}			
								}
							}
						}
					}
				}

				ArrayList<ContactDataRow> rowList = dataMerger.getAddingDataList();
				// Uses >= here: a contact adding 50 or more rows flushes pending operations first.
				if(rowList.size() >= batchInsertCount) {  //batch insert 한다.
					if(operations.size() > 0) {
						applyCopyBatch(operations, rawContactsIdToPhotoRawContactsId, rawContactsIdToPhotoRawContactsId2, sourceAccount, tContactsIdList);
						groupNamesForBatchInsert.clear();
						insertedFlag = true;
					}
				}
				
				for(ContactDataRow row : rowList) {
					destModel.addDetailData(row);
				}

				
				if(findedRawContactIDT != 0) {
					AccountContactStore.operationCreateModifyContacts(destModel, operations);
				} else {
					
					// The source name is copied only for new inserts; a matched contact keeps its
					// own.
					destModel.setNameData(sourceModel.getNameData());  //최초 insert인경우에만 name을 copy한다.

					AccountContactStore.operationCreateInsertContacts(destModel, destAccount, operations, oemRawID, sdkUpgrading);
				}
				
				// With notiLater, the source raw id is queued, and applyCopyBatch deletes those
				// source contacts after the batch applies.
				if(notiLater) {
					tContactsIdList.add(oemRawID);
				}
				
				// Flushes when more than 400 operations are pending, or on every 30th source id
				// read; the second check needs at least one pending operation.
				if(operations.size() > 400) {
					applyCopyBatch(operations, rawContactsIdToPhotoRawContactsId, rawContactsIdToPhotoRawContactsId2, sourceAccount, tContactsIdList);
					groupNamesForBatchInsert.clear();
					insertedFlag = true;
				} else if(countTemp%30 == 0) { //일정 contact 마다 중간 저장 수행
					if(operations.size() > 0) {
						applyCopyBatch(operations, rawContactsIdToPhotoRawContactsId, rawContactsIdToPhotoRawContactsId2, sourceAccount, tContactsIdList);
						groupNamesForBatchInsert.clear();
						insertedFlag = true;
					}
				}
			}
		}
		
		// Applies whatever remains after the loop.
		if(operations.size() > 0) {
			applyCopyBatch(operations, rawContactsIdToPhotoRawContactsId, rawContactsIdToPhotoRawContactsId2, sourceAccount, tContactsIdList);
			groupNamesForBatchInsert.clear();
		}
		
		
		// Duplicates are hidden only when the destination is the current account.
		if(TAccountHelper.getCurrentAccount().equals(destAccount)) {
			DuplicateContactsMerger merger = new DuplicateContactsMerger();
			merger.hideContactsList(new ArrayList<Long>(duplicatedT), false);
		}
		
		return copyCount;
	}


	
	
	/**
	 * source <-> destination그룹 id를 맵핑해준다.
	 */
	private HashMap<Long, Long> mapGroupIds(Account sourceAccount, Account destAccount) throws Exception {
		
		// Reads the non-deleted groups of both accounts from the summary URI in one query, then
		// maps each source group id to a destination id.
		HashMap<Long, Long> groupIdsMap = new HashMap<Long, Long>();
		AccountContactStore store = new AccountContactStore(destAccount);
		
		ArrayList<GroupModel> groupList = new ArrayList<GroupModel>();
		ArrayList<GroupModel> groupListOtherAccount = new  ArrayList<GroupModel>();
		
		Cursor cursor = null;
		
		try {
			cursor = context.getContentResolver().query(Groups.CONTENT_SUMMARY_URI,
					new String[] { Groups._ID, Groups.TITLE, Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE, Groups.SUMMARY_COUNT },
					Groups.DELETED + " = ? AND ((" + Groups.ACCOUNT_NAME + " = ? AND " + Groups.ACCOUNT_TYPE + " = ?) " +
							"OR (" + Groups.ACCOUNT_NAME + " = ? AND " + Groups.ACCOUNT_TYPE + " = ?))",
					new String[] { "0", sourceAccount.name, sourceAccount.type, destAccount.name, destAccount.type }, null);
			
			while (cursor != null && cursor.moveToNext()) {
				
				long id = cursor.getLong(cursor.getColumnIndex(Groups._ID));
				String title = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
				String accountName = cursor.getString(cursor.getColumnIndex(Groups.ACCOUNT_NAME));
				String accountType = cursor.getString(cursor.getColumnIndex(Groups.ACCOUNT_TYPE));
				
				// Titles that are empty after trimming are ignored; the rest are trimmed before
				// being compared.
				if(!TextUtils2.isTrimEmpty(title)) {
					
					title = title.trim();
					GroupModel group = new GroupModel();
					group.setId(id);
					group.setTitle(title);
					// Source groups count only when SUMMARY_COUNT is above 0; if both accounts are
					// the same, every row lands in this branch.
					if(sourceAccount.name.equals(accountName) && sourceAccount.type.equals(accountType)) {
						if (cursor.getLong(cursor.getColumnIndex(Groups.SUMMARY_COUNT)) > 0) {
							groupList.add(group);
						}
					} else {
						groupListOtherAccount.add(group);
					}
				}
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		//그룹 이름 비교해서 새로운 그룹만들어주기
		long groupOtherId = 0;
		boolean existed = false;
		// Each source group maps to the first destination group with an equal title, or else to a
		// newly inserted custom group. For example, source {3:"Family" with 2 members, 4:"Work"
		// with 0} and destination {10:"Family"} give {3→10}.
		for(GroupModel groupModel : groupList) {
			existed = false;
			for(GroupModel groupModelOther : groupListOtherAccount) {
				if(groupModel.getTitle().equals(groupModelOther.getTitle())) {
					existed = true;
					groupIdsMap.put(groupModel.getId(), groupModelOther.getId());
					break;
				}
			}
			
			if(!existed) {
				long groupId = groupModel.getId();
				groupOtherId = store.insertCustomGroup(groupModel);
				groupIdsMap.put(groupId, groupOtherId);
			}
		}
		return groupIdsMap;
	}
	
	
	/**
	 * Applies the copy batch, writes the queued photos, and deletes the queued source contacts. It
	 * then stores the newest OEM raw contact id of the T account as the last synced id.
	 */
	private void applyCopyBatch(ArrayList<ContentProviderOperation> operations, HashMap<Integer, Pair<Long,Long>> rawContactsIdToPhotoRawContactsId, HashMap<Long, Pair<Long,Long>> rawContactsIdToPhotoRawContactsId2, Account sourceAccount, ArrayList<Long> tContactsIds) {
		try {
			

			ContentProviderResult[] results =  context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
			int size = results.length;
			for(int i=0; i< size; i++) {
				
				// Photos for inserts: the new id comes from the result at the recorded index. A
				// nonzero photo key reads the file first, and the OEM photo is the fallback.
				if(rawContactsIdToPhotoRawContactsId.containsKey(i)) {
					
					Pair<Long,Long> photoDataPair = rawContactsIdToPhotoRawContactsId.get(i);
					long newRawContactIDforPhoto = ContentUris.parseId(results[i].uri);
					byte[] photoByte = null;
					
					if(photoDataPair.second != 0) {
						photoByte =  PhotoLoader2.getInstance().readFullFromFile(PhotoSource.CONTACT, photoDataPair.second);
					}
						
					if(photoByte == null || photoByte.length == 0) {
						photoByte =  AccountContactStore.loadOEMPhoto(photoDataPair.first, true);
					}
							
					if(photoByte != null && photoByte.length > 0) {  //사진정보가 없는경우가 있다.
						AccountContactStore.writeDisplayPhoto(newRawContactIDforPhoto, photoByte);	
					}
					
				}
			}
			
			// Keys of this map are destination raw ids of matched contacts, so their photos are
			// written straight to those ids without needing results.
			for(long sourceRawContactId : rawContactsIdToPhotoRawContactsId2.keySet()) {
				Pair<Long,Long> photoDataPair = rawContactsIdToPhotoRawContactsId2.get(sourceRawContactId);
				byte[] photoByte = null;
				
				if(photoDataPair.second != 0) {
					photoByte =  PhotoLoader2.getInstance().readFullFromFile(PhotoSource.CONTACT, photoDataPair.second);
				}
				
				if(photoByte == null || photoByte.length == 0) {
					photoByte =  AccountContactStore.loadOEMPhoto(photoDataPair.first, true);
				}
						
				if(photoByte != null && photoByte.length > 0) {  //사진정보가 없는경우가 있다.
					AccountContactStore.writeDisplayPhoto(sourceRawContactId, photoByte);	
				}
			}
			
			// Source deletion runs only if the batch returned results. It also deletes calendar
			// events when the source is the T account and the current account is not the T
			// contact, and it goes through ContactCache when the source is the current account.
			if(results.length > 0) {
				if(tContactsIds.size() > 0) {
					if(TAccountHelper.getTAccount().equals(sourceAccount) && !TAccountHelper.isCurrentAccountTContact()) {
						CalendarEventSync.deleteEvents(tContactsIds);
					}
					
					if(TAccountHelper.getCurrentAccount().equals(sourceAccount)) {
						ContactCache.getInstance().deleteContact(tContactsIds, 5);
					} else {
						AccountContactStore store = new AccountContactStore(sourceAccount);
						store.deleteContact(tContactsIds, 5);
					}
				}
			}
			// Runs after every successful apply, whatever the destination; copyAccountContactsList
			// reads this value after each flush.
			OemContactSync oemContact = new  OemContactSync();
			long lastRawContactId = oemContact.getOemRawContactsIdLatest(TAccountHelper.getTAccount());
			AccountPreferences.getInstance().setLastSyncedRawContactId(lastRawContactId);
		} catch (SQLiteException se) {
			CaughtExceptionReporter.handleCopyMoveException(se);
			throw se;
		} catch (Exception e) {
			CaughtExceptionReporter.handleCopyMoveException(e);
		} finally {
			// All four collections are cleared even on failure, so queued source ids from a failed
			// batch are not deleted later.
			operations.clear();
			rawContactsIdToPhotoRawContactsId.clear();
			rawContactsIdToPhotoRawContactsId2.clear();
			tContactsIds.clear();
		}
	}
	
	
	
	
	/**
	 * Returns 0 for a null account.
	 */
	public final int getAccountContactsCount(Account sourceAccount) {
		
		int count = 0;
		
		if(sourceAccount == null) {
			return count;
		}
		
		// For the current account the cached list size is used; if that throws, the provider query
		// below is used instead.
		if(sourceAccount.equals(TAccountHelper.getCurrentAccount())) {
			try {
				return ContactCache.getInstance().getContactListImmediately().size();
			} catch (Exception e) {
			}
		}
		
		Cursor cursor = null;
		
		try {
			
			// Account name and type go in as URI query parameters; rows with DELETED = 0 are
			// counted.
			Uri uri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(RawContacts.ACCOUNT_NAME, sourceAccount.name).appendQueryParameter(RawContacts.ACCOUNT_TYPE, sourceAccount.type).build();
			cursor = context.getContentResolver().query(uri, new String[] { RawContacts._ID }, RawContacts.DELETED + " = 0", null, null);
			// An empty cursor leaves the count at 0.
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return count;
	}
	
	
}
