/*
 * Keeps one in-memory copy of the current account's groups and contacts, plus lookup maps by id,
 * group id and phone number. Contacts come from CachedContactDao or, when that yields nothing,
 * from AccountContactStore. Later reloads patch the list by comparing per-contact version
 * snapshots with the store's versions. Contact edits are written through AccountContactStore or
 * DuplicateContactsMerger and then reload the list, while group edits patch groupList in place;
 * both send broadcasts. Most maps are nulled when their source changes and rebuilt under the
 * instance monitor on next access. Readers can block until the first reload marks the cache
 * LOADED.
 */
package com.skt.prod.phonebook.database;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.LongSparseArray;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.business.CaughtExceptionReporter;
import com.skt.prod.phonebook.business.duplicate.DuplicateChecker;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.GroupSortOrderComparator;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.database.profile.CalendarEventSync;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.database.profile.DuplicateContactsMerger;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Singleton cache of groups and contacts; clearCache drops every list, map and snapshot so the
 * next reload starts cold.
 */
public final class ContactCache implements CacheClearable {

	/**
	 * Tag passed to Logger in the reload and primary-number lookup paths.
	 */
	private static String TAG = "";
	/**
	 * Static monitor that guards cacheStatus; setCacheStatus notifies on it and
	 * waitUntilFirstCachedDBLoaded waits on it.
	 */
	private static final Object statusLock = new Object();
	/**
	 * NONE is set by clearCache, LOADING by the constructor, and LOADED by reloadContactList.
	 */
	public final static int CACHE_STATUS_NONE = 0;
	public final static int CACHE_STATUS_LOADING = 1;
	public final static int CACHE_STATUS_LOADED = 2;

	/**
	 * Read and written only under statusLock, through hasCacheStatus and setCacheStatus.
	 */
	private int cacheStatus = CACHE_STATUS_NONE;

	/**
	 * Every group, hidden and virtual ones included, sorted with GroupSortOrderComparator; the
	 * getGroupList overloads return filtered copies. Null until reloadGroupList succeeds.
	 */
	private ArrayList<GroupModel> groupList = null;
	/**
	 * Display-name-sorted contacts and the source of every contact map; null before the first
	 * reload and after clearCache.
	 */
	ArrayList<ContactData> contactList = null;

	/**
	 * Lazy id index over groupList built by getGroupMap; set to null whenever groupList changes so
	 * the next call rebuilds it.
	 */
	private HashMap<Long, GroupModel> groupMapById = null;
	
	/**
	 * Lazy id index built by getCachedContactMapById; nulled when a reload detects contact
	 * changes.
	 */
	private HashMap<Long, ContactData> contactMapById = null;
	/**
	 * Built only by rebuildGroupContactMap, never lazily, so it stays null until a group or
	 * contact reload runs with contacts loaded.
	 */
	private HashMap<Long, ArrayList<ContactData>> contactMapByGroupId = null;
	/**
	 * Keyed by numbers passed through PhoneNumberHelper.getNormalNumberWithoutDash.
	 */
	private HashMap<String, ArrayList<ContactData>> contactMapByNormalPhoneNumber = null;
	/**
	 * Keyed by primary numbers passed through TextUtils2.getValidPhoneNumber.
	 */
	private HashMap<String, ArrayList<ContactData>> contactMapByPrimaryPhoneNumber = null;
	/**
	 * Keyed by normalized profile numbers; read only inside this class.
	 */
	private HashMap<String, ArrayList<ContactData>> contactMapByProfilePhoneNumber = null;

	/**
	 * Contact id to version snapshot taken after each list rebuild; refreshContactDiff compares it
	 * with the store. Null before the first build, so the first reload does no diff.
	 */
	private LongSparseArray<Long> contactVersions;
	/**
	 * Group id to unique-string snapshot; reloadGroupList compares new groups against it to detect
	 * any change.
	 */
	private LongSparseArray<String> groupUniqueStrings;

	/**
	 * Guards contactsLoaded; getContactListImmediately waits on it and reloadContactList notifies
	 * it.
	 */
	private final Object contactLock = new Object();
	/**
	 * Guards groupsLoaded, which reloadGroupList sets and notifies.
	 */
	private final Object groupLock = new Object();

	private boolean contactsLoaded = false;
	private boolean groupsLoaded = false;

	/**
	 * Background group load started by getGroupById on a miss; a new one starts only while this is
	 * null, and onCacheReloadFinished clears it.
	 */
	CacheReloadTask groupLoadTask = null;
	/**
	 * Background contact load started by getContactById on a miss; a new one starts only while
	 * this is null, and onContactLoadFinished clears it.
	 */
	ContactLoadTask contactLoadTask = null;
	
	/**
	 * Application context taken once at construction and used for the group broadcasts.
	 */
	private Context context = TpdApplication.getInstance().getApplicationContext();

	// Lets the holder class create the instance.
	ContactCache(byte ignored) {
		this();
	}

	/**
	 * Starts in LOADING, so isLoaded is false and waitUntilFirstCachedDBLoaded blocks until the
	 * first reloadContactList.
	 */
	private ContactCache() {
		setCacheStatus(CACHE_STATUS_LOADING);
	}

	/**
	 * Every caller shares the instance held by ContactCacheHolder, and with it the same lists and
	 * maps.
	 */
	public static ContactCache getInstance() {
		return ContactCacheHolder.instance;
	}

	@Override
	public final void clearCache() {
		// Holding the instance monitor keeps reloads and lazy map builds, which all lock on this,
		// from running halfway through the reset. The NONE status makes the next reloadContactList
		// treat the list as changed.
		synchronized (this) {
			setCacheStatus(CACHE_STATUS_NONE);
			synchronized (groupLock) {
				groupsLoaded = false;
			}
			groupList = null;
			groupMapById = null;

			synchronized (contactLock) {
				contactsLoaded = false;
			}
			contactList = null;
			contactMapById = null;
			contactMapByGroupId = null;
			contactMapByNormalPhoneNumber = null;
			contactMapByPrimaryPhoneNumber = null;
			contactMapByProfilePhoneNumber = null;
			
			contactVersions = null;
			groupUniqueStrings = null;
		}
	}

	/**
	 * Takes statusLock so it sees the latest value written by setCacheStatus on another thread.
	 */
	private boolean hasCacheStatus(int compareCacheStatus) {
		boolean hasCacheStatus;
		synchronized (statusLock) {
			hasCacheStatus = cacheStatus == compareCacheStatus;
		}
		return hasCacheStatus;
	}

	/**
	 * notify fires only on the move from another state into LOADED. It wakes all waiters; the while
	 * loop in waitUntilFirstCachedDBLoaded rechecks isLoaded after waking. Re-entering statusLock
	 * is allowed because Java monitors are reentrant.
	 */
	private void setCacheStatus(int status) {
		synchronized (statusLock) {
			// Only a move into LOADED notifies; LOADED to LOADED does not. Waiters wake only after
			// statusLock is released, so they already see the new value assigned below.
			if (cacheStatus != CACHE_STATUS_LOADED && status == CACHE_STATUS_LOADED) {
				synchronized (statusLock) {
					try {
						statusLock.notifyAll();
					} catch (IllegalMonitorStateException e) { }
				}
			}
			cacheStatus = status;
		}
	}

	/**
	 * True from the first completed reloadContactList until clearCache sets NONE.
	 */
	public final boolean isLoaded() {
		return hasCacheStatus(CACHE_STATUS_LOADED);
	}

	/**
	 * Case-sensitive match on the title, hidden groups included; the first match in sort order
	 * wins. A null or blank name returns null at once.
	 */
	public final GroupModel getGroupByName(String groupName) {
		if (TextUtils2.isTrimEmpty(groupName)) {
			return null;
		}
		
		// This local hides the field; it is a fresh filtered copy, so the loop cannot see later
		// changes to the field.
		ArrayList<GroupModel> groupList = getGroupList(true);
		for (GroupModel group : groupList) {
			if (group.getTitle().equals(groupName)) {
				return group;
			}
		}

		return null;
	}
	
