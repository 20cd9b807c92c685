package com.skt.prod.phonebook.sync.server;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.skt.prod.comm.lib.database.calllog.RawGroupStore;
import com.skt.prod.comm.lib.database.model.ContactGroup;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.cache.RawContactIndex;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.model.ContactDataMerger;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.profile.ContactDetailLoader;
import com.skt.prod.phonebook.database.profile.DuplicateContactsMerger;
import com.skt.prod.phonebook.database.profile.OemContactSync;
import com.skt.prod.phonebook.sync.server.icloud.ContactsClient;
import com.skt.prod.phonebook.sync.server.vcard.ExtendedProperty;
import com.skt.prod.phonebook.sync.server.vcard.PhotoProperty;
import com.skt.prod.phonebook.sync.server.vcard.VCard;
import com.skt.prod.phonebook.util.VCardContactConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.http.auth.AuthenticationException;

/**
 * 서버 주소록의 v-card를 단말 계정 주소록으로 복사하고, 중복된 연락처는 병합한다.
 */
public final class ServerContactSync {

    
	private static String tag = "";
	
	public static ServerContactSync getInstance(){
		
		return ServerContactSyncHolder.instance;
	}
	
	/**
	 * vCards are fetched 10 URLs per request. A batch is applied when it passes 400 operations,
	 * when one contact adds 50 or more rows, or at the progress interval check in syncContacts.
	 */
	private static final int BASE_VCARD_QUERY_LIMIT = 10;
	private static final int BASE_DB_APPLY_BATCH_SIZE = 400;
	private static final int BASE_DB_APPLY_ONCE_INSERT_LIMIT = 50;
	private static final int BASE_DB_APPLY_PHOTO_INTERVAL = 30;
	
