/*
 * Finds and keeps three kinds of contact-cleanup candidates: duplicate groups, similar groups and
 * needless contacts. Duplicate groups are raw contacts filed under the same key of the name map
 * that also share a number or email. Similar groups are named raw contacts linked by a shared
 * mobile number or email. Needless contacts are current-account contacts missing a name, a phone
 * number or both. loadData is driven by a load task; it reads raw contacts and their phone, email
 * and name rows through the ContentResolver, builds all three lists with frequent cancellation
 * checks, and swaps them into the singleton under dataLock. The doClean methods merge, hide, show
 * or delete chosen entries, trim the cached lists, recount and persist the counts, and pause
 * server sync while they run. Task start, forced restart and cancellation go through taskLock and
 * the server-sync manager's restart-after-sync flag.
 */
package com.skt.prod.phonebook.business.cleancontacts;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.support.v4.util.LongSparseArray;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.Cancelable;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.common.ProgressListener;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.business.cleancontacts.model.AccountWithDataSet;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;
import com.skt.prod.phonebook.business.cleancontacts.model.RawContactData;
import com.skt.prod.phonebook.business.event.CleanContactManager;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.data.AggregationSuggestion;
import com.skt.prod.phonebook.database.model.CleanContactsModel;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.profile.CalendarEventSync;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.database.profile.DuplicateContactsMerger;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CleanContactsManager implements CacheClearable {

	// 각 타입별 연락처 개수
	private int duplicateCount;
	/**
	 * Cached sizes, refreshed only by updateGroupCount. getGroupCount reads them without taking
	 * dataLock.
	 */
	private int similarCount;
	/**
	 * Unlike the other two counts, this one counts contacts, not groups.
	 */
	private int needlessCount;

	// 연락처 정리 수행 중 여부
	private volatile boolean cleaningInProgress = false;

	// 연락처 정리 데이터
	ArrayList<CleanContactGroup> duplicateGroups ;
	/**
	 * loadData replaces all three lists at once under dataLock, and the doClean methods trim them
	 * in place. Outside callers get copies through getGroupCloneData.
	 */
	ArrayList<CleanContactGroup> similarGroups ;
	ArrayList<CleanContactGroup> needlessGroups ;

	/**
	 * Read once when the singleton is built, so the application instance must already exist at
	 * that moment.
	 */
	private Context appContext = TpdApplication.getInstance().getApplicationContext();

	// 로딩 중 취소 위해 남겨 놓은 로딩 태스크
	com.skt.prod.phonebook.business.cleancontacts.CleanContactsLoadTask loadTask = null;

	private static String sLogTag = "";

	// lock
	static final Object dataLock = new Object();
	/**
	 * dataLock guards the group lists and their counts. taskLock guards loadTask, so a task cannot
	 * be started, replaced or cancelled while another thread is inspecting it.
	 */
	static final Object taskLock = new Object();

	/**
	 * Becomes true as soon as the singleton's constructor has run. Callers can test it to see
	 * whether getInstance has already been touched.
	 */
	public static boolean sIsInitialized = false;

	/**
	 * Starts with empty lists and zero counts, so the getters return empty results until the first
	 * loadData finishes.
	 */
	private CleanContactsManager(){
		duplicateGroups = new ArrayList<CleanContactGroup>();
		similarGroups = new ArrayList<CleanContactGroup>();
		needlessGroups = new ArrayList<CleanContactGroup>();
		duplicateCount = 0;
		similarCount = 0;
		needlessCount = 0;
		sIsInitialized = true;
	}

	/**
	 * Set by the doClean methods for the length of a merge, hide or delete. It is volatile so
	 * other threads see the change without locking, and clearCache also resets it to false.
	 */
	public final boolean isCleaningContacts() {
		return cleaningInProgress;
	}

	/**
	 * The instance is created on the first getInstance call, when the JVM initialises this holder
	 * class. Class initialisation makes that creation happen once, even with concurrent callers.
	 */
	static class InstanceHolder {
		static final CleanContactsManager instance = new CleanContactsManager();
	}


	// Holder 클래스에서 사용하는 생성자
	CleanContactsManager(byte unused) {
		// Only delegates to the private constructor, so both paths reset the same state.
		this();
	}

	/**
	 * Every caller shares this one manager, along with its cached lists and its load task.
	 */
	public static CleanContactsManager getInstance(){
		return InstanceHolder.instance;
	}

	/**
	 * Empties all three lists, zeroes the counts and drops the cleaning flag in one dataLock
	 * block. Any exception is swallowed, so callers can use it as a best-effort reset.
	 */
	@Override
	public final void clearCache() {
		try{
			synchronized (dataLock){
				duplicateGroups.clear();
				similarGroups.clear();
				needlessGroups.clear();
				updateAllCounts();
				cleaningInProgress = false;
			}
		}catch (Exception e){}
	}

	// type - 0: 중복, 1: 유사, 2: 불필요
	public final ArrayList<CleanContactGroup> getGroupCloneData(int type){
		ArrayList<CleanContactGroup> data = null;

		// A new list is built on each call, so callers can reorder or remove items without
		// changing the cached list. The CleanContactGroup objects inside are the same references,
		// not copies. A type outside 0 to 2 yields an empty list.
		ArrayList<CleanContactGroup> result = new ArrayList<CleanContactGroup>();

		switch (type){
		case 0:
			data = duplicateGroups;
			break;
		case 1:
			data = similarGroups;
			break;
		case 2:
			data = needlessGroups;
			break;
		}

		if(data != null){
			result.addAll(data);
		}
		return result;
	}

	/**
	 * Returns the cached count, not the live list size, and 0 for an unknown type. Callers must
	 * see updateGroupCount run after any list change.
	 */
	public final int getGroupCount(int type){
		int count = 0;
		switch (type){
		case 0:
			count = duplicateCount;
			break;
		case 1:
			count = similarCount;
			break;
		case 2:
			count = needlessCount;
			break;
		}
		return count;
	}

	/**
	 * Callers hold dataLock so the counts match the lists they were taken from.
	 */
	final void updateAllCounts() {
		updateGroupCount(0);
		updateGroupCount(1);
		updateGroupCount(2);
	}

	private void updateGroupCount(int type){
		switch (type){
		case 0:
			if(duplicateGroups == null)
				duplicateCount = 0;
			else
				duplicateCount = duplicateGroups.size();
			break;
		case 1:
			if(similarGroups == null)
				similarCount = 0;
			else
				similarCount = similarGroups.size();
			break;
		case 2:
			// 불필요 연락처는 그룹 수가 아닌 연락처 수
			needlessCount = 0;
			// Sums group sizes. For example, a no-name group of 3 and a no-phone group of 5 give
			// 8.
			for(CleanContactGroup group : needlessGroups){
				needlessCount += group.size();
			}
			break;
		}
	}

	/**
	 * Example: 4 duplicate groups and 2 similar groups give 6, whatever the needless count is.
	 */
	public final int getGroupCountSum(){
		// 불필요 연락처는 합계에서 제외
		return duplicateCount + similarCount;
	}

	/**
	 * Runs the merge on the caller's thread and keeps the cleaning flag set until the finally
	 * block. Any exception is rethrown after sync blocking is lifted and the flag is cleared.
	 */
	public final void doCleanDuplicateContacts(int type, ArrayList<CleanContactsModel> delDataList, ProgressListener listener, int syncType){
		// Server sync is told to stop before the merge touches contacts. The finally block lifts
		// that stop even if the merge throws.
		ServerSyncManager2.getInstance().stopAllSyncAfterProcessingResult();
		cleaningInProgress = true;
		try {
			DuplicateContactsMerger merger = new DuplicateContactsMerger();
			merger.mergeContacts(delDataList, listener, syncType);
			// The post-clean step takes the same list as the merge and runs only after
			// mergeContacts has returned normally.
			merger.doPostCleanDuplicateProcess(delDataList);

			synchronized (dataLock ) {
				// removeAll drops list entries equal to items in delDataList. A type is recounted
				// only when something was actually removed.
				boolean needUpdate = duplicateGroups.removeAll(delDataList);
				if(needUpdate)
					updateGroupCount(0);

				needUpdate = similarGroups.removeAll(delDataList);
				if(needUpdate)
					updateGroupCount(1);
			}

			// The stored counts and the sum passed to CleanContactManager come from the counts
			// just refreshed under dataLock.
			AccountPreferences.getInstance().setCleanContactDuplicateListCount(getGroupCount(0));
			AccountPreferences.getInstance().setCleanContactSimilarListCount(getGroupCount(1));

			CleanContactManager.setCount(getGroupCountSum());
			CleanContactManager.setTime(Calendar.getInstance().getTimeInMillis());

			// A full reload is requested for after the next server sync, because the merge can
			// change groups beyond the ones removed here.
			ServerSyncManager2.getInstance().setNeedRestartLoadCleanDataTaskAfterServerSync(true);

			RefreshScheduler.getInstance().reloadContactList();

			// Other screens are told through a local broadcast that the clean data changed. The
			// null check skips the broadcast if no application instance exists.
			if (TpdApplication.getInstance() != null){
				Intent intent = new Intent("com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA");
				BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
			}
		}
		catch (Exception ex){
			throw ex;
		}
		finally {
			ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
			cleaningInProgress = false;
		}
	}

	// syncType - 0: 숨기기, 1: 보이기, 2: 삭제
	public final void doCleanNeedlessContacts(int type, HashMap<AccountWithDataSet, ArrayList<Long>> delDataList, int syncType){
		// Applies hide (0), show (1) or delete (2) to each account's list of raw contact ids, and
		// pauses server sync meanwhile. Ids of the current account go through ContactCache, and
		// ids of other accounts go through a merger or an account-specific store. Only delete
		// trims needlessGroups. Hide and show leave the cached groups unchanged.
		ServerSyncManager2.getInstance().stopAllSyncAfterProcessingResult();
		cleaningInProgress = true;
		try{
			for(AccountWithDataSet account : delDataList.keySet()){
				ArrayList<Long> idList = delDataList.get(account);

				if(syncType == 0){
					// Current-account contacts are changed through ContactCache, so its in-memory
					// copy stays in step. Other accounts are changed directly through the merger.
					if(TAccountHelper.getCurrentAccount().equals(account)){
						ContactCache.getInstance().hideContact(idList, true);
					}else{
						DuplicateContactsMerger merger = new DuplicateContactsMerger();
						merger.hideContactsList(idList, true);
					}	
				} else if (syncType == 1) {
					if(TAccountHelper.getCurrentAccount().equals(account)){
						ContactCache.getInstance().hideContact(idList, false);
					}else{
						DuplicateContactsMerger merger = new DuplicateContactsMerger();
						merger.hideContactsList(idList, false);
					}	
				} else if (syncType == 2){
					// Calendar events are deleted first, and only for the T account, while the raw
					// contact ids still refer to existing contacts.
					if(TAccountHelper.getTAccount().equals(account))
						CalendarEventSync.deleteEvents(idList);
					if(TAccountHelper.getCurrentAccount().equals(account)){
						ContactCache.getInstance().deleteContact(idList, 8);
					}else{
						AccountContactStore contactStore = new AccountContactStore(account);
						contactStore.deleteContact(idList, 8);
					}

					synchronized (dataLock) {
						// Removing an item shifts the next one into the current index.
						// Decrementing j, and i for emptied groups, keeps the loop from skipping
						// it. For example, removing the item at index 2 of 4 means the old index-3
						// item is checked next at index 2.
						for(int i = 0; i < needlessGroups.size(); i++){
							CleanContactGroup group = needlessGroups.get(i);

							for(int j = 0; j < group.size(); j++){
								CleanContact data = group.getCleanContactData(j);
								if(idList.contains(data.getRawContactId())){
									group.removeCleanContactData(j);
									j--;
								}
							}

							// A group left with no contacts is dropped, so the UI never shows an
							// empty category.
							if(group.size() == 0){
								needlessGroups.remove(i);
								i--;
							}
						}
					}
				}
			}

			synchronized (dataLock) {
				// Only the count for the passed type is refreshed, yet the needless count is
				// persisted next whatever type was passed.
				updateGroupCount(type);
			}

			AccountPreferences.getInstance().setCleanContactNeedlessListCount(getGroupCount(2));

			// Only delete asks for a full reload after server sync. Hide and show keep the current
			// grouping.
			if (syncType == 2)
				ServerSyncManager2.getInstance().setNeedRestartLoadCleanDataTaskAfterServerSync(true);

		}catch (Exception ex){
			throw ex;
		}
		finally {
			ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
			cleaningInProgress = false;
		}
	}

	/**
	 * A null cancelable means the work cannot be cancelled. That lets the grouping methods run
	 * without a task.
	 */
	private static boolean isCanceled(Cancelable cancelable) {
		return cancelable != null && cancelable.isCanceled();
	}

	// 이름이 있는 연락처를 휴대전화 번호/이메일 기준으로 묶는다
	private boolean groupSimilarContacts(Cancelable cancelable, LongSparseArray<CleanContact> cleanDatas, List<CleanContact> dataList, ArrayList<CleanContactGroup> groups, ArrayList<AggregationSuggestion> suggestionList) {
		// Links named raw contacts that share any mobile number or email, then keeps groups that
		// hold two raw contacts of one account or span more than one contact id. Groups already
		// covered by aggregation exceptions are then filtered out, and each kept group gets a
		// groupType. Returns false as soon as cancellation is seen, and the caller then keeps the
		// previous lists.
		if (isCanceled(cancelable))return false;

		// Maps each mobile number or email string to the set of raw contact ids that carry it. A
		// number and an email are separate keys even if their text is equal.
		HashMap<String, HashSet<Long>> contactsMap = new HashMap<String, HashSet<Long>>();

		// 이름이 빈 문자열이 아닌 대상으로 폰번호/이메일 목록을 생성
		for(CleanContact dataModel : dataList){
			// Contacts whose name is blank after trimming are skipped here. buildNeedlessGroups
			// handles them instead.
			if (TextUtils2.isTrimEmpty(dataModel.getName())) continue;
			if(dataModel.getMobilePhoneSet().size() > 0){
				for(String mobileNumber : dataModel.getMobilePhoneSet()){
					if(contactsMap.containsKey(mobileNumber)){
						contactsMap.get(mobileNumber).add(dataModel.getRawContactId());
					} else{
						HashSet<Long> set = new HashSet<Long>();
						set.add(dataModel.getRawContactId());
						contactsMap.put(mobileNumber, set);
					}
					if (isCanceled(cancelable))return false;
				}
			}
			for(String email : dataModel.getEmailSet()){
				if(contactsMap.containsKey(email)){
					contactsMap.get(email).add(dataModel.getRawContactId());

				} else{
					HashSet<Long> set = new HashSet<Long>();
					set.add(dataModel.getRawContactId());
					contactsMap.put(email, set);
				}
				if (isCanceled(cancelable))return false;
			}

			if (isCanceled(cancelable))return false;
		}

		// 같은 raw contact를 공유하는 집합들을 하나의 그룹으로 합친다
		Collection<HashSet<Long>> valueSets = contactsMap.values();
		// Single-pass union of overlapping id sets. For example, number A holds {1,2} and email x
		// holds {2,3}. {1,2} is stored first. Then id 2 is found already used, so the stored set
		// and {2,3} are merged into {1,2,3}, which replaces it. groupUsedRawIdList lets the scan
		// skip sets whose ids are all new.
		HashSet<HashSet<Long>> groupSetList = new HashSet<HashSet<Long>>();
		HashSet<Long> groupUsedRawIdList = new HashSet<Long>();
		for(HashSet<Long> values : valueSets){
			if(values.size() <= 1)
				continue;
			// A set equal to one already stored adds nothing new, for example two contacts that
			// share both a number and an email.
			if(groupSetList.contains(values))
				continue;

			HashSet<HashSet<Long>> checkDuplicateSetList = new HashSet<HashSet<Long>>();
			for(Long rawId : values ){
				if(groupUsedRawIdList.contains(rawId)){
					for(HashSet<Long> groupSetItem : groupSetList ){
						if(groupSetItem.contains(rawId)){
							checkDuplicateSetList.add(groupSetItem);
							break;
						}
					}
				}
			}
			// The current set joins the stored sets that overlap it. A size above one means at
			// least one overlap was found and a merge is needed.
			checkDuplicateSetList.add(values);
			if(checkDuplicateSetList.size() > 1){
				HashSet<Long> mergedData = new HashSet<Long>();
				for(HashSet<Long> duplicatedListItem : checkDuplicateSetList){
					mergedData.addAll(duplicatedListItem);
					groupSetList.remove(duplicatedListItem);
					// Merged sources are emptied after their ids have been copied, so they cannot
					// be matched again later in the pass.
					duplicatedListItem.clear();
				}
				groupSetList.add(mergedData);
				groupUsedRawIdList.addAll(mergedData);
			} else{
				groupSetList.add(values);
				groupUsedRawIdList.addAll(values);
			}

			checkDuplicateSetList.clear();
		}

		contactsMap.clear();

		groupUsedRawIdList.clear();

		Iterator<HashSet<Long>> iter = groupSetList.iterator();
		boolean duplicate = false;

		HashSet<AccountWithDataSet> alreadyCheckedAccountList = new HashSet<AccountWithDataSet>();
		HashSet<Long> groupContactIDList = new HashSet<Long>();
		while (iter.hasNext()) {

			HashSet<Long> valueList = iter.next();

			CleanContactGroup groupItem = new CleanContactGroup();
			HashSet<String> mobileSet = new HashSet<String>();
			HashSet<String> emailSet = new HashSet<String>();

			// 같은 계정이 두 번 나오거나 contact id가 둘 이상일 때만 정리 대상
			duplicate = false;
			// Example: raw ids 1 and 2 in different accounts, both under contact 10, are already
			// aggregated, so the group is skipped. The same pair in one account, or under contacts
			// 10 and 11, qualifies.
			for(Long rawContactId : valueList){
				if (isCanceled(cancelable))return false;
				CleanContact dataModel = cleanDatas.get(rawContactId);

				if(alreadyCheckedAccountList.contains(dataModel.getAccount())){
					duplicate = true;
					break;
				}
				alreadyCheckedAccountList.add(dataModel.getAccount());

				if(!groupContactIDList.contains(dataModel.getContactId())){
					groupContactIDList.add(dataModel.getContactId());
				}
				if(groupContactIDList.size() > 1){
					duplicate = true;
					break;
				}
			}

			alreadyCheckedAccountList.clear();
			groupContactIDList.clear();

			if(!duplicate){
				valueList.clear();
				continue;
			}

			// These sets collect the aggregation-fail log ids of suggestions touching this group,
			// one set per suggestion type (0 goes to the first). The error flags mark types where
			// the suggestions cannot describe this group exactly.
			HashSet<Long> excludeMergeAppleIDList = new HashSet<Long>();
			HashSet<Long> excludeMergeTAccountIDList = new HashSet<Long>();

			boolean appleAggreError = false;
			boolean tAccountAggreError = false;

			for(Long rawContactId : valueList){
				if (isCanceled(cancelable))return false;
				CleanContact dataModel = cleanDatas.get(rawContactId);

				boolean hasAppleSuggestion = false;
				boolean hasTAccountSuggestion = false;
				// Suggestions are scanned only while at least one type may still match.
				if(!appleAggreError || !tAccountAggreError){
					for(AggregationSuggestion aggreItem : suggestionList ){
						if(aggreItem.getSuggested() && aggreItem.getRawContactId() == rawContactId.longValue()) {
							int suggestedType = aggreItem.getSuggestedType();
							long field2 = aggreItem.getAggregationFailLogId();
							boolean isAdded = false;
							if(suggestedType == 0) {
								hasAppleSuggestion = true;
								// A log id is checked only the first time it is seen in this
								// group. If any suggested entry with that id lies outside the
								// group, that type's flag is set.
								if(!excludeMergeAppleIDList.contains(field2)){
									excludeMergeAppleIDList.add(field2);
									isAdded = true;
								}
							} else {
								hasTAccountSuggestion = true;
								if(!excludeMergeTAccountIDList.contains(field2)){
									excludeMergeTAccountIDList.add(field2);
									isAdded = true;
								}
							}

							if(isAdded) { //새로 append 된 경우만 target이 있는지 확인 하면 된다...
								for(AggregationSuggestion aggreExceptionItem : suggestionList ){
									if(aggreExceptionItem.getAggregationFailLogId() == field2 && aggreExceptionItem.getSuggested()
											&& !valueList.contains(aggreExceptionItem.getRawContactId())) { //없다 = 그룹에 속하지 않은 target 있다....
										if(suggestedType == 0){
											appleAggreError = true;
										} else {
											tAccountAggreError = true;
										}
										break;
									}
								}
							}
						}
					}
				}
				// A member with no suggestion of a type rules that type out. So a flag stays false
				// only when every member has a suggestion of that type and all of them stay inside
				// the group.
				if(!hasAppleSuggestion) appleAggreError = true;
				if(!hasTAccountSuggestion) tAccountAggreError = true;

				// groupType - 1: 이메일 중복, 2: 번호 중복, 3: 번호와 이메일 모두 중복
				if(groupItem.groupType != 3){
					// 폰번호중에 겹치는것이 있는지 검색
					for(String mobileNumber : dataModel.getMobilePhoneSet()){
						// groupType records what the members share with the earlier members: 1
						// email, 2 number, 3 both. Example: A has number n and email e, B has n,
						// giving 2. Then C has e, which moves 2 to 3. Once it is 3, further checks
						// stop.
						if(mobileSet.contains(mobileNumber)){
							if(groupItem.groupType == 1){
								groupItem.groupType = 3;
							} else {
								groupItem.groupType = 2;
							}
							break;
						}
					}
					if(groupItem.groupType != 3){
						for(String email : dataModel.getEmailSet()){
							if(emailSet.contains(email)){
								if(groupItem.groupType == 2){
									groupItem.groupType = 3;
								} else {
									groupItem.groupType = 1;
								}
								break;
							}
						}
					}
					// Only this member's values are added to the running sets. A member that moved
					// the type to 3 adds nothing, since no later check needs its values.
					if(groupItem.groupType != 3){
						mobileSet.addAll(dataModel.getMobilePhoneSet());
						emailSet.addAll(dataModel.getEmailSet());
					}
				}

				groupItem.addCleanContactData(dataModel);
			}

			valueList.clear();

			// 병합 예외 정보와 충돌하지 않는 그룹은 제외
			if((!appleAggreError && excludeMergeAppleIDList.size() > 0 && !hasAggregationConflict(excludeMergeAppleIDList, suggestionList))
					|| (!tAccountAggreError && excludeMergeTAccountIDList.size() > 0 && !hasAggregationConflict(excludeMergeTAccountIDList, suggestionList))){
				// The group is dropped when a type passed every member check and
				// hasAggregationConflict reports no conflict for its log ids. Otherwise it is
				// added.
				continue;
			}
			groups.add(groupItem);
		}

		groupSetList.clear();
		alreadyCheckedAccountList.clear();
		groupContactIDList.clear();

		// Sorting happens after all groups are built, so the UI gets them in comparator order with
		// each group's items sorted too.
		sortSimilarGroups(groups);

		return true;
	}

	// 같은 이름의 연락처를 전화번호/이메일 기준으로 묶는다
	private boolean groupDuplicateContacts(Cancelable cancelable, LongSparseArray<CleanContact> cleanDatas, HashMap<String, long []> similarList, ArrayList<CleanContactGroup> groups, ArrayList<AggregationSuggestion> suggestionList) {
		// Handles one key of similarList at a time. Each key's raw ids are linked by shared
		// other-phone numbers, mobile numbers or emails, and the same union, qualification and
		// aggregation filters as the similar pass are applied. No groupType is set. Groups from
		// different keys are never merged with each other. Returns false on cancellation.
		if (isCanceled(cancelable))return false;

		// A blank key holds the contacts loadCleanContacts filed under the empty string, and they
		// are skipped here.
		for(String key : similarList.keySet()){
			if(TextUtils2.isTrimEmpty(key)){
				continue;
			}

			// 휴대전화, 일반전화, 이메일
			HashMap<String, HashSet<Long>> contactsMap = new HashMap<String, HashSet<Long>>();
			HashMap<String, HashSet<Long>> mailMap = new HashMap<String, HashSet<Long>>();
			HashMap<String, HashSet<Long>> etcNumMap = new HashMap<String, HashSet<Long>>();
			HashMap<String, HashSet<Long>> phoneNumMap = new HashMap<String, HashSet<Long>>();

			// The raw ids stored for this key by loadCleanContacts. Each one has an entry in
			// cleanDatas, because both come from the same load.
			long[] similarData = similarList.get(key);

			for (Long similarItem : similarData) {

				if (isCanceled(cancelable))return false;

				// 일반전화 번호 가져오기
				for(String etcNumber : cleanDatas.get(similarItem).getEtcPhoneSet()){
					if(etcNumMap.containsKey(etcNumber)){
						etcNumMap.get(etcNumber).add(similarItem);
					} else{
						HashSet<Long> set = new HashSet<Long>();
						set.add(similarItem);
						etcNumMap.put(etcNumber, set);
					}
					if (isCanceled(cancelable))return false;
				}
				// 휴대전화 번호 가져오기
				for(String mobileNumber : cleanDatas.get(similarItem).getMobilePhoneSet()){
					if(phoneNumMap.containsKey(mobileNumber)){
						phoneNumMap.get(mobileNumber).add(similarItem);
					}else {
						HashSet<Long> set = new HashSet<Long>();
						set.add(similarItem);
						phoneNumMap.put(mobileNumber, set);
					}

					if (isCanceled(cancelable))return false;
				}
				// 이메일 주소 가져오기
				for(String mail : cleanDatas.get(similarItem).getEmailSet()){
					if(mailMap.containsKey(mail)){
						mailMap.get(mail).add(similarItem);
					}else {
						HashSet<Long> set = new HashSet<Long>();
						set.add(similarItem);
						mailMap.put(mail, set);
					}
					if (isCanceled(cancelable))return false;
				}
			}

			// putAll runs in this order, so when the same string appears in more than one map, the
			// mobile-number set replaces the other-phone set, which replaces the email set.
			contactsMap.putAll(mailMap);
			contactsMap.putAll(etcNumMap);
			contactsMap.putAll(phoneNumMap);

			mailMap.clear();
			etcNumMap.clear();
			phoneNumMap.clear();

			// 같은 raw contact를 공유하는 집합들을 하나의 그룹으로 합친다
			Collection<HashSet<Long>> valueSets = contactsMap.values();
			HashSet<HashSet<Long>> groupSetList = new HashSet<HashSet<Long>>();
			HashSet<Long> groupUsedRawIdList = new HashSet<Long>();

			// Same single-pass union as in groupSimilarContacts, limited to the raw ids of this
			// key.
			for(HashSet<Long> values : valueSets){
				if(values.size() <= 1)
					continue;
				if(groupSetList.contains(values))
					continue;

				HashSet<HashSet<Long>> checkDuplicateSetList = new HashSet<HashSet<Long>>();
				for(Long rawId : values ){
					if(groupUsedRawIdList.contains(rawId)){
						for(HashSet<Long> groupSetItem : groupSetList ){
							if(groupSetItem.contains(rawId)){
								checkDuplicateSetList.add(groupSetItem);
								break;
							}
						}
					}
				}

				checkDuplicateSetList.add(values);
				if(checkDuplicateSetList.size() > 1){
					HashSet<Long> mergedData = new HashSet<Long>();
					for(HashSet<Long> duplicatedListItem : checkDuplicateSetList){
						mergedData.addAll(duplicatedListItem);
						groupSetList.remove(duplicatedListItem);
						duplicatedListItem.clear();
					}
					groupSetList.add(mergedData);
					groupUsedRawIdList.addAll(mergedData);
				}
				else{
					groupSetList.add(values);
					groupUsedRawIdList.addAll(values);
				}

				checkDuplicateSetList.clear();
			}

			contactsMap.clear();
			groupUsedRawIdList.clear();

			Iterator<HashSet<Long>> iter = groupSetList.iterator();

			HashSet<AccountWithDataSet> alreadyCheckedAccountList = new HashSet<AccountWithDataSet>();
			HashSet<Long> groupContactIDList = new HashSet<Long>();
			// A raw contact can belong to at most one merged set per key, so each iteration builds
			// a group that does not overlap the others of this key.
			while (iter.hasNext()) {
				HashSet<Long> valueList = iter.next();				
				CleanContactGroup groupItem = new CleanContactGroup();

				// 같은 계정이 두 번 나오거나 contact id가 둘 이상일 때만 정리 대상
				boolean duplicate = false;
				for(Long rawContactId : valueList){

					if (isCanceled(cancelable))return false;

					CleanContact cleanContact = cleanDatas.get(rawContactId);

					if(alreadyCheckedAccountList.contains(cleanContact.getAccount())){
						duplicate = true;
						break;
					}

					alreadyCheckedAccountList.add(cleanContact.getAccount());
					if(!groupContactIDList.contains(cleanContact.getContactId())){
						groupContactIDList.add(cleanContact.getContactId());
					}
					if(groupContactIDList.size() > 1){
						duplicate = true;
						break;						
					}
				}

				alreadyCheckedAccountList.clear();
				groupContactIDList.clear();

				if(!duplicate){
					valueList.clear();
					continue;
				}

				boolean appleAggreError = false;
				boolean tAccountAggreError = false;

				// APPLE case
				HashSet<Long> excludeMergeAppleIDList = new HashSet<Long>();
				// T-ACOC case
				HashSet<Long> excludeMergeTAccountIDList = new HashSet<Long>();

				// Suggestion tracking here follows the same rules as in groupSimilarContacts: a
				// type keeps a false flag only when every member has a suggestion of that type and
				// all such suggestions stay inside the group.
				for(Long rawContactId : valueList){
					if (isCanceled(cancelable))return false;

					CleanContact cleanContact = cleanDatas.get(rawContactId);

					boolean hasAppleSuggestion = false;
					boolean hasTAccountSuggestion = false;
					if(!appleAggreError || !tAccountAggreError){
						for(AggregationSuggestion aggreItem : suggestionList ){

							if(aggreItem.getSuggested() && aggreItem.getRawContactId() == rawContactId.longValue()) {
								int suggestedType = aggreItem.getSuggestedType();
								long field2 = aggreItem.getAggregationFailLogId();
								boolean isAdded = false;
								if(suggestedType == 0) {
									hasAppleSuggestion = true;
									if(!excludeMergeAppleIDList.contains(field2)){
										excludeMergeAppleIDList.add(field2);
										isAdded = true;
									}
								} else {
									hasTAccountSuggestion = true;
									if(!excludeMergeTAccountIDList.contains(field2)){
										excludeMergeTAccountIDList.add(field2);
										isAdded = true;
									}
								}

								if(isAdded) { //새로 append 된 경우만 target이 있는지 확인 하면 된다...
									for(AggregationSuggestion aggreExceptionItem : suggestionList ){
										if(aggreExceptionItem.getAggregationFailLogId() == field2 && aggreExceptionItem.getSuggested()
												&& !valueList.contains(aggreExceptionItem.getRawContactId())) { //없다 = 그룹에 속하지 않은 target 있다....
											if(suggestedType == 0){
												appleAggreError = true;
											} else {
												tAccountAggreError = true;
											}
											break;
										}
									}
								}
							}
						}
					}
					if(!hasAppleSuggestion) appleAggreError = true;
					if(!hasTAccountSuggestion) tAccountAggreError = true;

					groupItem.addCleanContactData(cleanContact);
				}

				valueList.clear();

				// 병합 예외 정보와 충돌하지 않는 그룹은 제외
				if((!appleAggreError && excludeMergeAppleIDList.size() > 0 && !hasAggregationConflict(excludeMergeAppleIDList, suggestionList))
						|| (!tAccountAggreError && excludeMergeTAccountIDList.size() > 0 && !hasAggregationConflict(excludeMergeTAccountIDList, suggestionList))){
					// The group is skipped on the same condition as in groupSimilarContacts.
					continue;
				}
				groups.add(groupItem);
			}

			groupSetList.clear();
			alreadyCheckedAccountList.clear();
			groupContactIDList.clear();
		}

		// Sorting and default selection run once over the groups from all keys.
		sortDuplicateGroups(groups);
		checkDefaultForArrangeDuplicate(groups);

		return true;
	}


	/**
	 * Puts each current-account contact into at most one of three categories, checked in priority
	 * order: no name, no phone and at least one email; otherwise no name; otherwise no phone.
	 * Returns false only on cancellation.
	 */
	private static boolean buildNeedlessGroups(Cancelable cancelable, ArrayList<CleanContact> allContacts,
			ArrayList<CleanContactGroup> groups) {

		if (isCanceled(cancelable)) {
			return false;
		}

		// 이름과 전화번호가 없고 이메일만 있는 그룹
		CleanContactGroup namePhoneGroup = new CleanContactGroup(2);
		// 이름이 없는 그룹
		CleanContactGroup nameGroup = new CleanContactGroup(0);
		// 전화번호가 없는 그룹
		CleanContactGroup phoneGroup = new CleanContactGroup(1);

		// 한개가 두 그룹에 동시에 속하는 것을 방지
		ArrayList<CleanContact> boinList = new ArrayList<CleanContact>();

		for(CleanContact cleanContact : allContacts){
			if (isCanceled(cancelable)) {
				return false;
			}

			// 현재 계정의 연락처만 대상
			if (TAccountHelper.getCurrentAccount().equals(cleanContact.getAccount())) {
				// Example: blank name, no numbers, one email goes only to the email-only group.
				// Blank name with no email falls to the no-name group. A named contact with no
				// numbers goes to the no-phone group.
				if (TextUtils2.isTrimEmpty(cleanContact.getName()) && (cleanContact.getMobilePhoneSet().size() <= 0)
						&& (cleanContact.getEtcPhoneSet().size() <= 0)
						&& (cleanContact.getEmailSet().size() > 0)) {
					namePhoneGroup.addCleanContactData(cleanContact);
					boinList.add(cleanContact);
				}

				// boinList stops a contact that is already placed from also matching a later,
				// broader category.
				if (!boinList.contains(cleanContact) && TextUtils2.isTrimEmpty(cleanContact.getName())) {
					nameGroup.addCleanContactData(cleanContact);
					boinList.add(cleanContact);
				}
				// Mobile and other-phone counts are added together, so a contact with either kind
				// of number is not placed here.
				if (!boinList.contains(cleanContact)
						&& (cleanContact.getMobilePhoneSet().size() + cleanContact.getEtcPhoneSet().size()) <= 0) {
					phoneGroup.addCleanContactData(cleanContact);
					boinList.add(cleanContact);
				}
			}
		}

		boinList.clear();

		// Groups are added in the order no-name, no-phone, email-only, and only when non-empty. So
		// the list holds between zero and three groups.
		if(nameGroup.size() > 0){
			nameGroup.sortList();
			groups.add(nameGroup);
		}
		if(phoneGroup.size() > 0){
			phoneGroup.sortList();
			groups.add(phoneGroup);
		}
		if(namePhoneGroup.size() > 0){
			namePhoneGroup.sortList();
			groups.add(namePhoneGroup);
		}

		return true;
	}

	/**
	 * Runs each group's default-selection step. Nothing happens for an empty list.
	 */
	public final void checkDefaultForArrangeDuplicate(ArrayList<CleanContactGroup> groups) {
		if (PhoneBookUtils.isEmptyList(groups)){
			return ;
		}

		Iterator<CleanContactGroup> iter = groups.iterator();
		while (iter.hasNext()) {
			CleanContactGroup group = iter.next();

			group.checkDefaultForArrangeDuplicate();
		}
	}

	/**
	 * Returns false as soon as one log id is fully matched. For that id, every non-suggested entry
	 * must find a raw id in the list the merger builds from the suggested entries, and that list
	 * must be used up. Returns true only when every id fails. Example: id 5 has non-suggested raws
	 * 1 and 2, and the merger list holds 1 and 2. Both are removed, nothing is left, so the result
	 * is false.
	 */
	private static boolean hasAggregationConflict(HashSet<Long> excludeAggregationList, ArrayList<AggregationSuggestion> suggestions){
		boolean doNotMatchThisGroup = false;
		ArrayList<AggregationSuggestion> resultList = new ArrayList<AggregationSuggestion>();
		// resultList is not reset between ids, so each merger call gets the suggested entries of
		// this id and of every id handled before it.
		for(Long aggeId : excludeAggregationList ){
			for(AggregationSuggestion item : suggestions ){
				if(item.getAggregationFailLogId() == aggeId  && item.getSuggested()){
					resultList.add(item);
				}
			}
			DuplicateContactsMerger merger = new DuplicateContactsMerger();
			ArrayList<AggregationSuggestion> suggestedList = merger.makeAggregationExceptionExceptionListWithoutSuggested(resultList, 0);

			doNotMatchThisGroup = false;
			// Matching entries are removed from the merger list, so any leftover at the end is an
			// entry with no non-suggested counterpart.
			for(AggregationSuggestion item : suggestions ){
				if(item.getAggregationFailLogId() == aggeId){
					if(item.getSuggested() == false){
						boolean isContained = false;
						for(int i = 0 ; i < suggestedList.size() ; i++ ){
							AggregationSuggestion item2 = suggestedList.get(i);
							if(item2.getRawContactId() == item.getRawContactId()){
								suggestedList.remove(item2);
								i--;
								isContained = true;
							}
						}
						if(!isContained)doNotMatchThisGroup = true;
					}
				}
				if(doNotMatchThisGroup){
					break;
				}
			}
			if(suggestedList.size() > 0){ // 후보에는 없는 데이터를 찾을경우 그룹으로 묶을수 없다.
				doNotMatchThisGroup = true;
			}
			// The first fully matched id decides the answer, and the remaining ids are not
			// checked.
			if(!doNotMatchThisGroup){
				return doNotMatchThisGroup;
			}
		}
		// Reached only when no id fully matched. The value is then true, or false for an empty
		// set.
		return doNotMatchThisGroup;
	}

	/**
	 * Fills contactList with one CleanContact per usable raw contact. Fills nameList with the raw
	 * ids grouped under each data value of mimeType-7 rows, with every blank-named contact under
	 * the empty string. Returns false without a T account or on cancellation. If an Exception or
	 * Error is caught, both maps are cleared but the method still returns true, so loadData
	 * carries on with whatever they hold.
	 */
	private boolean loadCleanContacts(Cancelable cancelable, LongSparseArray<CleanContact> contactList, HashMap<String, long []> nameList) {
		if(!TAccountHelper.isExistTAccount()) {
			return false;
		}

		HashMap<String, HashSet<Long>> tempList = new HashMap<String, HashSet<Long>>();
		HashSet<Long> rawIdList = new HashSet<Long>();

		Cursor dataCursor = null;
		Cursor cursor = null;
		LongSparseArray<AccountWithDataSet> accountList = null;
		LongSparseArray<Long> contactIdList = null;

		try {

			accountList = new LongSparseArray<AccountWithDataSet>();
			contactIdList = new LongSparseArray<Long>();
			LongSparseArray<Integer> favList = new LongSparseArray<Integer>();

			ContentResolver resolver = appContext.getContentResolver();
			Uri rawDataUri = RawContactsEntity.CONTENT_URI.buildUpon().build();
			Uri rawContactUri = RawContacts.CONTENT_URI.buildUpon().build();

			// DATA_SET exists only from Ice Cream Sandwich on, and the read-only flag only from
			// Honeycomb on. The projection and filter therefore depend on the SDK level, and the
			// column indices read below must stay in step with them.
			if(DeviceInfo.SDK_VERSION >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				cursor = resolver.query(rawContactUri, 
						new String[] {RawContacts._ID, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, RawContacts.CONTACT_ID, RawContacts.STARRED, RawContacts.DATA_SET}, 
						RawContacts.DELETED +" = 0 AND "+ ContactsContract.RawContacts.RAW_CONTACT_IS_READ_ONLY+" = 0", null, null);
			} else if(DeviceInfo.SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB){
				cursor = resolver.query(rawContactUri, 
						new String[] {RawContacts._ID, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, RawContacts.CONTACT_ID, RawContacts.STARRED}, 
						RawContacts.DELETED +" = 0 AND "+ ContactsContract.RawContacts.RAW_CONTACT_IS_READ_ONLY+" = 0", null, null);
			} else {
				cursor = resolver.query(rawContactUri, 
						new String[] {RawContacts._ID, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, RawContacts.CONTACT_ID, RawContacts.STARRED}, 
						RawContacts.DELETED +" = 0", null, null);
			}
			// Raw contacts whose account is not on this list are checked against the SIM rule
			// below.
			List<Account> tAccountList = TAccountHelper.getAccountList();

			if(cursor != null){
				while (cursor.moveToNext()) {

					AccountWithDataSet account;
					try{
						// Column 5 is read only when the projection that includes DATA_SET was
						// used.
						if(DeviceInfo.SDK_VERSION >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							account = new AccountWithDataSet(cursor.getString(1), cursor.getString(2), cursor.getString(5));
						} else {
							account = new AccountWithDataSet(cursor.getString(1), cursor.getString(2));
						}
					} catch(IllegalArgumentException e) {
						// 계정 정보가 올바르지 않은 연락처는 건너뜀
						continue;
					}

					// 등록된 계정이 아닌 SIM 연락처는 제외
					if (!tAccountList.contains(account)) {
						// The account type is upper-cased with the default locale and searched for
						// SIM. For example, an unregistered account whose type contains sim is
						// dropped.
						if (cursor.getString(2).toUpperCase(Locale.getDefault()).indexOf("SIM") >= 0) {
							continue;
						}
					}

					// These lookups share one key, the raw contact id, so the data pass can attach
					// account, contact id and starred state to each data row.
					rawIdList.add(cursor.getLong(0));
					accountList.put(cursor.getLong(0), account);
					contactIdList.put(cursor.getLong(0), cursor.getLong(3));
					favList.put(cursor.getLong(0), cursor.getInt(4));
					if (isCanceled(cancelable))return false;

				}// rawcontact loop
			}

			if (isCanceled(cancelable))return false;

			// One row per phone, email or structured-name data item. Rows of raw contacts dropped
			// above find no account and are skipped.
			dataCursor = resolver.query( rawDataUri, new String[] { RawContacts._ID, Contacts.Entity.DATA_ID,
					Contacts.Entity.MIMETYPE, Contacts.Entity.DATA1,
					Contacts.Entity.IS_PRIMARY}, 
					ContactsContract.Data.DELETED + " = 0 AND (" 
							+ ContactsContract.Data.MIMETYPE + "= ? OR " 
							+ ContactsContract.Data.MIMETYPE + "= ? OR "
							+ ContactsContract.Data.MIMETYPE + "= ? )", 
							new String[] { Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE, StructuredName.CONTENT_ITEM_TYPE }, 
							null);


			// The mapping rows supply the icon type and the hidden state that the contacts
			// provider itself does not hold.
			HashMap<Long, RawContactRow> mappingInfoMap = ContactsDao.getContactsMappingMap();

			if(dataCursor != null){
				while (dataCursor.moveToNext()) { // rawcontact와 병합하는 과정

					RawContactData dataModel = new RawContactData(); 
					dataModel.fillFromCursor(dataCursor);

					// A raw contact with several data rows is built once and then gets each later
					// row added to it.
					if(contactList.indexOfKey(dataModel.rawContactId) >= 0) {
						CleanContact beforeModel = contactList.get(dataModel.rawContactId);
						beforeModel.addData(dataModel);
					}
					else {
						AccountWithDataSet account = accountList.get(dataModel.rawContactId);
						if(account == null) continue;

						CleanContact contactModel = new CleanContact();
						contactModel.setAccount(account);
						Integer fav = favList.get(dataModel.rawContactId);
						// A favList entry always exists here, because favList was filled under the
						// same keys as accountList, and a missing account has already caused a
						// skip.
						if(fav > 0)
							contactModel.setStarred(true);

						// A contact id of -1 marks a raw contact whose contact id was not
						// recorded.
						if(contactIdList.indexOfKey(dataModel.rawContactId) >= 0)
							contactModel.setContactId(contactIdList.get(dataModel.rawContactId));
						else
							contactModel.setContactId((long)-1);

						contactModel.addData(dataModel);
						contactList.put(dataModel.rawContactId, contactModel);

						// A visible state of 1 makes the contact start out hidden.
						RawContactRow mappingRow = mappingInfoMap.get(dataModel.rawContactId);
						if(mappingRow != null) {
							contactModel.setIconType(mappingRow.getIconType());
							if(mappingRow.getVisibleState() == 1L){
								contactModel.setHide(true);
							}
						}
					}

					// 전화번호 기준으로 raw contact id 목록을 모은다
					if (dataModel.mimeType == 7){

						// Rows of mimeType 7 are filed by their data value. A raw contact with
						// several such rows appears under each of those keys.
						if(tempList.containsKey(dataModel.data)){
							tempList.get(dataModel.data).add(dataModel.rawContactId);
						} else{
							HashSet<Long> set = new HashSet<Long>();
							set.add(dataModel.rawContactId);
							tempList.put(dataModel.data, set);
						}
					}

					if (isCanceled(cancelable))return false;

				}// datacursor loop
			}

			// 이름이 없는 연락처는 빈 문자열 키로 모은다
			for(int i = 0 ; i < contactList.size() ; i++){
				// Each raw contact that got a data row is removed from rawIdList, so only raw
				// contacts with no phone, email or name rows are left in it afterwards.
				CleanContact contact = contactList.get(contactList.keyAt(i));

				if(TextUtils2.isTrimEmpty(contact.getName())){
					if(tempList.containsKey("")){
						tempList.get("").add(contact.getRawContactId());
					} else{
						HashSet<Long> set = new HashSet<Long>();
						set.add(contact.getRawContactId());
						tempList.put("", set);
					}
				}

				// Blank-named contacts have already been filed under the empty key, so
				// buildNeedlessGroups and the duplicate pass both see them.
				rawIdList.remove(contact.getRawContactId());
				if (isCanceled(cancelable))return false;
			}

			// 데이터 행이 없는 raw contact도 이름 없는 연락처로 추가
			for(Long rawId : rawIdList){
				if(tempList.containsKey("")){
					tempList.get("").add(rawId);
				} else{
					HashSet<Long> set = new HashSet<Long>();
					set.add(rawId);
					tempList.put("", set);
				}

				// Raw contacts with no data rows still get a bare CleanContact with account,
				// contact id and hidden state. Because they have no name, they count as needless.
				CleanContact contact = new CleanContact();
				contact.setRawContactId(rawId);
				contact.setAccount(accountList.get(contact.getRawContactId()));
				contact.setContactId(contactIdList.get(contact.getRawContactId()));
				RawContactRow mappingRow = mappingInfoMap.get(rawId);
				if(mappingRow != null && mappingRow.getVisibleState() == 1L) {
					contact.setHide(true);
				}
				contactList.put(rawId, contact);
				if (isCanceled(cancelable))return false;

			}

			// The id sets become primitive arrays and each set is emptied after conversion. The
			// order inside an array follows the set's iteration order.
			for(String key : tempList.keySet()){
				Set<Long> set = tempList.get(key);
				long[] data = new long[set.size()];
				int i = 0;
				for(Long item : set){
					data[i] = item;
					i++;
				}
				set.clear();
				nameList.put(key, data);
				if (isCanceled(cancelable))return false;
			}

			tempList.clear();

			return true;

		}  catch (Exception e) {
			// On failure the partial contacts are discarded, but nameList keeps any keys already
			// copied into it.
			contactList.clear();
			tempList.clear();
		} catch (Error e) {
			contactList.clear();
			tempList.clear();
		} finally {

			// Runs on every exit, including cancellation returns, so both cursors are always
			// closed.
			if (dataCursor != null) {
				dataCursor.close();
			}
			if(cursor != null) {
				cursor.close();
			}
			if(accountList != null) {
				accountList.clear();
			}
			if(contactIdList != null) {
				contactIdList.clear();
			}
		}

		// Reached only after an Exception or Error has been caught.
		return true;
	}

	/**
	 * GroupTypeComparator orders the groups, then the items inside each group are sorted. Both
	 * comparators get this manager.
	 */
	private void sortSimilarGroups(ArrayList<CleanContactGroup> similarGroups){
		if (similarGroups != null) {
			// 그룹 별로 정렬
			Collections.sort(similarGroups, new GroupTypeComparator(this));

			for (int idx = 0; idx < similarGroups.size(); idx++) {
				// 그룹 안의 아이템 목록 정렬
				similarGroups.get(idx).sortListItems();
			}	
		}
	}

	/**
	 * Same two-level sort as for similar groups, but NameComparator orders the groups.
	 */
	private void sortDuplicateGroups(ArrayList<CleanContactGroup> duplicateGroups){
		if (duplicateGroups != null) {
			// duplicateGroups를 정렬
			Collections.sort(duplicateGroups, new NameComparator(this));

			for (int idx = 0; idx < duplicateGroups.size(); idx++) {
				// 그룹 안의 아이템 목록 정렬
				duplicateGroups.get(idx).sortListItems();

			}
		}
	}

	// 중복/유사/불필요 연락처 목록을 새로 만들어 교체한다
	void loadData(Cancelable cancelable) {
		// Nothing is loaded until the OEM sync has completed, and the previous lists stay as they
		// were.
		if (!AccountPreferences.getInstance().isOemSyncCompleted()) {
			return;
		}

		// Every stage writes to local lists. If any stage returns false, or cancellation is seen,
		// the method returns before the swap and the cached data is left untouched.
		LongSparseArray<CleanContact> contactList = new LongSparseArray<CleanContact>();
		HashMap<String, long []> nameList = new HashMap<String, long []>();

		// rawcontact와 rawdata를 통해서 이름/폰번호/이메일 데이터를 얻어 옴
		if (!loadCleanContacts(cancelable, contactList, nameList)) {
			return;
		}

		ArrayList<CleanContact> dataList = new ArrayList<CleanContact>();
		for (int cnt = 0; cnt < contactList.size(); cnt++) {
			dataList.add(contactList.get(contactList.keyAt(cnt)));
		}

		ArrayList<CleanContactGroup> needless = new ArrayList<CleanContactGroup>();
		if (!buildNeedlessGroups(cancelable, dataList, needless)) {
			return;
		}

		ArrayList<CleanContactGroup> duplicates = new ArrayList<CleanContactGroup>();
		// One suggestion list is read and shared by the duplicate and similar passes, so both
		// filter against the same snapshot.
		ArrayList<AggregationSuggestion> suggestionList = new DuplicateContactsMerger().getAggregationExceptionExceptionInfo();
		if (!groupDuplicateContacts(cancelable, contactList, nameList, duplicates, suggestionList)) {
			return;
		}

		ArrayList<CleanContactGroup> similars = new ArrayList<CleanContactGroup>();
		// Cancellation is checked once more after the last pass, so a late cancel still leaves the
		// cached lists unchanged.
		if (!groupSimilarContacts(cancelable, contactList, dataList, similars, suggestionList) || isCanceled(cancelable)) {
			return;
		}

		// All three lists and their counts are replaced in one locked block, so readers holding
		// dataLock see either the old set or the new one.
		synchronized (dataLock) {
			needlessGroups = needless;
			duplicateGroups = duplicates;
			similarGroups = similars;
			updateAllCounts();
		}

		// The count passed to CleanContactManager leaves needless contacts out, as
		// getGroupCountSum does.
		CleanContactManager.setCount(getGroupCountSum());
		CleanContactManager.setTime(Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * Holds the instance monitor and then taskLock, so concurrent starts cannot create two tasks.
	 */
	public synchronized final void startCleanContactsLoadTask(boolean forceRestart){
		// During server sync nothing starts; only the restart-after-sync flag is set.
		if (ServerSyncManager2.getInstance().isDoingServerSync()) {
			ServerSyncManager2.getInstance().setNeedRestartLoadCleanDataTaskAfterServerSync(true);
		}
		else {
			synchronized (taskLock) {
				// clearCache empties the old results before the new task starts, so the screens
				// show no stale groups while it loads.
				if (loadTask == null) {
					clearCache();
					loadTask = new com.skt.prod.phonebook.business.cleancontacts.CleanContactsLoadTask(this, (byte) 0);
					loadTask.execute();
				} else if (forceRestart) {
					// A running task is not replaced. It is asked to run loadData again once its
					// current pass ends.
					loadTask.setForceRestart();
				}
			}
		}
	}

	/** Forgets the recorded load task so the next start creates a new one; callers hold taskLock. */
	static void clearLoadTask(CleanContactsManager owner) {
		owner.loadTask = null;
	}

	/**
	 * True from task creation until the task reference is cleared, which can be after a cancel was
	 * requested.
	 */
	public final boolean isRunningLoadCleanDataTask() {
		synchronized (taskLock) {
			return (loadTask != null);
		}
	}

	/**
	 * Also true while a load is only waiting for server sync to end.
	 */
	public final boolean isRunningOrStandbyLoadCleanDataTask() {
		return isRunningLoadCleanDataTask() || ServerSyncManager2.getInstance().getNeedRestartLoadCleanDataTaskAfterServerSync();
	}

	/**
	 * Only requests cancellation of the recorded task. The reference is not cleared here.
	 */
	final public void cancel() {
		synchronized (taskLock) {
			if (loadTask != null) {
				loadTask.cancel();
			}
		}
	}

	/**
	 * A task whose status is FINISHED is left alone and reported as not running. The result tells
	 * the caller whether a cancel was actually requested.
	 */
	public final boolean cancelIfLoadCleanDataTaskRunning(){
		synchronized (taskLock) {
			if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
				loadTask.cancel();
				return true;
			}
			return false;
		}
	}

	/**
	 * Both the running task and any pending post-sync restart are stopped. The toast appears only
	 * when one of them actually existed, the caller asked for it, and a context was given. The
	 * cache is cleared only when no task was running.
	 */
	public final void cancelIfLoadCleanDataTaskRunningOrStandby(Context context, boolean isShowToast) {

		boolean needToast = false;
		// 1. 로딩 태스크 취소 - 실행 중이었을 시
		if (cancelIfLoadCleanDataTaskRunning()){
			needToast = true;
		}
		// 2. 캐쉬 초기화
		else {
			clearCache();
		}

		// 3. 중복 정리 실행 대기 상태 지우기
		if (ServerSyncManager2.getInstance().getNeedRestartLoadCleanDataTaskAfterServerSync() == true) {
			ServerSyncManager2.getInstance().setNeedRestartLoadCleanDataTaskAfterServerSync(false);
			needToast = true;
		}

		// 4. 토스트 메시지 처리
		if(isShowToast && needToast && context != null){
			MessageToast.showToastMessage(context, R.string.arrange_loading_canceled, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Runs loadData on the AsyncTask background thread and acts as the Cancelable that loadData
	 * polls. It clears loadTask when it ends or is cancelled.
	 */
	private class CleanContactsLoadTask extends AsyncTask<Context, Integer, Integer> implements Cancelable {
		// 로딩 후에 태스크를 다시 실행해야 하는가?
		private volatile boolean forceRestart = false;

		/**
		 * Can be called from another thread while a pass is running; the field is volatile so the
		 * background loop sees the change.
		 */
		final void setForceRestart() {
			forceRestart = true;
		}

		final boolean isForceRestart() {
			return forceRestart;
		}

		/**
		 * Connects the Cancelable checks inside loadData to AsyncTask's own cancelled state.
		 */
		@Override
		public boolean isCanceled() {
			return isCancelled();
		}

		@Override
		protected Integer doInBackground(Context... v) {

			// The flag is reset before each pass, so a restart request that arrives during
			// loadData causes exactly one more pass. Cancellation stops the loop.
			do{
				forceRestart = false;
				loadData(this);
			} while (isForceRestart() && !isCancelled());

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The reference is cleared under taskLock, so the next start creates a fresh task.
			synchronized (taskLock) {
				loadTask = null;
			}
		}

		@Override
		protected void onCancelled(Integer result) {
			super.onCancelled(result);

			// A cancelled task also clears the reference. Without this, later starts would see a
			// task and never launch a new one.
			synchronized (taskLock) {
				loadTask = null;
			}
		}

		/**
		 * cancel(false) does not interrupt the thread; loadData stops at its next isCanceled
		 * check. Clearing forceRestart stops the loop from running another pass.
		 */
		private void cancel() {
			super.cancel(false);
			forceRestart = false;
		}
	}
}