	public final ArrayList<GroupModel> getGroupList() {
		return getGroupList(false);
	}

	/**
	 * Copies groups in sorted order, leaving out invisible ones unless includeHiddenGroup is set;
	 * a null or empty field gives a new empty list.
	 */
	public final ArrayList<GroupModel> getGroupList(boolean includeHiddenGroup) {
		ArrayList<GroupModel> sortedList = new ArrayList<GroupModel>();

		if (groupList == null || groupList.size() <= 0) {
			return sortedList;
		}

		for (GroupModel group : groupList) {

			if (includeHiddenGroup == false && group.isVisible() == false) {
				// visible인 그룹만 유효한 그룹
				continue;
			}

			sortedList.add(group);
		}

		return sortedList;
	}

	/**
	 * Like the single-flag overload, and it also drops groups whose getGroupType() is 1 unless
	 * includeVirtualGroup is set.
	 */
	public final ArrayList<GroupModel> getGroupList(boolean includeHiddenGroup, boolean includeVirtualGroup) {
		ArrayList<GroupModel> sortedList = new ArrayList<GroupModel>();

		if (groupList == null || groupList.size() <= 0) {
			return sortedList;
		}

		for (GroupModel group : groupList) {

			if (includeHiddenGroup == false && group.isVisible() == false) {
				// visible인 그룹만 유효한 그룹
				continue;
			}

			if (includeVirtualGroup == false && group.getGroupType() == 1) {
				continue;
			}

			sortedList.add(group);
		}

		return sortedList;
	}
	
	/**
	 * @return HashMap<Long, GroupModel> - id를 key로, GroupModel을 value로 갖는 hashMap을 반환
	 * 아이디로 그룹을 찾을 때를 위해서 만들어 놓음. 
	 * 내부의 GroupModel 값을 바꾸면 안됨.
	 * 내부 그룹 상태값을 바꾸려면 CacheReload를 해야함.
	 */
	public final HashMap<Long, GroupModel> getGroupMapById() {
		// A shallow copy, so callers may add or remove entries without touching the cache, while
		// the GroupModel objects stay shared.
		return new HashMap<Long, GroupModel>(getGroupMap());
	}
	