	private int progress;
	private int successCount;
	/**
	 * Contacts counted in successCount whose operations still wait in the batch.
	 */
	private int pendingCount;
	private int contactTotal;
	private String authenticatedId;
	private String password;
	private ContactsClient client;
	private ArrayList<String> contactUrls;
    
    
	/**
	 * 인증정보로 contact url 목록을 조회해 인증을 확인하고, 성공하면 인증정보를 저장한다.
	 * 
	 * @param id
	 * @param password
	 * @return 인증 성공 여부
	 */
	public final boolean checkAuthentication(String id, String password) throws IOException{
		
		if(TextUtils2.isEmpty(id) || TextUtils2.isEmpty(password))
			return false;
		
		if(client == null)
			client = new ContactsClient();
		
		// The id and password are stored only if the URL list is fetched without
		// AuthenticationException. That list is kept for getContactCount and startSync.
		client.setCredentials(id, password);
		
		try {
		    
			contactUrls = client.getContactUrlList();
			this.authenticatedId = id;
			this.password = password;
			return true;
			
		} catch (AuthenticationException e) {
		}
		
		return false;
	}
	
	
	/**
	 * 동기화할 v-card 갯수
	 */
	public final int getContactCount(){
		
		// -1 means no URL list was fetched yet, unlike 0, which means an empty list.
		if(contactUrls == null)
			return -1;
		
		return contactUrls.size();
	}
	
	
	/**
	 * Authenticated id
	 */
	public final String getAuthenticatedId(){
		
		return authenticatedId;
	}
	
	
	/**
	 * Sync server virtual address book to local phone raw_contacts db table.
	 * 
	 * returns synced count
	 */
	public final int startSync(final Account account, final SyncProgressListener progressListener){
		
		// 인증정보가 없으면 401
		if(TextUtils2.isEmpty(authenticatedId) || TextUtils2.isEmpty(password) || client == null)
			return 401;
		
		// Counters restart on every call, and progressListener is used without a null check.
		progress = 0;
		successCount = 0;
		pendingCount = 0;
		progressListener.onSyncProgress(progress, getContactCount());
		
		try{
			
			//하나씩 동기화 작업.
			HashMap<String, Long> groupIdMemberIdMap = new HashMap<String, Long>();
			
			//그룹목록가져오기.
			ArrayList<VCard> folderList = client.getGroupList();
			long rawGroupId;
			// Each server group is looked up by title or created. Every member UUID is mapped to
			// that raw group id for the vCard converter.
			if(folderList != null)
				for(VCard card : folderList){

					final String group = card.getFormattedName().getValue();
					
					// 그룹 추가(그룹이 없으면, 생성한다.)
					final RawGroupStore rawGroupStore = new RawGroupStore(account);
					final ContactGroup contactGroup = rawGroupStore.getRawGroupByTitle(group);
					if(contactGroup != null){
						
						rawGroupId = contactGroup.getId();
						
					}else{
						
						rawGroupId = rawGroupStore.insertRawGroup(group);
					}
					
					// 추가한 그룹 멤버 정보 map을 생성
					if(rawGroupId != 0){

						List<ExtendedProperty> memberUrlExtendeds = card.getExtendedPropertyList("X-ADDRESSBOOKSERVER-MEMBER");

						if(memberUrlExtendeds != null){

							for(ExtendedProperty memberUrlExtended : memberUrlExtendeds){

								// The first 9 characters (the length of "urn:uuid:") are dropped.
								// A member listed in several groups keeps only the last group put.
								groupIdMemberIdMap.put(memberUrlExtended.getValue().substring("urn:uuid:".length()), rawGroupId);
							}
						}
					}
				}
			
			if(contactUrls == null)
				contactUrls = client.getContactUrlList();
			
			// An empty server list returns 0 without touching local data.
			if(contactUrls == null || contactUrls.size() <= 0)
				return successCount;
			
			contactTotal = contactUrls.size();
			
			syncContacts(account, groupIdMemberIdMap, progressListener);
			
		}catch(Exception e){
			
			successCount -= pendingCount;
		}
		
		// Any exception in the group or contact steps ends the sync, and the count of contacts
		// written so far is returned: those whose batch was not applied are left out.
		return successCount;
	}
	
	
	/**
	 * Copies server vCards into the account. Each card is merged into a duplicate raw contact
	 * found by the index, or inserted as a new one. Duplicates that received data are hidden at
	 * the end.
	 */
	private void syncContacts(Account account, HashMap<String, Long> groupIdMemberIdMap, SyncProgressListener progressListener) throws IOException, AuthenticationException, RemoteException, OperationApplicationException{
		
		//중복검사 수행했다는것은 중복된것이 있다는것. 각 저장된 rawContactId리스트를 한번에 숨기기 처리 위해 사용.
		HashSet<Long> hideRawContactIds = new HashSet<Long>();
		ContactDetailLoader detailLoader = new ContactDetailLoader();
        final RawContactIndex rawContactIndex = new RawContactIndex(account);
        // After each applied batch, the id held here is handed to the index and then replaced with
        // the value the batch saved, so rows from that batch take part in later duplicate checks.
        long lastRawContactId = AccountPreferences.getInstance().getLastSyncedRawContactId();
		
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// 현재 batch에 추가된 신규 contact 이름
		ArrayList<String> waitingForPhotoWriteScopedName = new ArrayList<String>();
		// 신규 contact의 photo uri (operation index 기준)
		HashMap<Integer, String> waitingListPhotoUri = new HashMap<Integer, String>();
		// 기존 contact의 photo uri (rawContactId 기준)
		HashMap<Long, String> waitingListGroupPhotoUri = new HashMap<Long, String>();
		// batch 적용 후 중복검사 index를 갱신하기 위한 표시
		boolean batchApplied = false;
		
		// 이번 Sync의 작업 단위는 vCardQueryLimit(multigetLimit) 단위
		for(int i = 0; i < contactUrls.size(); i+=BASE_VCARD_QUERY_LIMIT){
			
			// With 25 URLs the chunks are 10, 10 and 5.
			int vCardQueryLimit = Math.min(contactUrls.size() - i, BASE_VCARD_QUERY_LIMIT);
			
			// 이번 Sync의 작업 단위인 i부터 vCardMultigetLimit개수의 contactUrlList를 가져온다.
			List<String> urls = contactUrls.subList(i, i+vCardQueryLimit);
			ArrayList<VCard> cards;
			try{
				cards = client.getContactList(urls);
			}catch(Exception e){
				// A chunk that cannot be fetched ends the loop; pending operations are still applied below.
				break;
			}
			
			if(cards != null){
				for(VCard card : cards){
					
					ContactDetailModel convertedModel = VCardContactConverter.createContactDetailModelFromVCard(card, groupIdMemberIdMap);
					if(convertedModel == null){
						
						successCount++;
						progressListener.onSyncProgress(Math.max(successCount, progress), contactTotal);
						continue;
					}


					String scopedName = "";
					if(convertedModel.getNameData() != null && !TextUtils2.isTrimEmpty(convertedModel.getNameData().getName()))
						scopedName = convertedModel.getNameData().getName().trim();
					
					// 같은 이름이 현재 batch에 있으면 먼저 batch를 적용한다.
					if(waitingForPhotoWriteScopedName.contains(scopedName)){
						
						// Flushing here lets the duplicate check below see the earlier insert with
						// the same name.
						applyBatchCopy(operations, waitingListPhotoUri, waitingListGroupPhotoUri);
						waitingForPhotoWriteScopedName.clear();
						batchApplied = true;
					}
					
                    //중복검사 처리
                    if(batchApplied){
                        
                        rawContactIndex.add(lastRawContactId);
                        batchApplied = false;
                        lastRawContactId = AccountPreferences.getInstance().getLastSyncedRawContactId();
                    }

				    //중복검사
					final long duplicateRawContactId = rawContactIndex.getDuplicateRawContactId(convertedModel, false);
					// A duplicate that was already merged in this run gets the pending operations
					// applied first, so the detail loaded next includes that merge.
					if(duplicateRawContactId != 0 && hideRawContactIds.contains(duplicateRawContactId) && operations.size() > 0){
						
						applyBatchCopy(operations, waitingListPhotoUri, waitingListGroupPhotoUri);
						waitingForPhotoWriteScopedName.clear();
						batchApplied = true;
					}
					
					
					ContactDetailModel duplicateContact = null;
					if(duplicateRawContactId != 0){

						duplicateContact = detailLoader.getContactsDetailInfoForCopy(duplicateRawContactId, account);
						
						
					}else{
						
						//duplicateContact 없으면 새거 생성한다.
						duplicateContact = new ContactDetailModel();
						// Only new contacts are tracked by name; merges into existing contacts are
						// not.
						waitingForPhotoWriteScopedName.add(scopedName);
					}
					
					
					
					if(duplicateContact != null){
						
						ContactDataMerger merger = new ContactDataMerger();
						merger.setSourceContactDetail(duplicateContact);
						merger.setMergeTargetAccountGroupList(new AccountContactStore(account).getCustomGroupList());
						
						if(duplicateRawContactId != 0){
							
							hideRawContactIds.add(Long.valueOf(duplicateRawContactId));
						}

						
						for(ContactDataRow row : convertedModel.getDataList()){
							
							row.setEditType(1);
							
							//중복체크 수행
							merger.addDataIfNotDuplicate(row);
						}

						
						final ArrayList<ContactDataRow> addingRows = merger.getAddingDataList();
						
						// A contact that brings 50 or more rows flushes the pending batch first,
						// so it starts a fresh batch.
						if(addingRows.size() >= BASE_DB_APPLY_ONCE_INSERT_LIMIT && operations.size() > 0){
							
							applyBatchCopy(operations, waitingListPhotoUri, waitingListGroupPhotoUri);
							waitingForPhotoWriteScopedName.clear();
							batchApplied = true;
						}
						
						for(ContactDataRow row : addingRows)
							duplicateContact.addDetailData(row);
						
						boolean hasPhotoData = false;
						if(duplicateContact.getPhotoData() != null && duplicateContact.getPhotoData().isExistPhotoByte())
							hasPhotoData = true;
						
						if(!hasPhotoData){

							PhotoProperty photoProp = card.getPhoto();
							if(photoProp != null){
							    
								// A photo is queued only when the merged contact has no photo
								// bytes. A new contact is keyed by operations.size() before its
								// inserts are added. applyBatchCopy reads the raw contact id from
								// the result at that index, so its first operation must be the raw
								// contact insert.
								if(duplicateRawContactId != 0)
									waitingListGroupPhotoUri.put(duplicateRawContactId, photoProp.getPhotoURI());
								else
									waitingListPhotoUri.put(Integer.valueOf(operations.size()), photoProp.getPhotoURI());
							}
						}
						

						//중복 체크한 것
						if(duplicateRawContactId != 0){
							
							AccountContactStore.operationCreateModifyContacts(duplicateContact, operations);
							
						}else{

                            //중복되지 않은 새로 생성
                            duplicateContact.setNameData(convertedModel.getNameData());               
                            AccountContactStore.operationCreateInsertContacts(duplicateContact, account, operations, -1, true);
						}
						
						// progress grows by 10 per chunk, so progress % 30 == 0 holds for every
						// third chunk (progress 0, 30, 60…). Within such a chunk, every contact
						// flushes the pending batch.
						if(operations.size() > BASE_DB_APPLY_BATCH_SIZE || (progress % BASE_DB_APPLY_PHOTO_INTERVAL == 0 && operations.size() > 0) ){
							
						    applyBatchCopy(operations, waitingListPhotoUri, waitingListGroupPhotoUri);
						    waitingForPhotoWriteScopedName.clear();
						    batchApplied = true;
						}
					}
					
					
					successCount++;
					if(!operations.isEmpty())
						pendingCount++;
					// The reported value is the larger of the contacts handled and the chunk
					// progress.
					progressListener.onSyncProgress(Math.max(successCount, progress), contactTotal);
				}
			
				progress += BASE_VCARD_QUERY_LIMIT;
				
				// The value is capped at the total: with 25 URLs the last chunk reports 25, not
				// 30.
				progressListener.onSyncProgress(Math.min(contactTotal, progress), contactTotal);
			}
		}
		
		//끝나기전 루틴.
		if(operations.size() > 0){
			
			applyBatchCopy(operations, waitingListPhotoUri, waitingListGroupPhotoUri);
			waitingForPhotoWriteScopedName.clear();
		}
		
		// Duplicates are hidden in one call, and only when syncing into the current account.
		if(TAccountHelper.getCurrentAccount().equals(account))
			new DuplicateContactsMerger().hideContactsList(new ArrayList<Long>(hideRawContactIds), false);
	}
	
	
	/**
	 * batch를 적용한 뒤 대기중인 photo를 다운로드해서 저장한다.
	 * 
	 * @param operations
	 * @param waitingListPhotoUri
	 * @param waitingListGroupPhotoUri
	 */
	public final void applyBatchCopy(ArrayList<ContentProviderOperation> operations, HashMap<Integer, String> waitingListPhotoUri, HashMap<Long, String> waitingListGroupPhotoUri) throws RemoteException, OperationApplicationException{
		
		// The operations and both photo maps are cleared in finally even when applyBatch throws. A
		// failed batch is dropped and its failure passed on, which ends the sync. A failure after the
		// batch was applied, while storing photos, is not passed on.
		boolean applied = false;
		try{
		    
			final ContentResolver resolver = TpdApplication.getInstance().getContentResolver();
			final ContentProviderResult[] result = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
			applied = true;
			pendingCount = 0;

			int i = 0;
			for(ContentProviderResult res : result){
				
				// i is the operation index, which matches the keys stored in waitingListPhotoUri.
				if(waitingListPhotoUri.containsKey(i)){
				    
					final String photoUri = waitingListPhotoUri.get(i);

					final long id = ContentUris.parseId(res.uri);
					if(!TextUtils2.isEmpty(photoUri)){
					    
						//원격서버에서 v-card로 photo다운로드
						final byte[] photoBytes = client.getPhotoData(photoUri);
						if(photoBytes != null){
							
							//photo insert.
							AccountContactStore.writeDisplayPhoto(id, photoBytes);
						}
					}
				}
				
				i++;
			}
			
			// Keys here are raw contact ids of existing contacts. A photo that cannot be
			// downloaded is skipped.
			for(Long groupId : waitingListGroupPhotoUri.keySet()){

				String uri = waitingListGroupPhotoUri.get(groupId);
				if(TextUtils2.isEmpty(uri))
					continue;

				byte[] groupImage = client.getPhotoData(uri);
				if(groupImage == null){
                    
					continue;

				}else{

				    AccountContactStore.writeDisplayPhoto(groupId, groupImage);
				}
			}
			
			// syncContacts reads this saved id to extend the duplicate index after each batch.
			AccountPreferences.getInstance().setLastSyncedRawContactId(new OemContactSync().getOemRawContactsIdLatest(TAccountHelper.getTAccount()));
			
		}catch (Exception e) {
			if(!applied)
				throw e;
		}finally{
			
			operations.clear();
			waitingListPhotoUri.clear();
			waitingListGroupPhotoUri.clear();
		}
	}
}