	/**
	 * @return ArrayList<GroupModel> - GROUP_TYPE이 CUSTOM(4)인 그룹만 반환.
	 */
	public final ArrayList<GroupModel> getCustomGroupList(boolean includeHiddenGroup) {
		// Keeps groupList's sort order; invisible groups are kept only when includeHiddenGroup is
		// set.
		ArrayList<GroupModel> result = new ArrayList<GroupModel>();
		
		if(groupList != null && groupList.size() > 0) {
			for (GroupModel group : groupList) {
				if(group.getGroupType() == 4 && (includeHiddenGroup || group.isVisible())) {
					result.add(group);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Reads the field directly instead of calling getGroupMap, so a miss never builds the map. A
	 * present map with no such id returns null without asking the store.
	 */
	public final GroupModel getGroupById(long groupId) {
		GroupModel groupModel;
		HashMap<Long, GroupModel> groupMap = groupMapById;

		if (groupMap != null) {
			return groupMap.get(groupId);
		} else {
			// While groups are not indexed, one background load is started, and this call reads
			// the group synchronously from the account store; a store failure gives null.
			if (groupLoadTask == null) {
				groupLoadTask = new CacheReloadTask(this, (byte) 0);
				try{
					groupLoadTask.execute();
				}catch(IllegalStateException e){
				}
			}

			groupModel = null;
			try {
				groupModel = new AccountContactStore(TAccountHelper.getCurrentAccount()).getGroupById(groupId);
			} catch (Exception e) {
			}

			return groupModel;
		}
	}

	/**
	 * After the store insert, the row is read back so the cache holds the stored id and fields. It
	 * is appended to groupList without resorting, made the selected group, and broadcast. Any
	 * failure, or a null read-back, returns 0.
	 */
	public final long insertCustomGroup(GroupModel groupModel) {
		long groupId = 0;
		try {
			AccountContactStore contactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());

			groupId = contactStore.insertCustomGroup(groupModel);

			GroupModel groupModelDB = contactStore.getGroupById(groupId);
			if (groupModelDB != null) {
				groupList.add(groupModelDB);
				// The id index must be rebuilt to include the appended group.
				groupMapById = null;
				AccountPreferences.getInstance().setSelectedGroupId(groupId);					
				sendGroupListChangedBroadcast(true, false);
				return groupModelDB.getId();
			} else {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Same flow as the model overload, building the group from the separate fields.
	 */
	public final long insertCustomGroup(String groupName, int groupType, boolean visible, String photo) {
		long groupId = 0;
		try {
			AccountContactStore contactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());

			groupId = contactStore.insertCustomGroup(groupName, groupType, visible, photo);

			GroupModel groupModelDB = contactStore.getGroupById(groupId);
			if (groupModelDB != null) {
				groupList.add(groupModelDB);
				groupMapById = null;
				AccountPreferences.getInstance().setSelectedGroupId(groupId);					
				sendGroupListChangedBroadcast(true, false);
				return groupModelDB.getId();
			} else {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Sends two intents with the same extras: one through BroadcastManager under the internal
	 * action and one through Context.sendBroadcast under the other action.
	 */
	private void sendGroupListChangedBroadcast(boolean groupCountChange, boolean keyvisualChanged) {
		Intent intent = new Intent("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL");
		intent.putExtra("GROUP_SELECT_CHANGE", groupCountChange);
		intent.putExtra("KEYVISUAL_CHANGE", keyvisualChanged);
		BroadcastManager.getInstance(context).sendBroadcast(intent);
		
		Intent intent2 = new Intent("com.skt.prod.phonebook.UpdateGroupList");
		intent2.putExtra("GROUP_SELECT_CHANGE", groupCountChange);
		intent2.putExtra("KEYVISUAL_CHANGE", keyvisualChanged);
		context.sendBroadcast(intent2);
	}

	/**
	 * Writes the group, swaps the stored copy into groupList, moves contacts that only sit in
	 * related groups into this group, resorts, and broadcasts. It returns false when the store
	 * write fails, the re-read fails, or anything throws.
	 */
	public final boolean modifyGroup(GroupModel groupModel) {
		try {
			AccountContactStore contactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());
			
			// 키비쥬얼 변경이 있는지 판단
			String oldPhotoKey = groupModel.getPhotoKey();
			// Both old values come from the caller's model, so keyvisualChanged compares what was
			// requested with what the store saved.
			int oldKeyvisualType = groupModel.getIconType();
			
			if (contactStore.modifyGroup(groupModel)) {
				// DB처리만 끝났을 뿐. 캐시로 동기화 해줘야함.
				long groupId = groupModel.getId();
				GroupModel groupModel2 = contactStore.getGroupById(groupId);
				if (groupModel2 == null) {
					return false;
				}

				HashMap<Long, GroupModel> groupMap = getGroupMap();
				if (groupMap == null) {
					return false;
				}
				
				// originalGroup is the cached object, so its position in groupList is where the
				// stored copy goes.
				GroupModel originalGroup = groupMap.get(groupId);
				int originalGroupIndex = groupList.indexOf(originalGroup);
				groupList.set(originalGroupIndex, groupModel2);

				// This bucket holds every contact rebuildGroupContactMap mapped to this cached
				// group, including those reached only through related group ids.
				List<ContactData> contactList = getContactListByGroupId(groupId);
				if(contactList != null) {
					HashMap<Long, ArrayList<Long>> movedContactMap = new HashMap<Long, ArrayList<Long>>(); 
					
					for (ContactData contactData : contactList) {
						// 대상 그룹 자신에 직접 속한 contact는 제외하고 관련 그룹에 속한 contact만 찾는다.
						HashSet<Long> contactGroupIdSet = contactData.getGroupIdSet();
						// Example: group 10 relates to raw group 55. A contact with ids {55} is
						// gathered under key 55, and a contact with {10} is skipped.
						if (contactGroupIdSet.contains(groupId)) {
							continue;
						}
						
						for (Long belongedGroupId : contactGroupIdSet) {
							if (originalGroup.containRelatedGroupId(belongedGroupId)) {
								// 관련 그룹에 속한 contact를 찾았다면 moveGroupOfContact에서 사용할 형식에 맞게 그룹별로 정리해서 별도의 변수에 보관.
								if (movedContactMap.containsKey(belongedGroupId)) {
									ArrayList<Long> tempList = movedContactMap.get(belongedGroupId);
									tempList.add(contactData.getId());										
								} else {
									ArrayList<Long> contactIdList = new ArrayList<Long>();
									contactIdList.add(contactData.getId());
									movedContactMap.put(belongedGroupId, contactIdList);
								}
								// A contact is filed under the first related id found, so it is
								// moved at most once.
								break; // 하나를 찾았다면 더이상 찾을 필요 없음. 
							}
						}
					}

					if (movedContactMap.size() > 0) {
						
						ArrayList<Long> demandGroupIdList = new ArrayList<Long>();
						demandGroupIdList.add(groupId);
						
						for (Long belongedGroupId : movedContactMap.keySet()) {														
							// Each bucket moves its contacts from that related group into this
							// one, and each call ends in a full reloadContactList, so n buckets
							// mean n reloads.
							getInstance().moveGroupOfContact(belongedGroupId, demandGroupIdList, movedContactMap.get(belongedGroupId));
						}
					}
				}
				
				// The replaced model may carry a new sort order, so the field is resorted.
				sortGroups(null);
				groupMapById = null;
				
				boolean keyvisualChanged = (!TextUtils2.isSame(oldPhotoKey, groupModel2.getPhotoKey()) || oldKeyvisualType != groupModel2.getIconType());

				sendGroupListChangedBroadcast(true, keyvisualChanged);
				
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * A list position becomes the sort order: [7, 3, 9] gives group 7 order 0, group 3 order 1 and
	 * group 9 order 2. Ids missing from the cache are skipped and an empty list returns false. The
	 * cached models are changed in place.
	 */
	public final boolean changeGroupOrder(ArrayList<Long> groupIdList) {
		if (PhoneBookUtils.isEmptyList(groupIdList)) {
			return false;
		}

		try {
			AccountContactStore contactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());

			if (contactStore.changeGroupOrder(groupIdList)) {
				HashMap<Long, GroupModel> groupMap = getGroupMap();

				for (int i = 0; i < groupIdList.size(); i++) {
					GroupModel groupModel = groupMap.get(groupIdList.get(i));
					if (groupModel != null) {
						groupModel.setSortOrder(i);
					}
				}

				sortGroups(null);

				// The set of groups is unchanged, so groupCountChange is false.
				sendGroupListChangedBroadcast(false, false);
				
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Removes each deleted group from groupList and from the live id map returned by getGroupMap,
	 * so no rebuild is needed. Ids not in the cache are ignored.
	 */
	public final boolean deleteGroup(ArrayList<Long> groupIdList) {
		try {
			AccountContactStore contactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());

			if (contactStore.deleteGroup(groupIdList)) {
				HashMap<Long, GroupModel> groupMap = getGroupMap();
				if (groupMap == null) {
					return false;
				}

				GroupModel groupModel;

				for (Long groupId : groupIdList) {
					groupModel = groupMap.get(groupId);
					if (groupModel != null) {
						groupList.remove(groupModel);
						groupMap.remove(groupId);
					}
				}

				// Contacts of a deleted group no longer resolve to a cached group and fall into
				// another related group or the -400 bucket.
				rebuildGroupContactMap();

				sendGroupListChangedBroadcast(true, false);
				
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	// Group Id로 이루어진 contactData.getGroupIdSet를 캐시된 그룹의 id로 묶는 데 사용.
	public final HashSet<Long> convertToCachedGroupIdSet(HashSet<Long> groupIdSet) {
		// Example: input {55, 60} with cached group 10 related to both gives {10}; ids that relate
		// to no cached group are dropped. A null or empty input, or no loaded groups, returns the
		// input set itself.
		HashSet<Long> cachedGroupIdSet = new HashSet<Long>();

		if (groupIdSet == null || groupIdSet.size() <= 0 || groupList == null || groupList.size() <= 0) {
			return groupIdSet;
		}

		for (long groupId : groupIdSet) {
			for (GroupModel cachedGroup : groupList) {
				// Skips groups already collected, so each cached id is tested once it matches.
				if (cachedGroupIdSet.contains(cachedGroup.getId())) {
					continue;
				}
				if (cachedGroup.containRelatedGroupId(groupId)) {
					cachedGroupIdSet.add(cachedGroup.getId());
				}
			}
		}

		return cachedGroupIdSet;
	}

	// below are functions for contact.
	// -----------------------------------------------------------------------------
	public final int getContactListSize() {
		// -1 means unknown, either not yet loaded or cleared, as distinct from a loaded list of 0
		// contacts.
		if (contactList == null || !hasCacheStatus(CACHE_STATUS_LOADED)) {
			return -1;
		}
		return contactList.size();
	}

	/**
	 * Blocks until some reloadContactList has finished, then returns a copy. clearCache resets the
	 * flag, so a later call waits for the next reload.
	 */
	public final List<ContactData> getContactListImmediately() {

		try {
			synchronized (contactLock) {
				if (contactsLoaded == false) {
					contactLock.wait();
				}
			}
		} catch (InterruptedException e) {
			// The InterruptedException escapes unchecked, so a caller catching only runtime
			// exceptions will not catch it.
			throw sneakyThrow(e);
		}

		return getContactList();
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original checked exception is thrown unchanged; the
		// return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

	/**
	 * A shallow copy with ContactData objects shared with the cache; empty when nothing is loaded.
	 */
	public final List<ContactData> getContactList() {
		return copyContacts(contactList);
	}

	/**
	 * Keys include the synthetic buckets built by rebuildGroupContactMap; an unknown id or an
	 * unbuilt map gives an empty list.
	 */
	public final List<ContactData> getContactListByGroupId(long groupId) {
		List<ContactData> copiedContactList = null;
		
		HashMap<Long, ArrayList<ContactData>> contactMapByGroupId = getCachedContactMapByGroupId();
		if (contactMapByGroupId == null) {
			copiedContactList = copyContacts(null);
		}else {
			copiedContactList = copyContacts(contactMapByGroupId.get(groupId));
		}

		return copiedContactList;
	}

	/**
	 * Prefers contacts whose primary number matches, then any contact holding the number; the
	 * first element follows the display-name order the buckets were built in. Returns null when
	 * neither lookup matches.
	 */
	public final ContactData getContactByPhoneNumber(String phoneNumber) {
		
		ContactData result = null;
		
		List<ContactData> contactList = ContactCache.getInstance().getContactListByPrimaryPhoneNumber(phoneNumber);
		
		// primary number가 입력한 전화번호와 일치하는 연락처를 우선 반환.
		if (PhoneBookUtils.isEmptyList(contactList) == false) {
			result = contactList.get(0);
		} else {
			// 없으면 primary number를 고려하지않고 입력한 전화번호를 갖는 연락처를 반환받는다.
			contactList = ContactCache.getInstance().getContactListByPhoneNumber(phoneNumber);
			if (PhoneBookUtils.isEmptyList(contactList) == false) {
				result = contactList.get(0);
			}
		}
		
		return result;
	}
	
	public final List<ContactData> getContactListByPhoneNumber(String phoneNumber) {
		return getContactListByPhoneNumber(phoneNumber, null);
	}
	
	/**
	 * Lets a batch caller pass a map it already holds; null falls back to the cache's lazy map.
	 */
	public final List<ContactData> getContactListByPhoneNumber(String phoneNumber, Map<String, ArrayList<ContactData>> contactMapByNormalPhoneNumber) {
		List<String> phoneNumberList = new ArrayList<String>();
		phoneNumberList.add(phoneNumber);

		return resolveContacts(phoneNumberList, contactMapByNormalPhoneNumber);
	}

	public final List<ContactData> getContactListByPhoneNumberList(List<String> phoneNumberList) {
		return resolveContacts(phoneNumberList, null);
	}

	/**
	 * Normalizes each number and concatenates its buckets, so a contact matching two inputs, or a
	 * repeated input, appears twice. Empty input, no contacts, or numbers that normalize to empty
	 * give an empty list.
	 */
	private List<ContactData> resolveContacts(List<String> phoneNumber, Map<String, ArrayList<ContactData>> contactMapByNormalPhoneNumber) {
		List<ContactData> contactList;
		
		if (PhoneBookUtils.isEmptyList(phoneNumber)) {
			
			contactList = copyContacts(null);
		
		}else {
		
			contactList = new ArrayList<ContactData>();

			if (contactMapByNormalPhoneNumber == null) {
				contactMapByNormalPhoneNumber = getCachedContactMapByNormalPhoneNumber();
			}
			
			if (contactMapByNormalPhoneNumber != null) {
				
				List<ContactData> tempContactlist = null;
				String normalNumber = null;
				
				for (String number : phoneNumber) {
					
					normalNumber = PhoneNumberHelper.getNormalNumberWithoutDash(number);
					if (TextUtils2.isNotEmpty(normalNumber)) {
						tempContactlist = contactMapByNormalPhoneNumber.get(normalNumber);
					
						if (PhoneBookUtils.isEmptyList(tempContactlist) == false) {
							contactList.addAll(tempContactlist);
						}
					}
				}
			}
			
		}
		
		return contactList;
	}
	
	// 프로필 전화번호로 연락처 찾기.
	public final List<ContactData> getContactListByProfilePhoneNumber(String profilePhoneNumber) {

		List<ContactData> contactList = null;

		if (TextUtils2.isEmpty(profilePhoneNumber)) {
			contactList = copyContacts(null);
		} else {

			contactList = new ArrayList<ContactData>();

			HashMap<String, ArrayList<ContactData>> contactMapByProfilePhoneNumber = getCachedContactMapByProfilePhoneNumber();

			if (contactMapByProfilePhoneNumber != null) {
				List<ContactData> tempContactlist = null;
				
				String normalProfileNumber = PhoneNumberHelper.getNormalNumberWithoutDash(profilePhoneNumber);
				if (TextUtils2.isNotEmpty(normalProfileNumber)) {
					tempContactlist = contactMapByProfilePhoneNumber.get(normalProfileNumber);
				}
				
				if (PhoneBookUtils.isEmptyList(tempContactlist) == false) {
					contactList.addAll(tempContactlist);
				}
			}
		}

		return contactList;
	}

	public final List<ContactData> getContactListByPrimaryPhoneNumber(String primaryPhoneNumber) {
		return getContactListByPrimaryPhoneNumber(primaryPhoneNumber, null);
	}

	/**
	 * The input is used as the key unchanged, while the keys were passed through
	 * TextUtils2.getValidPhoneNumber, so a match needs the number in that form.
	 */
	public final List<ContactData> getContactListByPrimaryPhoneNumber(String primaryPhoneNumber, Map<String, ArrayList<ContactData>> contactMapByPhoneNumber) {
		List<ContactData> contactList = null;
		
		if (TextUtils2.isEmpty(primaryPhoneNumber)) {
			contactList = copyContacts(null);
		} else {
			contactList = new ArrayList<ContactData>();
			List<ContactData> tempContactlist = null;
			
			if (contactMapByPhoneNumber == null) {
				Logger.d(TAG, "getContactListByPrimaryPhoneNumber() cachedContactMapByPrimaryPhoneNumber is null, try to get from cache");
				contactMapByPhoneNumber = getCachedContactMapByPrimaryPhoneNumber();								
			}
			
			if (contactMapByPhoneNumber != null) {
				tempContactlist = contactMapByPhoneNumber.get(primaryPhoneNumber);
				if (PhoneBookUtils.isEmptyList(tempContactlist) == false) {
					contactList.addAll(tempContactlist);
				}				
			}
		}

		return contactList;
	}

	/**
	 * Same miss handling as getGroupById: the first miss while the map is null starts one
	 * background contact load, and the contact is read from the store, with null on failure.
	 */
	public final ContactData getContactById(long id) {
		
		ContactData contactData = null;
		
		HashMap<Long, ContactData> contactMapById = this.contactMapById;
		if (contactMapById != null) {
			
			return contactMapById.get(id);
			
		} else {
			
			if (contactLoadTask == null) {
				contactLoadTask = new ContactLoadTask(this, (byte) 0);
				try{
					contactLoadTask.execute();
				}catch(IllegalStateException e){
				}
			}

			try {
				contactData = new AccountContactStore(TAccountHelper.getCurrentAccount()).getContactById(id);
			} catch (Exception e) {
			}
		}
		
		return contactData;
	}

	/**
	 * Waits for the first contact load like getContactListImmediately, so an interrupt while
	 * waiting ends the call with InterruptedException.
	 */
	public final ContactData getContactByIdImmediately(long id) throws InterruptedException {
		// Blocks until the first contact load, then builds the id map if needed; a missing id
		// gives null.
		HashMap<Long, ContactData> contactMapById = getContactMapByIdWaiting();
		return contactMapById == null ? null : contactMapById.get(id);
	}

	/**
	 * Returns a copy of the -200 bucket, which holds every contact whose isFavorite() was true at
	 * the last rebuild.
	 */
	public final List<ContactData> getFavoritedContactList() {
		List<ContactData> copiedContactList = null;
		HashMap<Long, ArrayList<ContactData>> contactMapByGroupId = getCachedContactMapByGroupId();
		if (contactMapByGroupId == null) {
			copiedContactList = copyContacts(null);
		}else {
			copiedContactList = copyContacts(contactMapByGroupId.get(-200L));
		}
		return copiedContactList;
	}

	public final long insertContact(ContactDetailModel contactDetailModel) {
		return insertContact(contactDetailModel, true /*reload*/);
	}

	/**
	 * Returns the raw contact id, or 0 on failure. Because the reload sits in the same try, a
	 * reload failure also gives 0. With reload false the cache does not see the new contact until
	 * some later reloadContactList.
	 */
	public final long insertContact(ContactDetailModel contactDetailModel, boolean reload) {
		long rawContactId = 0;
		try {
			rawContactId = new AccountContactStore(TAccountHelper.getCurrentAccount()).insertContact(contactDetailModel);
			if(reload) reloadContactList();
		} catch (Exception e) {
			rawContactId = 0;
		}

		return rawContactId;
	}

	public final boolean modifyContact(ContactDetailModel contactDetailModel) {
		return modifyContact(contactDetailModel, false, true);
	}
	
	public final boolean modifyContact(ContactDetailModel contactDetailModel, boolean isSyncUpdate) {
		return modifyContact(contactDetailModel, isSyncUpdate, true);
	}

	/**
	 * After a successful write, the raw contact is marked dirty so the next refreshContactDiff
	 * treats it as modified even if its version is unchanged. A failure to mark dirty is ignored.
	 */
	public final boolean modifyContact(ContactDetailModel contactDetailModel, boolean isSyncUpdate, boolean reload) {
		try {
			if (new AccountContactStore(TAccountHelper.getCurrentAccount()).modifyContact(contactDetailModel, isSyncUpdate)) {
				try{
					CachedContactDao.getInstance().setDirty(contactDetailModel.getContact().getRawContactId());
				}catch(Exception e){
				}
				
				if(reload) reloadContactList();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public final boolean setFavorite(long contactId, boolean favorite) {
		ArrayList<Long> contactIdList = new ArrayList<Long>();
		contactIdList.add(contactId);
		
		return setFavorite(contactIdList, favorite);
	}

	/**
	 * The favorite flag reaches the -200 bucket only through the reload's group-map rebuild.
	 */
	public final boolean setFavorite(ArrayList<Long> contactIdList, boolean favorite) {
		try {
			if (new AccountContactStore(TAccountHelper.getCurrentAccount()).setFavorite(contactIdList, favorite)) {
				reloadContactList();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Hides through DuplicateContactsMerger instead of the store; the reload then drops the ids
	 * that ContactsDao.getHiddenContactIds returns. Returns true unless something throws.
	 */
	public final boolean hideContact(ArrayList<Long> contactIdList, boolean isHide){
		try {
			DuplicateContactsMerger helper = new DuplicateContactsMerger();
			helper.hideContactsList(contactIdList, isHide);
			
			reloadContactList();
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	public final boolean addContactToGroup(ArrayList<Long> contactIdList, ArrayList<Long> groupIdList) {
		try {
			if (new AccountContactStore(TAccountHelper.getCurrentAccount()).addContactToGroup(contactIdList, groupIdList)) {
				reloadContactList();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Moves contactIdList out of groupId into targetGroupIdList in the store, then reloads.
	 */
	public final boolean moveGroupOfContact(long groupId, ArrayList<Long> targetGroupIdList, ArrayList<Long> contactIdList) {
		try {
			if (new AccountContactStore(TAccountHelper.getCurrentAccount()).moveGroupOfContact(groupId, targetGroupIdList, contactIdList)) {
				reloadContactList();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public final boolean clearGroupOfContact(ArrayList<Long> contactIdList) {
		try {
			if (new AccountContactStore(TAccountHelper.getCurrentAccount()).clearGroupOfContact(contactIdList)) {
				reloadContactList();
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Passes clearOtherServerSideGroups to the store unchanged and reloads only when the store
	 * reports success.
	 */
	public final boolean clearGroupOfContact(long targetGroupId, ArrayList<Long> contactIdList, boolean clearOtherServerSideGroups) {
		try {
			if (new AccountContactStore(TAccountHelper.getCurrentAccount()).clearGroupOfContact(targetGroupId, contactIdList, clearOtherServerSideGroups)) {
				reloadContactList();
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	public final boolean deleteContact(List<Long> contactIdList, int deleteSourceTypes) {
		return deleteContact(contactIdList, deleteSourceTypes, false);
	}
	
	/**
	 * Reloads only when the store reports success; any exception gives false.
	 */
	public final boolean deleteContact(List<Long> contactIdList, int deleteSourceTypes, boolean deleteOnlyServerContact) {
		try {
			if (new AccountContactStore(TAccountHelper.getCurrentAccount()).deleteContact(contactIdList, deleteSourceTypes, deleteOnlyServerContact)) {
				reloadContactList();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Turns contact ids into raw contact ids through ContactsDao and deletes by those. Calendar
	 * events are removed only after a successful delete, and their failure does not change the
	 * result.
	 */
	public final boolean deleteContactsBySourceId(List<Long> contactIdList, int deleteSourceTypes) {
		boolean result = false;
		
		List<Long> rawContactIdList = new ArrayList<Long>();
		
		try{
			for(Long contactId : contactIdList) {
				long rawContactId = ContactsDao.getRawContactId(contactId);
				
				rawContactIdList.add(rawContactId);
			}
			
			result =  deleteContact(rawContactIdList, deleteSourceTypes);
			
			if(result) {
				// 일정에 등록되어 있는 정보를 삭제
				try {
					CalendarEventSync.deleteEvents(rawContactIdList);
				} catch (Exception e) {
				}
			}
		}catch(Exception e){
			result = false;
		}
		
		return result;
	}
	
	// below are methods for refresh contact cache.
	// -----------------------------------------------------------------------------
	public final void reloadGroupList() {
		// Holding the DB lock on this thread is reported, but the reload still goes ahead.
		if (PhonebookDatabaseHelper.getInstance().getDatabase(true).isDbLockedByCurrentThread()) {
			CaughtExceptionReporter.handleAssert("try reloadGroupList while db transaction is hold");
		}

		boolean groupOrderChanged = false;
		
		// Uses the same monitor as reloadContactList, which may call this while already holding
		// it; Java monitors are reentrant.
		synchronized (this) {
			AccountContactStore contactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());

			ArrayList<GroupModel> list = null;
			try {
				list = contactStore.getGroupList();
			} catch (Exception e) {
				Logger.e(TAG, "reloadGroupList from OEM DB", e);
			}

			// When the store read fails, the old groups stay in place, yet groupsLoaded is still
			// set below.
			if (list != null) {
				// Change detection runs only once a snapshot exists. Example: snapshot {1:"a",
				// 2:"b"} and a new list with group 2 as "c" sets hasDiff; a different group count
				// also sets it.
				if (groupUniqueStrings != null) {
					boolean hasDiff = false;
					if (list != null && groupUniqueStrings != null) {
						if (list.size() != groupUniqueStrings.size()) {
							hasDiff = true;
						} else {
							for (GroupModel group : list) {
								long groupId = group.getId();						
								if (!TextUtils2.isSame(groupUniqueStrings.get(groupId, null), group.getUniqueString())) {
									hasDiff = true;
									break;
								} 
							}
						}
					}
					if (hasDiff) {
						groupOrderChanged = true;
						
						// rebuild group pool
						groupMapById = null;
					}
				}
				
				// The new list replaces the old one on the first load or after a change; otherwise
				// it is dropped and the old objects stay.
				if (groupList == null || groupOrderChanged) {
					sortGroups(list);
					groupList = list;
					
					// Returns at once while contactList is null, as on a cold start, where
					// reloadContactList rebuilds the map later.
					rebuildGroupContactMap();
					
					// A first load passes false, so only the internal broadcast goes out and no
					// delayed refresh is posted.
					sendBroadcastToUpdateUI(4, groupOrderChanged);
					
					if (groupList != null) {
						if (groupUniqueStrings == null) {
							groupUniqueStrings = new LongSparseArray<String>();
						} else {
							groupUniqueStrings.clear();
						}
						
						// The snapshot is taken from the list just installed, so the next reload
						// compares against it.
						for (GroupModel group : groupList) {
							groupUniqueStrings.put(group.getId(), group.getUniqueString());							
						}
					}
				}
			}

			synchronized (groupLock) {
				groupsLoaded = true;
				groupLock.notifyAll();
			}
		}
	}

	/**
	 * Loads groups if needed, then either loads contacts cold or patches the current list from the
	 * store's version changes. A changed list is sorted, its maps rebuilt and change broadcasts
	 * sent; LOADED, the finish broadcast and the contactLock notify follow on every pass.
	 */
	public final void reloadContactList() {
		if (PhonebookDatabaseHelper.getInstance().getDatabase(true).isDbLockedByCurrentThread()) {
			
			CaughtExceptionReporter.handleAssert("try reloadContactList while db transaction is hold");
		}
		
		boolean contaceListChanged = false;
		
		synchronized (this) {
			// Groups come first so rebuildGroupContactMap can map contacts to cached groups.
			if (groupList == null) {
				reloadGroupList();
			}

			// When loaded, list is the live contactList, so refreshContactDiff edits the cache's
			// list in place.
			ArrayList<ContactData> list = contactList;

			if (list == null) {
				try {
					list = CachedContactDao.getInstance().loadContactListFromDB();
				} catch (Exception e) {}
				// When the cached contact DB yields nothing or fails, every contact is read from
				// the account store and a copy is handed to SaveContactListTask as additions.
				if (PhoneBookUtils.isEmptyList(list)) {
					AccountContactStore contactStore = null;

					try{
						contactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());
						list = contactStore.getContactListAll();
						if (list != null && list.size() > 0) {
							runContactCacheUpdate(new ArrayList<ContactData>(list), null, null);
						}
					} catch (Exception e) {}
				}
			}
			// Runs only when a version snapshot exists, so a cold load skips the diff and builds
			// the snapshot below.
			if (list != null && contactVersions != null) {
				// contactList가 바뀐 요건이 생기면 contactMap 들을 다시  build
				int refreshContactDiff = refreshContactDiff(list);
				// Any nonzero diff nulls the lazy maps so their next access rebuilds them from the
				// patched list.
				if(refreshContactDiff != 0) {
					contactMapById = null;
					contactMapByNormalPhoneNumber = null;
					contactMapByPrimaryPhoneNumber = null;
					contactMapByProfilePhoneNumber = null;
					
					contaceListChanged = true;
				}
			}
			// A cache cleared by clearCache is rebuilt even when no contact changed.
			if (hasCacheStatus(CACHE_STATUS_NONE)) {
				contaceListChanged = true;
			}

			if (contactList == null || contaceListChanged) {
				if (list != null) {
					DisplayNameComparator comparator = new DisplayNameComparator(this);
					
					// Sorts in place; contacts appended by refreshContactDiff reach their place
					// here because a nonzero diff always leads to this branch.
					Collections.sort(list, comparator);
				}
				contactList = list;
				
				rebuildGroupContactMap();
				
				// LOADED is set before the broadcasts so receivers already see isLoaded as true.
				// Clearing the duplicate key lets duplicate checks run against the new list.
				setCacheStatus(CACHE_STATUS_LOADED);
				DuplicateChecker.getInstance().clearDuplicateKey();

				sendBroadcastToUpdateUI(2, contaceListChanged);
				
				// The snapshot is taken only after the list is final, so the next diff compares
				// against what is now cached.
				buildContactVersions();
			}
			
			// Set on every pass, even without changes; the first pass into LOADED wakes
			// waitUntilFirstCachedDBLoaded.
			setCacheStatus(CACHE_STATUS_LOADED);
			Intent cacheLoadFinishIntent = new Intent("com.skt.prod.phonebook.CACHE_LOAD_FINISHED");
			BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(cacheLoadFinishIntent);					
			
			synchronized (contactLock) {
				// Wakes getContactListImmediately waiters; set even when both loads failed and
				// contactList is still null.
				contactsLoaded = true;
				contactLock.notifyAll();
			}
		}
	}
	
	private void runContactCacheUpdate(ArrayList<ContactData> addList, ArrayList<ContactData> removeList, ArrayList<ContactData> updateList) {
		// Any of the three lists may be null when that kind of change did not occur.
		SaveContactListTask task = new SaveContactListTask(this, addList, removeList, updateList);
		task.execute();
	}
	
	/**
	 * @return 
	 * CONTACT_UPDATE_NONE = 0;
	 * CONTACT_UPDATE_ADDED = 1;
	 * CONTACT_UPDATE_DELETED = 2;
	 * CONTACT_UPDATE_MODIFIED = 4;
	 */	
	private int refreshContactDiff(ArrayList<ContactData> list) {

		// 저장된 version을 비교하여 sqlite에 저장된 contact와의 변경 내용을 확인 및 처리. 

		int diff = 0;

		// Example: snapshot {1:v1, 2:v2, 3:v3} and store {1:v1, 2:v9, 4:v4} give removed [3],
		// modified [2] and added {4}, so diff is 1|2|4 = 7. Mutates list and hands the changes to
		// SaveContactListTask.
		if (list == null || contactVersions == null) {
			return diff;
		}

		AccountContactStore contactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());

		LongSparseArray<Long> latestMap = contactStore.getContactVersionList();

		ArrayList<Long> removedList = new ArrayList<Long>();
		ArrayList<Long> modifiedList = new ArrayList<Long>();

		// Starts from every current id; deleting each known id in the loop leaves only new ones.
		LongSparseArray<Long> addedMap = latestMap.clone();

		for (int i = 0, len = contactVersions.size(); i < len; i++) {
			long key = contactVersions.keyAt(i);
			long oldVersion = (long) contactVersions.get(key);

			// An id missing from the store reads as -1 and counts as removed.
			long newVersion = (long) latestMap.get(key, (long) -1);
			if (newVersion == -1) {
				// 삭제된 데이터는 새 목록에서 찾을 수 없음
				removedList.add(key);
			} else if (oldVersion != newVersion) {
				// 변경 된 데이터
				modifiedList.add(key);
			}

			// 남은 항목이 추가된 데이터
			addedMap.delete(key);
		}

		// Dirty 관련 처리도 여기서..
		ArrayList<Long> dirtyIds = null;
		
		try{
			// Dirty ids join the modified set without duplicates; when reading them fails, only
			// version changes count.
			dirtyIds = CachedContactDao.getInstance().getDirtyContactIds();
		}catch(Exception e){}
		
		if (dirtyIds != null && dirtyIds.size() > 0) {
			for (Long contactId : dirtyIds) {
				if (modifiedList.contains(contactId) == false) {
					modifiedList.add(contactId);
				}
			}
		}

		ArrayList<Long> hiddenList = ContactsDao.getHiddenContactIds();
		
		if(hiddenList != null) {
			for (Long contactId : hiddenList) {
				// A hidden contact is never added, and if it is cached it is removed.
				if(addedMap.get(contactId) != null) {
					addedMap.remove(contactId);
				}
				
				HashMap<Long, ContactData> contactMapById = getCachedContactMapById();
				
				if(contactMapById != null && contactMapById.get(contactId) != null) {
					// 캐시에 있던 연락처가 숨겨져서 삭제 처리되어야 하는 경우.
					removedList.add(contactId);	
				}
			}
		}
		
		if (addedMap.size() > 0) {
			diff |= 1;
		} 
		
		if (removedList.size() > 0) {
			diff |= 2;	
		}

		if (modifiedList.size() > 0) {
			diff |= 4;
		}

		// Nothing changed, so the save task is not run.
		if (diff == 0) {
			return diff;
		}

		// 실제 변경된 내역을 발췌하는 구간

		ArrayList<ContactData> sqlRemoved = null;
		ArrayList<ContactData> sqlUpdated = null;

		if ((diff & 2) > 0) {
			sqlRemoved = new ArrayList<ContactData>();

			ContactData cache;
			for (Long id : removedList) {
				// Looks up by id in the map built before this diff, since the caller nulls the
				// maps only after this method returns.
				cache = findContactInCache(id);

				if (cache != null) {
					// 새 목록에 없고 기존 Cache에는 존재하여 지워야 할 연락처 데이터
					list.remove(cache);
					sqlRemoved.add(cache);
				}
			}
		}

		if ((diff & 4) > 0) {
			sqlUpdated = new ArrayList<ContactData>();

			ArrayList<ContactData> updatedList = null;
			try{
				// Re-reads the modified contacts from the store.
				updatedList = contactStore.getContactList(modifiedList);
			}catch(Exception e){}

			if (updatedList != null) {
				ContactData cache;
				boolean imageChanged;
				for (ContactData newData : updatedList) {
					// sqlite db에서 로드한 최신 데이터 중에서..
					modifiedList.remove(newData.getId());

					cache = findContactInCache(newData.getId());

					if (cache != null) {
						// Any difference in image presence, raw or profile photo key, or
						// representative image source evicts the photo held in memory.
						imageChanged = cache.hasImage() != newData.hasImage() || cache.getRawContactPhotoKey() != newData.getRawContactPhotoKey()
						|| cache.getProfilePhotoKey() != newData.getProfilePhotoKey()
						|| cache.getRepresentativeImageSource() != newData.getRepresentativeImageSource();

						if (imageChanged) {
							// 이미지가 변경된 경우 메모리 캐시의 사진을 비운다
							PhotoLoader2.getInstance().clearContactPhotoMemCache(newData.getId());
						}

						// A contact no longer in list, for example one already removed above, is
						// not updated or saved.
						int index = list.indexOf(cache);
						if (index >= 0) {
							// 실제 Cache에 들어갈 목록에도 반영하고
							list.set(index, newData);

							// SQL Update할 목록에도 추가.
							sqlUpdated.add(newData);
						} 
					}
				}
			}

			if (PhoneBookUtils.isEmptyList(modifiedList) == false) {
				// 변경 목록에 있었지만 DB에서 로드되지 않은 항목은 삭제 처리.

				if (sqlRemoved == null) {
					sqlRemoved = new ArrayList<ContactData>();
				}

				ContactData cache;

				for (Long id : modifiedList) {
					cache = findContactInCache(id);

					if (cache != null) {
						list.remove(cache);
						sqlRemoved.add(cache);
					}
				}
			}
		}

		ArrayList<ContactData> sqlAdd = null;
		// New contacts are appended unsorted; reloadContactList sorts because diff is nonzero. If
		// the fetch throws, nothing is appended and sqlAdd stays empty.
		if ((diff & 1) > 0) {
			sqlAdd = new ArrayList<ContactData>();

			ArrayList<Long> addedList = new ArrayList<Long>();

			for (int i = 0; i < addedMap.size(); i++) {
				addedList.add((long) addedMap.keyAt(i));
			}

			try{
				ArrayList<ContactData> contactList = contactStore.getContactList(addedList);
				list.addAll(contactList);
				sqlAdd.addAll(contactList);
			}catch(Exception e){}
		}

		// Passes null for any kind of change that did not occur.
		runContactCacheUpdate(sqlAdd, sqlRemoved, sqlUpdated);
		
		return diff;
	}
	
	/**
	 * Returns null while contactList is null; uses the id map when built and otherwise scans the
	 * list for the first match.
	 */
	private ContactData findContactInCache(long id) {

		ContactData result = null;

		if (contactList == null) {
			return result;
		}

		if (contactMapById != null) {
			// contactMapById is accelerator code

			result = contactMapById.get(id);
			return result;
		}

		for (ContactData data : contactList) {
			if (data.getId() == id) {
				result = data;
				break;
			}
		}

		return result;
	}

	/**
	 * Clears the search description on the shared ContactData objects, so copies already handed
	 * out see it too.
	 */
	public final void resetDataForSearch() {

		if (contactList == null) {
			return;
		}

		for (ContactData contactData : contactList) {
			contactData.setDescription(null);
			contactData.setDescriptionType(0);
		}
	}

	// below are methods for support list data
	// -----------------------------------------------------------------------------

	private static List<ContactData> copyContacts(List<ContactData> contactList) {
		// Callers never receive null; a missing source becomes a new empty list.
		if (contactList == null) {
			return new ArrayList<ContactData>();
		}

		return new ArrayList<ContactData>(contactList);
	}

	private void sortGroups(ArrayList<GroupModel> groupsList) {
		GroupSortOrderComparator comparator = new GroupSortOrderComparator();
		// A null argument sorts the cached groupList itself.
		Collections.sort((groupsList == null) ? groupList : groupsList, comparator);
	}

	private void rebuildContactIdMap() {
		// Leaves contactMapById null while contactList is null; for duplicate ids the later
		// contact wins.
		if (contactList != null) {
			HashMap<Long, ContactData> contactMap = new HashMap<Long, ContactData>();
			for (ContactData contact : contactList) {
				contactMap.put(contact.getId(), contact);
			}
			contactMapById = contactMap;
		}
	}

	private static void addToMapList(HashMap<Long, ArrayList<ContactData>> contactMap, ContactData contactData, long key) {
		ArrayList<ContactData> contactListByGroupId;

		// Creates the bucket on first use of a key.
		if (contactMap.containsKey(key)) {
			contactListByGroupId = contactMap.get(key);
		} else {
			contactListByGroupId = new ArrayList<ContactData>();
			contactMap.put(key, contactListByGroupId);
		}

		if (contactListByGroupId != null) {
			contactListByGroupId.add(contactData);
		}
	}
	
	/**
	 * 연락처 목록을 기준으로 contactMapByGroupId를 다시 만든다.
	 * 즐겨찾기(-200), 연동연락처(-300), 그룹없음(-400), 전체(0) 항목도 함께 만든다.
	 */
	private void rebuildGroupContactMap() {

		synchronized (this) {

			if (contactList == null) {
				return;
			}

			boolean contactGroupAdded;

			HashMap<Long, ArrayList<ContactData>> contactMap = new HashMap<Long, ArrayList<ContactData>>();

			// Each contact goes into bucket 0, into -200 and -300 when flagged, into each related
			// cached group, or else into -400. Example: a favorite in raw group 55 related to
			// cached group 10 lands under -200, 10 and 0.
			for (ContactData contactData : contactList) {

				// 가상의 공간인 즐겨찾기, 연동연락처에 대한 데이터 캐시까지도 여기서 처리한다.
				if (contactData.isFavorite()) {
					addToMapList(contactMap, contactData, -200L);
				}

				if (contactData.isProfileConnected()) {
					addToMapList(contactMap, contactData, -300L);
				}
				
				HashSet<Long> originalGroupIdSet = contactData.getGroupIdSet();

				HashSet<Long> groupIdSet = convertToCachedGroupIdSet(originalGroupIdSet);

				contactGroupAdded = false;
				if (groupIdSet != null && groupIdSet.size() > 0) {
					for (Long groupId : groupIdSet) {
						if (contactMap.containsKey(groupId)) {
							ArrayList<ContactData> contactListByGroupId = (ArrayList<ContactData>) contactMap.get(groupId);
							contactListByGroupId.add(contactData);
							contactGroupAdded = true;
						} else {
							// With no groups loaded, convertToCachedGroupIdSet returned the
							// original ids, so those become the keys.
							if (groupList == null) {
								// 그룹 목록이 없으면 원래 그룹 id로 보관한다.
								ArrayList<ContactData> contactListByGroupId = new ArrayList<ContactData>();
								contactMap.put(groupId, contactListByGroupId);
								contactListByGroupId.add(contactData);
								contactGroupAdded = true;
							} else {
								// Files the contact under the first cached group related to the
								// id; if none matches, contactGroupAdded stays false for that id.
								for (GroupModel group : groupList) {
									if (group.containRelatedGroupId(groupId)) {
										ArrayList<ContactData> contactListByGroupId;
										if (contactMap.containsKey(group.getId())) {
											contactListByGroupId = (ArrayList<ContactData>) contactMap.get(group.getId());
										} else {
											contactListByGroupId = new ArrayList<ContactData>();
											contactMap.put(group.getId(), contactListByGroupId);
										}
										contactListByGroupId.add(contactData);
										contactGroupAdded = true;
										break;
									}
								}								
							}
						}
					}
				} 
				
				// Includes contacts whose group ids match no cached group.
				if (contactGroupAdded == false) {
					addToMapList(contactMap, contactData, -400L);
				}

				addToMapList(contactMap, contactData, 0L);
			}

			// The map is published only when complete, so a reader sees the old map or the new
			// one, never a half-built one.
			contactMapByGroupId = contactMap;

		}
	}

	/**
	 * Called on the main thread when a CacheReloadTask ends. The task is forgotten, so the next
	 * group miss while the id map is null starts a new load.
	 */
	static void onCacheReloadFinished(ContactCache cache) {
		cache.groupLoadTask = null;
	}

	/**
	 * Called on the main thread when a ContactLoadTask ends. The task is forgotten, so the next
	 * contact miss while the id map is null starts a new load.
	 */
	static void onContactLoadFinished(ContactCache cache) {
		cache.contactLoadTask = null;
	}

	final HashMap<Long, GroupModel> getGroupMap() {

		// Double-checked lazy build under the instance monitor. It stays null while groupList is
		// null, and it returns the live field, which deleteGroup edits.
		if (groupMapById == null) {
			synchronized (this) {
				if (groupMapById == null) {
					if (groupList != null) {
						HashMap<Long, GroupModel> map = new HashMap<Long, GroupModel>();
						for (GroupModel group : groupList) {
							map.put(group.getId(), group);
						}
						groupMapById = map;
					}
				}
			}
		}

		return groupMapById;
	}

	public final HashMap<Long, ContactData> getCachedContactMapById() {
		// Built under the instance monitor on first access after being nulled; null while
		// contactList is null.
		if (contactMapById == null) {
			synchronized (this) {
				if (contactMapById == null) {
					rebuildContactIdMap();
				}
			}
		}
		return contactMapById;
	}
	
	private HashMap<Long, ContactData> getContactMapByIdWaiting() {
		// Blocks until the first contact load before building, so it does not return null just
		// because loading has not finished.
		if (contactMapById == null) {
			getContactListImmediately();
			synchronized (this) {
				if (contactMapById == null) {
					rebuildContactIdMap();
				}
			}
		}
		return contactMapById;
	}

	/**
	 * @return HashMap<Long, ArrayList<ContactData>> - id를 key로, ArrayList<ContactData>을 value로 갖는 hashMap을 반환
	 * 내부의 ContactData 값을 바꾸면 안됨. 내부 상태값을 바꾸려면 CacheReload를 해야함
	 */
	public final HashMap<Long, ArrayList<ContactData>> getCachedContactMapByGroupId() {
		// Returns the live map, not a copy.
		return contactMapByGroupId;
	}

	public final HashMap<String, ArrayList<ContactData>> getCachedContactMapByNormalPhoneNumber() {

		// A contact listing the same number twice is added to that bucket twice.
		if (contactMapByNormalPhoneNumber == null) {
			synchronized (this) {
				if (contactMapByNormalPhoneNumber == null) {
					if (contactList != null) {

						HashMap<String, ArrayList<ContactData>> contactMapByPhoneNumber = new HashMap<String, ArrayList<ContactData>>();

						ArrayList<String> normalPhoneNumberList;

						for (ContactData contactData : contactList) {
							normalPhoneNumberList = contactData.getPhoneNumberList();

							if (PhoneBookUtils.isEmptyList(normalPhoneNumberList) == false) {
								for (String phoneNumber : normalPhoneNumberList) {
									phoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber);
									ArrayList<ContactData> contactListByPhoneNumber;
									if (contactMapByPhoneNumber.containsKey(phoneNumber)) {
										contactListByPhoneNumber = (ArrayList<ContactData>) contactMapByPhoneNumber.get(phoneNumber);
									} else {
										contactListByPhoneNumber = new ArrayList<ContactData>();
										contactMapByPhoneNumber.put(phoneNumber, contactListByPhoneNumber);
									}

									contactListByPhoneNumber.add(contactData);
								}
							}
						}

						contactMapByNormalPhoneNumber = contactMapByPhoneNumber;

					}
				}
			}
		}
		return contactMapByNormalPhoneNumber;
	}

	private HashMap<String, ArrayList<ContactData>> getCachedContactMapByProfilePhoneNumber() {

		// Same lazy build as the normal-number map, using getProfilePhoneNumberList and skipping
		// contacts whose list is null.
		if (contactMapByProfilePhoneNumber == null) {
			synchronized (this) {
				if (contactMapByProfilePhoneNumber == null) {
					if (contactList != null) {

						HashMap<String, ArrayList<ContactData>> contactMapByProfilePhoneNumber = new HashMap<String, ArrayList<ContactData>>();

						ArrayList<String> normalPhoneNumberList;

						for (ContactData contactData : contactList) {
							normalPhoneNumberList = contactData.getProfilePhoneNumberList();

							if (normalPhoneNumberList != null) {
								for (String phoneNumber : normalPhoneNumberList) {
									phoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber);
									ArrayList<ContactData> contactListByPhoneNumber;
									if (contactMapByProfilePhoneNumber.containsKey(phoneNumber)) {
										contactListByPhoneNumber = (ArrayList<ContactData>) contactMapByProfilePhoneNumber.get(phoneNumber);
									} else {
										contactListByPhoneNumber = new ArrayList<ContactData>();
										contactMapByProfilePhoneNumber.put(phoneNumber, contactListByPhoneNumber);
									}

									contactListByPhoneNumber.add(contactData);
								}
							}
						}

						this.contactMapByProfilePhoneNumber = contactMapByProfilePhoneNumber;

					}
				}
			}
		}
		return contactMapByProfilePhoneNumber;
	}

	public final HashMap<String, ArrayList<ContactData>> getCachedContactMapByPrimaryPhoneNumber() {

		if (contactMapByPrimaryPhoneNumber == null) {
			synchronized (this) {
				if (contactMapByPrimaryPhoneNumber == null) {
					if (contactList != null) {

						HashMap<String, ArrayList<ContactData>> contactMapByPhoneNumber = new HashMap<String, ArrayList<ContactData>>();
						String primaryNumber;

						for (ContactData contactData : contactList) {
							primaryNumber = contactData.getPrimaryPhoneNumber();
							// Contacts without a primary number are left out of this map.
							if (primaryNumber == null) {
								continue;
							}
							primaryNumber = TextUtils2.getValidPhoneNumber(primaryNumber);

							ArrayList<ContactData> contactListByPhoneNumber;
							if (contactMapByPhoneNumber.containsKey(primaryNumber)) {
								contactListByPhoneNumber = (ArrayList<ContactData>) contactMapByPhoneNumber.get(primaryNumber);
							} else {
								contactListByPhoneNumber = new ArrayList<ContactData>();
								contactMapByPhoneNumber.put(primaryNumber, contactListByPhoneNumber);
							}

							contactListByPhoneNumber.add(contactData);
						}

						contactMapByPrimaryPhoneNumber = contactMapByPhoneNumber;

					}
				}
			}
		}
		return contactMapByPrimaryPhoneNumber;
	}

	private void buildContactVersions() {

		if (contactList == null) {
			return;
		}

		// Reuses and clears the existing array so the snapshot matches contactList exactly.
		if (contactVersions == null) {
			contactVersions = new LongSparseArray<Long>();
		} else {
			contactVersions.clear();
		}

		for (ContactData contactData : contactList) {
			// refreshContactDiff treats any mismatch with the store's version list as a
			// modification, so both sides must derive versions the same way.
			long version = AccountContactStore.makeVersion(contactData);
			contactVersions.put(contactData.getId(), version);
		}

	}	
	
	/**
	 * Sends the internal broadcast at once. With forceRefresh, it also posts a
	 * BroadcastRefreshRunnable on the main handler, after 0 ms when the task state is 2 and after
	 * 1000 ms otherwise. Contact reloads pass dbType 2 and group reloads pass 4.
	 */
	public static void sendBroadcastToUpdateUI(int dbType, boolean forceRefresh) {
		int postDelay = 0;

		if (AppLaunchStateManager.getInstance().getCurrentTaskState() != 2) {
			postDelay = 1000; // 애플리케이션 로딩중일 경우에는 1초 뒤에 적용시키도록 한다.
		}

		Intent intent = new Intent("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
		intent.putExtra("REFRESH_CONTACTS_DB_TYPE_EXTRA", dbType);
		BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);				
		
		if (forceRefresh) {
			TpdApplication.getInstance().getMainHandler().postDelayed(new BroadcastRefreshRunnable(dbType), postDelay);
		}
	}

	public final boolean setRepresentativeImage(long contactId, int source) {
		boolean sqlResult = false;

		try {
			AccountContactStore accountStore = new AccountContactStore(TAccountHelper.getCurrentAccount());
			// The reload lets refreshContactDiff pick up the change, and the memory-cached photo
			// is evicted if the re-read contact's representative source differs.
			if (accountStore.setRepresentativeImage(contactId, source)) {
				reloadContactList();
				sqlResult = true;
			}
		} catch (Exception e) {
		}

		return sqlResult;
	}
	
	public final void waitUntilFirstCachedDBLoaded() {
		// Returns at once when already LOADED; after clearCache it blocks until the next reload.
		// isLoaded takes statusLock again, which is allowed because monitors are reentrant.
		synchronized (statusLock) {
			while (!isLoaded() /* wait until first contactList is loaded from DB */) {
				try {
					// Interrupts are swallowed and the wait goes on, so only reaching LOADED ends
					// this call.
					statusLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
