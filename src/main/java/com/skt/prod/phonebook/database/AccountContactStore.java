/*
 * Reads and writes contacts and contact groups for one account, keeping two stores in step: the
 * platform contacts provider, reached through RawContactDao, RawGroupStore, ContactSyncWriter and
 * ContentProviderOperation batches, and the app's own SQLite tables (groups, basic_groups, contact
 * and data rows) that hold icon types, photo keys, sort orders and sync versions. Most write
 * methods change the provider first and only then open a local transaction, and they set the local
 * version column to -1 when a row has changed and must be synchronized. Photo files live in
 * PhotoStorage under keys taken from the current time in milliseconds, and old files are deleted
 * only after the matching database work is marked successful. The static helpers apply provider
 * batches in chunks of at most 100 operations, decide whether a new raw contact must be kept apart
 * from or joined to an existing contact, and pack version and state flags into one long so a
 * change in any of them changes that value.
 */
package com.skt.prod.phonebook.database;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.support.v4.util.LongSparseArray;
import android.util.Pair;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.database.calllog.ContactSyncWriter;
import com.skt.prod.comm.lib.database.calllog.RawContactDao;
import com.skt.prod.comm.lib.database.calllog.RawGroupStore;
import com.skt.prod.comm.lib.database.model.Contact;
import com.skt.prod.comm.lib.database.model.ContactGroup;
import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.database.model.VcardContact;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.cleancontacts.model.AccountWithDataSet;
import com.skt.prod.phonebook.database.constants.GroupConstants;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.DataRowFactory;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDataManager;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.DataRow;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.OemRawContact;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.database.profile.ContactDetailLoader;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.database.profile.ProfileQueries;
import com.skt.prod.phonebook.database.schema.BasicGroupsColumns;
import com.skt.prod.phonebook.database.schema.ContactCacheDatabase;
import com.skt.prod.phonebook.database.schema.IconColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.image.PhotoStorage;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.ImageFileHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Instance methods work on the account given at construction; static methods either take an
 * account argument or use TAccountHelper's current account.
 */
public final class AccountContactStore {

	/**
	 * Account passed to every RawContactDao and RawGroupStore this instance creates and used to
	 * filter the provider query in getContactVersionList, which returns null when it is null.
	 */
	private Account account;

	/**
	 * Shared empty value used as the starting and fallback name in the display-name and device
	 * profile helpers.
	 */
	private static String emptyString = "";
	/**
	 * Application context from the TpdApplication singleton; used only for content resolver
	 * queries.
	 */
	private Context context;

	public AccountContactStore(Account account) {
		this.context = TpdApplication.getInstance().getApplicationContext();
		this.account = account;
	}

	/**
	 * Returns the basic groups from the local basic_groups table followed by the custom groups of
	 * this account, so basic groups always come first; the result is never null and is empty when
	 * neither source has rows.
	 */
	public ArrayList<GroupModel> getGroupList() {
		ArrayList<GroupModel> arBasicGroup = loadBasicGroups();
		ArrayList<GroupModel> arCustomGroup = getCustomGroupList();
		ArrayList<GroupModel> arGroup = new ArrayList<GroupModel>();

		if (arBasicGroup.size() > 0)
			arGroup.addAll(arBasicGroup);

		if (arCustomGroup != null && arCustomGroup.size() > 0)
			arGroup.addAll(arCustomGroup);

		return arGroup;
	}


	/**
	 * ID로 그룹을 조회한다.
	 * @param aDbId long
	 * @return GroupModel
	 */
	public GroupModel getGroupById(long aDbId) {
		// Ids of zero or below are looked up among the basic groups in basic_groups; positive ids
		// go to the provider through loadCustomGroups. For example -3 scans the basic list for an
		// equal id, while 12 loads that one custom group with its local icon and sort data merged
		// in. Returns null when nothing matches.
		if (aDbId <= 0) {
			ArrayList<GroupModel> arGroups = loadBasicGroups();
			if (!PhoneBookUtils.isEmptyList(arGroups)) {
				for (GroupModel group : arGroups) {
					if (group.getId() == aDbId)
						return group;
				}
			}
		} else {
			ArrayList<GroupModel> list = loadCustomGroups(aDbId);
			if (!PhoneBookUtils.isEmptyList(list))
				return list.get(0);
		}
		return null;
	}

	/**
	 * Unlike loadCustomGroups this neither filters ignored titles nor merges local icon and sort
	 * data; it returns null, not an empty list, when the provider has no group with the title, and
	 * skips null entries.
	 */
	public ArrayList<GroupModel> getCustomGroupListByTitle(String aTitle) {
		RawGroupStore groupStore = new RawGroupStore(account);
		ArrayList<ContactGroup> rawGroupList = null;
		rawGroupList = groupStore.getRawGroupListByTitle(aTitle);

		ArrayList<GroupModel> groupModels = null;
		if (PhoneBookUtils.isEmptyList(rawGroupList)) {
			return null;
		} else {
			groupModels = new ArrayList<GroupModel>();
			for (ContactGroup rawGroup : rawGroupList) {
				if (rawGroup != null){
					groupModels.add(new GroupModel(rawGroup));
				}
			}
		}
		return groupModels;

	}



	/**
	 * Passing 0 makes loadCustomGroups fetch every raw group of the account instead of a single
	 * id.
	 */
	public ArrayList<GroupModel> getCustomGroupList() {
		return loadCustomGroups(0);
	}

	/**
	 * Builds GroupModels from provider groups (all of them when aDbId is 0, else at most the one
	 * with that id), drops any whose title is in GroupConstants.IGNORE_GROUP, then overlays each
	 * with the matching row of the local groups table. A group with no local row gets icon type 1,
	 * its own id as sort order and group type 4, the type modifyGroup routes to modifyCustomGroup.
	 * Returns an empty list, never null.
	 */
	private ArrayList<GroupModel> loadCustomGroups(long aDbId) {
		RawGroupStore groupStore = new RawGroupStore(account);
		ArrayList<ContactGroup> rawGroupList = null;
		if (aDbId == 0) {
			rawGroupList = groupStore.getRawGroupList();
		} else {
			ContactGroup rawGroup = groupStore.getRawGroupById(aDbId);
			rawGroupList = new ArrayList<ContactGroup>();
			if (rawGroup != null) {
				rawGroupList.add(rawGroup);
			}
		}

		List<String> igroreTitleList = Arrays.asList(GroupConstants.IGNORE_GROUP);
		ArrayList<GroupModel> groupModels = new ArrayList<GroupModel>();
		if (rawGroupList != null && rawGroupList.size() > 0) {
			for (ContactGroup rawGroup : rawGroupList) {
				if (!igroreTitleList.contains(rawGroup.getTitle()))
					groupModels.add(new GroupModel(rawGroup));
			}
		}


		// The local table is read once into a map and looked up by id, so the merge costs one
		// query however many groups there are.
		HashMap<Long, GroupModel> mapGroup = loadGroupMap();
		for (GroupModel model : groupModels) {
			GroupModel baseModel = mapGroup.get(model.getId());
			if (baseModel != null) {
				model.setSourceId(baseModel.getSourceId());
				model.setSourceVersion(baseModel.getSourceVersion());
				model.setVisible(baseModel.getVisible());
				model.setGroupType(baseModel.getGroupType());
				model.setPhotoSync(baseModel.getPhotoSync());
				model.setPhotoKey(baseModel.getPhotoKey());
				model.setIsUseImg(baseModel.getIsUseImg());
				model.setIconType(baseModel.getIconType());
				model.setSortOrder(baseModel.getSortOrder());
			} else {
				model.setIconType(1);
				model.setSortOrder(model.getId());
				model.setGroupType(4);
			}
		}

		return groupModels;
	}

	/**
	 * 제목으로 기본 그룹을 조회한다.
	 * @param aTitle String
	 * @return GroupModel
	 */
	public GroupModel getBasicGroupByTitle(String aTitle) {
		// Title matching upper-cases both sides with the default locale, so "Family" and "FAMILY"
		// match; a title that TextUtils2.isNotEmpty rejects returns null without a query.
		if (TextUtils2.isNotEmpty(aTitle)) {
			ArrayList<GroupModel> arGroups = loadBasicGroups();
			if (arGroups.size() > 0) {
				for (GroupModel group : arGroups) {
					if (group.getTitle().toUpperCase(Locale.getDefault()).equals(aTitle.toUpperCase(Locale.getDefault())))
						return group;
				}
			}
		}
		return null;
	}

	/**
	 * Reads every row of the local basic_groups table through the handle from getDatabase(false);
	 * the cursor is closed in finally even if filling a model throws, and an empty table yields an
	 * empty list.
	 */
	private static ArrayList<GroupModel> loadBasicGroups() {
		ArrayList<GroupModel> groups = new ArrayList<GroupModel>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);
			cursor = db.query("basic_groups", BasicGroupsColumns.COLUMNS, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				GroupModel model = new GroupModel();
				model.fillFromBasicGroupCursor(cursor);
				groups.add(model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return groups;
	}

	/**
	 * Creates a custom group in three steps whose order matters: store the optional photo file,
	 * create the provider raw group, then insert the local groups row under the new id. Returns -1
	 * when a group with the same title already exists, and throws when the photo cannot be written
	 * or the provider insert returns 0.
	 */
	public long insertCustomGroup(GroupModel aGroupModel) throws Exception {
		RawGroupStore groupStore = new RawGroupStore(account);
		if (groupStore.getRawGroupByTitle(aGroupModel.getTitle()) != null)
			return -1;
		// A photo is written only when the model's flag is 1 and it yields a stream; the stream is
		// closed in finally whatever happens.
		if (aGroupModel.getIsUseImg() == 1) {
			InputStream is = null;
			try {
				is = aGroupModel.getFullPhoto();

				if (is != null) {
					PhotoStorage ps = PhotoLoader2.getInstance().getWritable();

					// The photo key starts as the current time in milliseconds; writeGroupPhotos
					// returns the key it actually used, and 0 means the write failed.
					long photoKey = DateUtils.getCurrentTimeMilliSecond();
					photoKey = ps.writeGroupPhotos(photoKey, is);
					if (photoKey == 0) {
						String strErrorMsg = TpdApplication.getInstance().getResources().getString(R.string.fail_save_group_photo_to_file);
						throw new IOException(strErrorMsg);
					} else {
						// photo_sync is set to 2, the same value modifyCustomGroup and
						// modifyBasicGroup set when the image changes.
						aGroupModel.setPhotoKey(Long.toString(photoKey));
						aGroupModel.setPhotoSync(2);
					}
				}

			} finally {
				PhoneBookUtils.closeCloseable(is);
			}
		}

		// The raw group is created only after the photo step, so a photo failure throws before any
		// provider row exists.
		long result = groupStore.insertRawGroup(aGroupModel.getTitle());
		if (result == 0) {
			String strErrorMsg = TpdApplication.getInstance().getResources().getString(R.string.exception_by_apply_batch);
			throw new Exception(strErrorMsg);
		}

		try {
			aGroupModel.setId(result);
			ContentValues cv = aGroupModel.getContentValues();
			// sort_order starts equal to the new id, the same default loadCustomGroups gives
			// groups with no local row, until changeGroupOrder rewrites it.
			cv.put("sort_order", result);
			SQLiteDatabase db = null;
			try {
				db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
				db.beginTransaction();
				db.insert("groups", null, cv);
				db.setTransactionSuccessful();

				try {
					// A sync failure is swallowed so a server problem does not undo a group that
					// is already stored in the provider and locally.
					ServerSyncManager2.getInstance().sync();
				} catch (Exception e) {
				}

			} catch (Exception e) {
				// Both this handler and the outer one delete the provider raw group before
				// rethrowing, so a failed local insert does not leave a provider group without its
				// local row.
				groupStore.deleteRawGroup(result);
				throw e;
			} finally {
				PhonebookDatabaseHelper.endTransaction(db);
			}
		} catch (Exception e) {
			groupStore.deleteRawGroup(result);
			throw e;
		}
		return result;
	}

	/**
	 * 커스텀 그룹을 추가한다.
	 * @param aTitle String  그룹명
	 * @param aIconType int 아이콘 타입
	 * @param aIsUseImg boolean 이미지 사용 여부
	 * @param aPhotoPath String 이미지 파일 경로
	 * @return long
	 */
	public long insertCustomGroup(String aTitle, int aIconType, boolean aIsUseImg, String aPhotoPath) {
		// Wraps insertCustomGroup(GroupModel): the photo is used only when the flag is set, the
		// path is non-null and the file opens, and a missing file quietly falls back to no image.
		// Every exception from the insert is swallowed, so callers see 0 for a failure, -1 for a
		// duplicate title, or the new group id.
		GroupModel model = new GroupModel();
		model.setTitle(aTitle);
		model.setIconType(aIconType);

		if(aIsUseImg && (aPhotoPath != null)){
			InputStream inputStream = null;
			FileInputStream temp = null;
			try {
				temp = new FileInputStream(aPhotoPath);
			} catch (FileNotFoundException e) {
			}
			inputStream = temp;
			if(inputStream != null){
				model.setIsUseImg(1);
				model.setFullPhoto(inputStream);
			}else{
				model.setIsUseImg(0);
			}
		}
		else{
			model.setIsUseImg(0);
		}
		long groupId = 0;
		try {
			groupId =  this.insertCustomGroup(model);
		} catch (Exception e) {
		}
		return groupId;
	}

	/**
	 * Group type 4 is handled as a provider-backed custom group; every other type is written only
	 * to the local basic_groups table.
	 */
	public boolean modifyGroup(GroupModel aGroupModel) {
		boolean modifyFlag = false;
		if (aGroupModel.getGroupType() == 4) {
			// 사용자 그룹
			modifyFlag = this.modifyCustomGroup(aGroupModel);
		} else {
			// 기본그룹
			modifyFlag = this.modifyBasicGroup(aGroupModel);
		}
		return modifyFlag;
	}

	/**
	 * Does nothing and returns false unless the provider reports that the raw group changed. It
	 * then stores a newly supplied photo under a fresh key, or sets the key to 0 when no image is
	 * used, and upserts the local groups row with version -1.
	 */
	public boolean modifyCustomGroup(GroupModel aGroupModel) {
		boolean modifyFlag = false;
		RawGroupStore groupStore = new RawGroupStore(account);
		boolean changed = groupStore.modifyRawGroup(aGroupModel);
		if (changed) {
			long oldPhotoKey = 0;
			if (aGroupModel.getIsUseImg() == 1) {
				InputStream is = null;
				try {
					is = aGroupModel.getFullPhoto();
					if (is != null) {
						PhotoStorage ps = PhotoLoader2.getInstance().getWritable();
						long PhotoKey = DateUtils.getCurrentTimeMilliSecond();
						PhotoKey = ps.writeGroupPhotos(PhotoKey, is);
						if (PhotoKey == 0) {
							String strErrorMsg = TpdApplication.getInstance().getResources().getString(R.string.fail_save_group_photo_to_file);
							throw sneakyThrow(new IOException(strErrorMsg));
						} else {
							aGroupModel.setPhotoKey(Long.toString(PhotoKey));
						}
					}
				} finally {
					PhoneBookUtils.closeCloseable(is);
				}
			} else {								//이미지 존재하지 않으면 photokey 0
				aGroupModel.setPhotoKey(Long.toString(0));
			}


			// The stored model is read after the new key is set so the two keys can be compared.
			// If the image flag is 1 but no stream was supplied, the key still equals the stored
			// one, oldPhotoKey becomes 0 and no file is deleted; a new stream gives a new key, so
			// the old file is deleted after the update and photo_sync becomes 2.
			GroupModel groupModel = getGroupById(aGroupModel.getId());

			if (aGroupModel.getIsUseImg() == 1) {	// 이미지 존재
				//이미지가 동일하면 0, 다르거나 기존에 없었으면 업데이트전 old key
				oldPhotoKey = Long.parseLong(groupModel.getPhotoKey());
				if (Long.parseLong(aGroupModel.getPhotoKey()) == oldPhotoKey) {
					//이미지가 수정되지않은경우 -> 이미지있고
					oldPhotoKey = 0;					// 같은 이미지키==기존이미지를 이용한 경우 0으로 만들어 삭제하지 않는다
				} else {
					aGroupModel.setPhotoSync(2);		//photo sync status값을 2로 만들어 줌.
				}
			}

			boolean bSuccess = false;
			ContentValues cv = aGroupModel.getContentValues();
			// Any photo_sync of 2 or more is written to the table as 3, not as the model's own
			// value.
			if (aGroupModel.getPhotoSync() >= 2)
				cv.put("photo_sync", 3);
			SQLiteDatabase db = null;
			try {
				db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
				db.beginTransaction();
				// version -1 is the marker this class writes whenever a row must be synchronized,
				// as the comment in modifyContact states.
				cv.put("version", -1);
				int updatedCount = db.update("groups", cv, BaseColumns._ID + " = ?", new String[]{String.valueOf(aGroupModel.getId())});
				// A custom group can lack a local row (loadCustomGroups fills defaults for that
				// case), so a zero-row update falls back to an insert of the same values.
				if (updatedCount == 0) {
					db.insert("groups", null, cv);
				}
				db.setTransactionSuccessful();
				// The old file is deleted after the transaction is marked successful but before it
				// ends, and only when the key really changed.
				if (oldPhotoKey != 0) {
					PhotoStorage ps = PhotoLoader2.getInstance().getWritable();
					ps.deleteGroupPhotos(oldPhotoKey);
				}
				bSuccess = true;
			} catch (Exception e) {
				throw e;
			} finally {
				PhonebookDatabaseHelper.endTransaction(db);
			}

			if (bSuccess) {
				modifyFlag = true;
			}
		}
		return modifyFlag;
	}

	/**
	 * Same photo and key handling as modifyCustomGroup, but with no provider step: it writes
	 * getBasicGroupContentValues to basic_groups only, and returns true after the update even when
	 * no row had that id, since the update count is not checked.
	 */
	public boolean modifyBasicGroup(GroupModel aGroupModel) {
		long oldPhotoKey = 0;
		if (aGroupModel.getIsUseImg() == 1) {
			InputStream is = null;
			try {
				is = aGroupModel.getFullPhoto();
				if (is != null) {
					PhotoStorage ps = PhotoLoader2.getInstance().getWritable();
					long PhotoKey = DateUtils.getCurrentTimeMilliSecond();
					PhotoKey = ps.writeGroupPhotos(PhotoKey, is);
					if (PhotoKey == 0) {
						String strErrorMsg = TpdApplication.getInstance().getResources().getString(R.string.fail_save_group_photo_to_file);
						throw sneakyThrow(new IOException(strErrorMsg));
					} else {
						aGroupModel.setPhotoKey(Long.toString(PhotoKey));
					}
				}
			} finally {
				PhoneBookUtils.closeCloseable(is);
			}
		} else {
			aGroupModel.setPhotoKey(Long.toString(0));
		}

		GroupModel groupModel = getGroupById(aGroupModel.getId());

		if (aGroupModel.getIsUseImg() == 1) {
			oldPhotoKey = Long.parseLong(groupModel.getPhotoKey());
			if (Long.parseLong(aGroupModel.getPhotoKey()) == oldPhotoKey) {
				oldPhotoKey = 0;   // 같은 이미지키로 변경된경우 == 이전이미지를 이용한경우 삭제하지 않는다
			} else {
				aGroupModel.setPhotoSync(2);
			}
		}


		boolean bSuccess = false;
		ContentValues cv = aGroupModel.getBasicGroupContentValues();
		if (aGroupModel.getPhotoSync() >= 2)
			cv.put("photo_sync", 3);
		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();
			cv.put("version", -1);
			db.update("basic_groups", cv, BaseColumns._ID + " = ?", new String[]{String.valueOf(aGroupModel.getId())});
			db.setTransactionSuccessful();
			if (oldPhotoKey != 0) {
				PhotoStorage ps = PhotoLoader2.getInstance().getWritable();
				ps.deleteGroupPhotos(oldPhotoKey);
			}
			bSuccess = true;
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}

		return bSuccess;

	}

	/**
	 * @param aList ArrayList&lt;Long&gt;
	 */
	public boolean changeGroupOrder(ArrayList<Long> aList) {
		// Each id's list position becomes its sort_order, so [-3, 12, -1] gives 0, 1 and 2. Ids
		// that GroupModel.isDefaultGroup accepts update basic_groups; others update groups, and a
		// custom group with no local row is inserted with that id, the new order and icon type 1.
		// All updates share one transaction and every touched row gets version -1.
		if (PhoneBookUtils.isEmptyList(aList))
			return false;
		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();
			for (int i = 0; i < aList.size(); i++) {
				long groupId = aList.get(i);
				if (GroupModel.isDefaultGroup(groupId)) {
					ContentValues cv = new ContentValues();
					cv.put("sort_order", i);
					cv.put("version", -1);
					db.update("basic_groups", cv, BaseColumns._ID + " = ?", new String[]{String.valueOf(aList.get(i))});
				} else {
					ContentValues cvInsert = new ContentValues();
					cvInsert.put("sort_order", i);
					cvInsert.put("version", -1);
					int updatedCount = db.update("groups", cvInsert, BaseColumns._ID + " = ?", new String[]{String.valueOf(aList.get(i))});
					if (updatedCount == 0) {
						cvInsert.put(BaseColumns._ID, groupId);
						cvInsert.put("icon_type", 1);
						db.insert("groups", null, cvInsert);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
		return true;
	}

	/**
	 * Group models are fetched before the provider deletion because getGroupById reads custom
	 * groups from the provider; only type 4 groups are kept, since only their photos are removed
	 * here. Photo files are deleted only when the provider deletion succeeds, and a key of 0 means
	 * there is no file.
	 */
	public boolean deleteGroup(ArrayList<Long> aList) {
		if (aList == null)
			return false;

		ArrayList<GroupModel> groups = new ArrayList<GroupModel>();
		for (Long id : aList) {
			GroupModel group = getGroupById(id);
			if (group != null && group.getGroupType() == 4) {
				groups.add(group);
			}
		}

		RawGroupStore groupStore = new RawGroupStore(account);
		boolean deletedFlag = groupStore.deleteRawGroup(aList);
		if (deletedFlag) {
			for (GroupModel g : groups) {
				if (g.getIsUseImg() == 1) {
					long photoKey = Long.parseLong(g.getPhotoKey());  //삭제될 custom 그룹
					if (photoKey != 0) {
						PhotoStorage ps = PhotoLoader2.getInstance().getWritable();
						ps.deleteGroupPhotos(photoKey);
					}
				}
			}
		}

		return deletedFlag;

	}

	/**
	 * Loads every raw contact id of the account and hands them to getContactList.
	 */
	public ArrayList<ContactData> getContactListAll() {
		RawContactDao rcDao = new RawContactDao(account);
		ArrayList<Long> contactDbIdList = rcDao.getRawContactIdList();
		return getContactList(contactDbIdList);
	}

	/**
	 * Fetches raw contacts in batches of 100 ids (250 ids means calls with 100, 100 and 50), then
	 * enriches each with its local mapping row, matching profile and photo download state, all
	 * read once up front into maps. Contacts whose mapping row has visible state 1 are left out.
	 * An empty id list returns an empty list without any query.
	 */
	public ArrayList<ContactData> getContactList(ArrayList<Long> contactDbIdList) {
		ArrayList<ContactData> contactList = new ArrayList<ContactData>();
		if (PhoneBookUtils.isEmptyList(contactDbIdList))
			return contactList;

		ArrayList<ContactData> dbList = new ArrayList<ContactData>();
		RawContactDao rcDao = new RawContactDao(account);
		ArrayList<Long> batchIds = new ArrayList<Long>();
		for (Long id : contactDbIdList) {
			batchIds.add(id);
			if (batchIds.size() >= 100) {
				for (Contact entity : rcDao.getRawContactList(batchIds)) {
					dbList.add(new ContactData(entity));
				}
				batchIds.clear();
			}
		}
		if (batchIds.size() > 0) {
			for (Contact entity : rcDao.getRawContactList(batchIds)) {
				dbList.add(new ContactData(entity));
			}
		}

		HashMap<Long, RawContactRow> mappingHashMap = ContactsDao.getContactsMappingMap();
		HashSet<Long> photoToDownloadFromServerSet = ContactsDao.getContactsPhotoToDownloadFromServer();
		ProfileQueries profileQueries = new ProfileQueries();
		HashMap<String, ContactProfile> profileHashMap = profileQueries.getProfileMap();

		// Contacts with a photo but no stored key get consecutive keys starting at the current
		// time in milliseconds, T, T+1, T+2, so no two in one call share a key.
		long increaseAmount = DateUtils.getCurrentTimeMilliSecond();
		for (ContactData contactData : dbList) {
			long contactsId = contactData.getId();
			RawContactRow mappingData = null;
			if (true == mappingHashMap.containsKey(contactsId)) {
				mappingData = mappingHashMap.get(contactsId);
			}

			//삭제된 oem contacts 인경우는 리스트에 추가하지 않는다
			if (mappingData != null) {
				if (mappingData.getVisibleState() == 1)
					continue;
			}

			contactList.add(contactData);
			if (mappingData != null) {
				if (mappingData.getSourceId() != 0) {
					contactData.setSourceId(mappingData.getSourceId());
				}

				if (mappingData.getIconType() != 0) {
					contactData.setRawContactIconType(mappingData.getIconType());
				}

				if (!PhoneBookUtils.isEmptyList(mappingData.getPhotoKeyList())) {
					contactData.setRawContactPhotoKey(mappingData.getPhotoKey());
				}
				if (!PhoneBookUtils.isEmptyList(mappingData.getPhotoSyncList())) {
					contactData.setRawContactPhotoSync(mappingData.getPhotoSync());
				}

				contactData.setProfileChangeState(mappingData.getProfileChangeStat());
				contactData.setRepresentativeImageSourceId(mappingData.getRepresentativeImageSourceId());
			}

			// Profiles are matched by the primary phone number from getPrimaryPhoneNumber(true); a
			// contact with no match keeps its profile fields unset.
			String mainPhone = contactData.getPrimaryPhoneNumber(true);
			ContactProfile profile = profileHashMap.get(mainPhone);
			if (profile != null) {
				contactData.setProfileId(profile.getId());
				contactData.setProfileUserId(profile.getUserId());
				contactData.setProfilePhotoKey(profile.getPhotoKey());
				contactData.setProfilePhotoSync(profile.getPhotoSync());
				contactData.setProfileIconType(profile.getIconType());
				contactData.setIsProfileNew(profile.getIsNew());
				contactData.setProfileModifyTs(profile.getModifyTs());
				ProfileQueries.fillProfilePhoneNumbersAndEmails(contactData);
			}

			// Photo state is settled in priority order: a pending server download marks photo
			// bytes present; otherwise a stored key without a photo is reset to 0, and a photo
			// without a key gets a fresh one.
			if (photoToDownloadFromServerSet.contains(contactData.getId())) {
				contactData.setExistPhotoByte(true);
			} else if (!contactData.isExistPhoto() && contactData.getRawContactPhotoKey() != 0) {
				contactData.setRawContactPhotoKey(0);
			} else if (contactData.isExistPhoto() && contactData.getRawContactPhotoKey() == 0) {
				contactData.setRawContactPhotoKey(increaseAmount++);
			}
		}

		return contactList;
	}

	/**
	 * Single-contact form of getContactList: returns null for id 0, an unknown raw contact, or a
	 * mapping row with visible state 1. Photo state is settled only when a mapping row exists, the
	 * profile is looked up directly instead of from a preloaded map, and
	 * fillProfilePhoneNumbersAndEmails is not called.
	 */
	public ContactData getContactById(long aDbId) {
		if (aDbId != 0) {
			RawContactDao rDao = new RawContactDao(account);
			Contact entity = rDao.getRawContact(aDbId);
			if (entity != null) {
				ContactData contactData = new ContactData(entity);

				ContactsDao contactsDao = new ContactsDao();
				RawContactRow mappingData = contactsDao.getContactsMappingIncludePhotoKey(aDbId);
				if (mappingData != null) {
					if (mappingData.getVisibleState() == 1)
						return null; //삭제된 oem contacts 인경우는 리스트에 추가하지 않는다

					if (mappingData.getSourceId() != 0) {
						contactData.setSourceId(mappingData.getSourceId());
					}
					if (mappingData.getIconType() != 0) {
						contactData.setRawContactIconType(mappingData.getIconType());
					}

					if (!PhoneBookUtils.isEmptyList(mappingData.getPhotoKeyList())) {
						contactData.setRawContactPhotoKey(mappingData.getPhotoKey());
					}

					if (!PhoneBookUtils.isEmptyList(mappingData.getPhotoSyncList())) {
						contactData.setRawContactPhotoSync(mappingData.getPhotoSync());
					}

					contactData.setProfileChangeState(mappingData.getProfileChangeStat());
					contactData.setRepresentativeImageSourceId(mappingData.getRepresentativeImageSourceId());
					boolean isHasProfilePhoto = contactsDao.hasContactPhotoToDownloadFromServer(contactData.getId());
					if (isHasProfilePhoto) {
						contactData.setExistPhotoByte(true);
					} else if (!contactData.isExistPhoto() && contactData.getRawContactPhotoKey() != 0) {
						contactData.setRawContactPhotoKey(0);
					} else if (contactData.isExistPhoto() && contactData.getRawContactPhotoKey() == 0) {
						contactData.setRawContactPhotoKey(DateUtils.getCurrentTimeMilliSecond());
					}
				}

				//프로파일 정보 조회
				String mainPhone = contactData.getPrimaryPhoneNumber(true);
				ContactProfile profile = ProfileQueries.getProfileInfo(mainPhone);
				if (profile != null) {
					contactData.setProfileId(profile.getId());
					contactData.setProfileUserId(profile.getUserId());
					contactData.setProfilePhotoKey(profile.getPhotoKey());
					contactData.setProfilePhotoSync(profile.getPhotoSync());
					contactData.setProfileIconType(profile.getIconType());
					contactData.setIsProfileNew(profile.getIsNew());
					contactData.setProfileModifyTs(profile.getModifyTs());
				}
				return contactData;
			}
		}
		return null;
	}

	/**
	 * Inserts the contact into the provider and then records its icon type, favorite flag and
	 * photo key in local tables. For the account from TAccountHelper.getTAccount() the photo bytes
	 * go to PhotoStorage under a time-based key; for any other account they are written after the
	 * insert as the provider display photo, which needs the new raw contact id.
	 */
	public long insertContact(ContactDetailModel aContactDetailModel) {
		boolean diffPhoto = false;
		byte[] photoBuffer = null;

		Photo modelPhoto = aContactDetailModel.getPhotoData();
		if (modelPhoto != null) {
			photoBuffer = modelPhoto.getFullPhoto();
			if (photoBuffer != null && photoBuffer.length > 0) {
				diffPhoto = true;
				if (TAccountHelper.getTAccount().equals(account)) {
					PhotoStorage ps = PhotoLoader2.getInstance().getWritable();
					long photoKey = DateUtils.getCurrentTimeMilliSecond();
					ps.writeFullContactPhotoWithRetry(photoKey, photoBuffer);
					modelPhoto.setPhotoKey(photoKey);
					diffPhoto = false;
				}
			}
		}

		VcardContact vcardContact = aContactDetailModel.getOemRawContactDetailModel();

		RawContactDao rcDao = new RawContactDao(account);
		long contactsId = rcDao.insertContacts(vcardContact, true);
		// Contacts Photo 가 다른 Account에 Insert 되었으므로 파일 처리.
		if (diffPhoto) {
			this.writeDisplayPhoto(contactsId, photoBuffer);
		}

		long photoId = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();

			// The newest provider photo row (highest _id) supplies the local photo row's id and
			// version; if the provider has none, both stay 0.
			if (aContactDetailModel.getPhotoData() != null) {
				cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
						new String[]{ContactsContract.CommonDataKinds.Photo._ID, ContactsContract.Data.DATA_VERSION},
						ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.RAW_CONTACT_ID + " = ?",
						new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, String.valueOf(contactsId)},
						ContactsContract.Data._ID + " DESC");
				long version = 0;
				if (cursor != null && cursor.moveToNext()) {
					photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
					version = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.DATA_VERSION));
				}

				ContentValues cvPhotoData = new ContentValues();
				cvPhotoData.put("_id", photoId);
				cvPhotoData.put("contacts_id", contactsId);
				cvPhotoData.put("mime_type", 4);
				cvPhotoData.put("version", version);
				cvPhotoData.put("photo_key", aContactDetailModel.getPhotoData().getPhotoKey());
				cvPhotoData.put("photo_key_version", version);
				cvPhotoData.put("photo_sync", 0);
				ContactsDao.insertContactsData(db, cvPhotoData);
			}

			// The local contact row uses the provider raw contact id as its _id.
			ContentValues cvContact = new ContentValues();
			cvContact.put("_id", contactsId);
			cvContact.put("icon_type", aContactDetailModel.getContact().getRawContactIconType());
			cvContact.put("starred", aContactDetailModel.getContact().getFavorite());
			ContactsDao.insertContact(db, cvContact);
			db.setTransactionSuccessful();

		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
			PhonebookDatabaseHelper.endTransaction(db);
		}

		return contactsId;
	}

	/**
	 * Converts an exchange record to a ContactDetailModel and inserts it; null input returns 0.
	 * Each field becomes a data row only when non-empty, so a record with just an email produces
	 * one email row and no name row.
	 */
	public long insertContact(ExchangeContactModel aEntity) {
		ContactDetailModel detailModel = new ContactDetailModel();
		if (aEntity == null) {
			return 0;
		} else {
			// The name is last name then first name with no separator, so last "Doe" and first
			// "Jane" give "DoeJane"; only when that is blank after trimming is the record's
			// display name used.
			String displayName = emptyString;
			if (aEntity != null) {
				if (TextUtils2.isNotEmpty(aEntity.getLastName())) {
					displayName += aEntity.getLastName();
				}

				if (TextUtils2.isNotEmpty(aEntity.getFirstName())) {
					displayName += aEntity.getFirstName();
				}

				if (TextUtils2.isTrimEmpty(displayName) && TextUtils2.isNotEmpty(aEntity.getDisplayName())) {
					displayName = aEntity.getDisplayName();
				}
			}

			if (TextUtils2.isNotEmpty(displayName)) {
				StructuredName newD = new StructuredName();
				newD.setName(displayName);
				detailModel.addDetailData(newD);
			}

			if (TextUtils2.isNotEmpty(aEntity.getMobilePhone())) {
				PhoneNumber newD = new PhoneNumber();
				newD.setType(2);
				newD.setPhoneNumber(aEntity.getMobilePhone());
				detailModel.addDetailData(newD);
			}

			if (TextUtils2.isNotEmpty(aEntity.getWorkPhone())) {
				PhoneNumber newD = new PhoneNumber();
				newD.setType(3);
				newD.setPhoneNumber(aEntity.getWorkPhone());
				detailModel.addDetailData(newD);
			}

			if (TextUtils2.isNotEmpty(aEntity.getHomePhone())) {
				PhoneNumber newD = new PhoneNumber();
				newD.setType(1);
				newD.setPhoneNumber(aEntity.getHomePhone());
				detailModel.addDetailData(newD);
			}

			if (TextUtils2.isNotEmpty(aEntity.getEmail())) {
				Email newD = new Email();
				newD.setType(2);
				newD.setEmail(aEntity.getEmail());
				detailModel.addDetailData(newD);
			}

			if (TextUtils2.isNotEmpty(aEntity.getCompany())) {
				Organization newD = new Organization();
				newD.setType(1);
				newD.setCompany(aEntity.getCompany());
				detailModel.addDetailData(newD);
			}

			if (TextUtils2.isNotEmpty(aEntity.getOfficeLocation())) {
				PostalAddress newD = new PostalAddress();
				newD.setType(2);
				newD.setAddress(aEntity.getOfficeLocation());
				detailModel.addDetailData(newD);
			}

			return insertContact(detailModel);
		}
	}

	/**
	 * Updates the provider contact (through ContactSyncWriter on the current account when isOem,
	 * else RawContactDao on this account) and then the local photo and contact rows. Only the
	 * first photo row not marked edit type 3 is considered. Returns false without touching local
	 * tables when the provider write fails.
	 */
	public boolean modifyContact(ContactDetailModel aContactDetailModel, boolean isOem) {
		boolean retFlag = false;
		boolean diffPhoto = false;
		byte[] photoBuffer = null;

		PrimaryDataList<Photo> photoList = aContactDetailModel.getPhotoDataList();
		if (photoList != null) {
			for (ContactDataRow data : photoList) {
				if (data.getEditType() == 3)
					continue;

				Photo modelPhoto = (Photo) data;
				photoBuffer = modelPhoto.getFullPhoto();

				if (photoBuffer != null) {
					PhotoStorage ps = PhotoLoader2.getInstance().getWritable();

					// For the account from TAccountHelper.getTAccount() the new bytes are kept in
					// local storage under a fresh key; for other accounts they are written as the
					// provider display photo after the update succeeds. Either way the memory
					// cache for this raw contact is cleared so the old image is not shown.
					if (TAccountHelper.getTAccount().equals(account)) {
						long photoKey = DateUtils.getCurrentTimeMilliSecond();
						ps.writeFullContactPhotoWithRetry(photoKey, photoBuffer);
						modelPhoto.setPhotoKey(photoKey);
					} else {
						diffPhoto = true;
					}
					PhotoLoader2.getInstance().clearContactPhotoMemCache(aContactDetailModel.getContact().getRawContactId());
				}
				// The loop stops after the first photo row that is not a deletion, whether or not
				// it carried new bytes.
				break;
			}
		}

		VcardContact vcardContact = aContactDetailModel.getOemRawContactDetailModel();

		boolean bSuccess = false;
		if(isOem){
			ContactSyncWriter writer = new ContactSyncWriter(TAccountHelper.getCurrentAccount());
			bSuccess = writer.modifyContact(vcardContact);
		}else {
			RawContactDao rcDao = new RawContactDao(account);
			bSuccess = rcDao.modifyRawContact(vcardContact);
		}
		if (bSuccess) {
			// Contacts Photo 가 다른 Account에 Insert 되었으므로 파일 처리.
			if (diffPhoto) {
				this.writeDisplayPhoto(aContactDetailModel.getContact().getRawContactId(), photoBuffer);
			}
		} else {
			return false;
		}

		long primaryContactId = aContactDetailModel.getContact().getId();

		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();
			Photo modelPhoto = aContactDetailModel.getPhotoData();
			// The local photo row is refreshed only if the provider now holds a photo row for the
			// contact; its key comes from the model, which holds the fresh key when one was
			// written above.
			if (modelPhoto != null && modelPhoto.getEditType() != 3) {
				cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
						new String[]{ContactsContract.CommonDataKinds.Photo._ID, ContactsContract.Data.DATA_VERSION},
						ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.RAW_CONTACT_ID + " = ?",
						new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, String.valueOf(primaryContactId)},
						ContactsContract.Data._ID + " DESC");
				if (cursor != null && cursor.moveToNext()) {
					long photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
					long version = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.DATA_VERSION));

					ContentValues cvPhotoData = new ContentValues();
					cvPhotoData.put("_id", photoId);
					cvPhotoData.put("contacts_id", primaryContactId);
					cvPhotoData.put("mime_type", 4);
					cvPhotoData.put("photo_key", modelPhoto.getPhotoKey());
					cvPhotoData.put("photo_key_version", version);
					cvPhotoData.put("photo_sync", 0);
					ContactsDao.updateOrInsertContactsData(db, cvPhotoData, photoId);
				}
			}

			// version -1 is added only when the icon type differs from the stored mapping, so a
			// change limited to the favorite flag does not set it here.
			boolean isIconTypeUpdated = isIconTypeChanged(aContactDetailModel);
			ContentValues cvContact = new ContentValues();
			cvContact.put("_id", primaryContactId);
			cvContact.put("icon_type", aContactDetailModel.getContact().getRawContactIconType());
			if (isIconTypeUpdated) { //icon type 변경시 version 을 -1로 변경하여 동기화 하도록한다.
				cvContact.put("version", -1);
			}
			cvContact.put("starred", aContactDetailModel.getContact().getFavorite());
			ContactsDao.updateOrInsertContact(db, cvContact, primaryContactId);
			db.setTransactionSuccessful();
			retFlag = true;

		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
			PhonebookDatabaseHelper.endTransaction(db);
		}

		return retFlag;
	}

	/**
	 * Returns true unless a stored mapping row exists with the same icon type; a missing row or
	 * any lookup error counts as changed, so version is set to -1 in doubt.
	 */
	private static boolean isIconTypeChanged(ContactDetailModel aNewContactDetail){
		boolean isIconTypeUpdated = true;
		try{
			ContactData newContactData = aNewContactDetail.getContact();
			RawContactRow oldMappingData = ContactsDao.getContactsMapping(newContactData.getRawContactId());
			if(newContactData.getRawContactIconType() == oldMappingData.getIconType())
				isIconTypeUpdated = false;
		}catch(Exception e){
		}
		return isIconTypeUpdated;
	}

	/**
	 * Updates the provider starred flag for the given raw contacts and, only when that succeeds,
	 * sets their local version to -1.
	 */
	public boolean setFavorite(ArrayList<Long> aContactsIdList, boolean aOnOff) {
		RawContactDao dao = new RawContactDao(account);
		boolean retval = dao.setFavorite(aContactsIdList, aOnOff, true);
		if (retval) {
			setContactsVersionToRequireSync(aContactsIdList);
		}
		return retval;
	}

	/**
	 * Writes the representative image source id into both the phonebook database and the contact
	 * cache database, each in its own transaction. Both transactions are marked successful only
	 * when both updates return true; any exception or either false result leaves both unmarked and
	 * returns false.
	 */
	public boolean setRepresentativeImage(long aContactsId, int sourceId) {
		boolean isUpdated = false;
		SQLiteDatabase dbPhoneBook = null;
		SQLiteDatabase dbContactCache = null;

		try {
			dbPhoneBook = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			dbPhoneBook.beginTransaction();

			dbContactCache = ContactCacheDatabase.getInstance().getDatabase(true);
			dbContactCache.beginTransaction();

			ContentValues cvPhoneBook = new ContentValues();
			cvPhoneBook.put("_id", aContactsId);
			cvPhoneBook.put("representativeSourceId", sourceId);

			ContentValues cvContactCache = new ContentValues();
			cvContactCache.put("representativeImageSourceId", sourceId);

			isUpdated = ContactsDao.updateOrInsertContact(dbPhoneBook, cvPhoneBook, aContactsId)
					&& CachedContactDao.getInstance().updateContact(dbContactCache, cvContactCache, aContactsId);

			if (isUpdated) {
				dbPhoneBook.setTransactionSuccessful();
				dbContactCache.setTransactionSuccessful();
			}
		} catch (Exception e) {
			isUpdated = false;
		} finally {
			PhonebookDatabaseHelper.endTransaction(dbPhoneBook);
			PhonebookDatabaseHelper.endTransaction(dbContactCache);
		}

		return isUpdated;
	}

	/**
	 * Copies the inputs so the caller's lists are not changed by the removal below. An id of -200
	 * is not passed to the provider as a group; instead the contacts get the starred flag. Returns
	 * true whenever both lists are non-empty, whatever the provider calls report.
	 */
	public boolean addContactToGroup(ArrayList<Long> aGroupList, ArrayList<Long> aContactsIdList) {
		if (aGroupList == null || aGroupList.size() == 0)
			return false;
		if (aContactsIdList == null || aContactsIdList.size() == 0)
			return false;
		ArrayList<Long> groupList = new ArrayList<Long>(aGroupList);
		ArrayList<Long> contactsList = new ArrayList<Long>(aContactsIdList);

		//즐겨찾기를 선택한 경우
		if (groupList.contains(-200L)) {
			groupList.remove(Long.valueOf(-200L));
			setFavorite(contactsList, true);
		}

		if (groupList.size() > 0) {
			RawContactDao dao = new RawContactDao(account);
			dao.addContactToGroup(groupList, contactsList);
		}

		return true;
	}

	/**
	 * Leaving group -200 clears the starred flag and a target list containing -200 sets it, in
	 * that order, so moving from -200 to a list that includes -200 ends with the flag set. -200 is
	 * removed from the targets before the provider move, which still runs if no other target
	 * remains.
	 */
	public boolean moveGroupOfContact(long aGroupIdFrom, ArrayList<Long> aGroupIdToList, ArrayList<Long> aContactsIdList) {
		boolean retFalg = false;
		if (aGroupIdToList == null || aGroupIdToList.size() == 0)
			return retFalg;
		if (aContactsIdList == null || aContactsIdList.size() == 0)
			return retFalg;
		ArrayList<Long> toGroupIdList = new ArrayList<Long>(aGroupIdToList);
		ArrayList<Long> contactsIdList = new ArrayList<Long>(aContactsIdList);

		if (aGroupIdFrom == -200L) {
			//즐겨찾기에서 이동시 즐겨찾기 설정해지.
			setFavorite(contactsIdList, false);
		}

		//즐겨찾기가 들어있다면 즐겨찾기 포함.
		if (toGroupIdList.contains(-200L)) {
			toGroupIdList.remove(Long.valueOf(-200L));
			setFavorite(contactsIdList, true);
		}

		RawContactDao rawContactDao = new RawContactDao(account);
		retFalg = rawContactDao.moveGroupOfContact(aGroupIdFrom, toGroupIdList, contactsIdList);
		return retFalg;
	}

	public boolean clearGroupOfContact(ArrayList<Long> aContactsIdList) {
		RawContactDao dao = new RawContactDao(account);
		boolean result = dao.clearGroupOfContact(aContactsIdList);
		return result;
	}

	/**
	 * With isRelatedGroup the contacts are removed from every group in the related set of the raw
	 * group whose title matches aGroupIdFrom's; otherwise only from aGroupIdFrom. These lookups
	 * use a RawGroupStore built without an account.
	 */
	public boolean clearGroupOfContact(long aGroupIdFrom, ArrayList<Long> aContactsIdList, boolean isRelatedGroup) {
		ArrayList<Long> groupList = new ArrayList<Long>();

		if (isRelatedGroup) {
			RawGroupStore groupStore = new RawGroupStore();
			ContactGroup contactGroup = groupStore.getRawGroupById(aGroupIdFrom);
			ContactGroup relatedGroup = groupStore.getRawGroupByTitle(contactGroup.getTitle());
			groupList = new ArrayList<Long>(relatedGroup.getRelatedGroupIdSet());
		} else {
			groupList.add(aGroupIdFrom);
		}

		RawContactDao rawAccountStore = new RawContactDao(account);
		boolean retval = rawAccountStore.clearGroupOfContact(groupList, aContactsIdList);
		return retval;
	}

	/**
	 * Deletes one batch of contacts: collects their local photo keys, marks or removes the local
	 * rows, asks the provider to delete them, and marks the local transaction successful only if
	 * the provider reports success. Non-OEM deletions with route 1 remove the local row outright;
	 * every other case keeps it with deleted = 1 and the given route.
	 */
	private boolean deleteContactsFromAccount(ArrayList<Long> aContactsIds, int aDeletedRoute, boolean aIsOEM) {

		List<Pair<Long, Long>> removeContactsPhotoKeys = new ArrayList<Pair<Long, Long>>();

		SQLiteDatabase db = null;
		boolean bSuccess = false;
		ArrayList<Pair<Long, Long>> removeOemContactList = new ArrayList<Pair<Long, Long>>();
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();

			ContentValues cvContacts = new ContentValues();
			cvContacts.put("deleted", 1);
			cvContacts.put("deletedRoute", aDeletedRoute);

			for (long contactsId : aContactsIds) {

				// getContactDetail runs before the local row is changed, so the photo key and the
				// provider contact id are still readable.
				ContactDetailModel contactDetailModel = getContactDetail(contactsId);
				if (contactDetailModel != null) {
					Photo photoData = contactDetailModel.getPhotoData();
					if (photoData != null) {
						long photokey = photoData.getPhotoKey();
						if (photokey != 0) {
							removeContactsPhotoKeys.add(new Pair<Long, Long>(contactsId, photokey));
						}
					}

					if (aIsOEM) {
						removeOemContactList.add(new Pair<Long, Long>(contactDetailModel.getContact().getContactId(), contactsId));
					}

				}
				if (!aIsOEM && aDeletedRoute == 1) {
					ContactsDao.deleteContact(db, contactsId);
				} else {
					ContactsDao.updateContact(db, cvContacts, contactsId);
				}
			}

			// OEM deletion uses the (provider contact id, raw contact id) pairs built above; other
			// accounts delete by raw contact id.
			if (aIsOEM) {
				ContactSyncWriter writer = new ContactSyncWriter(TAccountHelper.getCurrentAccount());
				bSuccess = writer.deleteContact(removeOemContactList);
			} else {
				RawContactDao rcDao = new RawContactDao(account);
				bSuccess = rcDao.deleteRawContact(aContactsIds);
			}
			if (bSuccess)
				db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}


		// 사진 삭제
		if (bSuccess) {
			// Photo files are removed only after the local transaction has ended, and only on
			// success, so a failed provider deletion leaves the files in place.
			PhotoStorage ps = PhotoLoader2.getInstance().getWritable();
			for (Pair<Long, Long> pair : removeContactsPhotoKeys) {
				ps.deleteFullContactPhoto(pair.first, pair.second);
			}
		}

		return bSuccess;
	}


	public boolean deleteContact(ArrayList<Long> aContactsIds, int aDeletedRoute) {
		return deleteContact(aContactsIds, aDeletedRoute, false);
	}

	/**
	 * Splits the ids into batches of 50 for deleteContactsFromAccount; 120 ids run as 50, 50 and
	 * 20. Ids are cleared only after a batch succeeds, so a failed batch's ids stay in the list
	 * and go out again with the next batch. The result is true if any batch succeeded, and false
	 * for an empty list.
	 */
	public boolean deleteContact(List<Long> aContactsIds, int aDeletedRoute, boolean aIsOem) {
		int batchSize = 50;
		ArrayList<Long> batchIds = new ArrayList<Long>();
		boolean bSuccess = false;
		for (int i = 0; i < aContactsIds.size(); i++) {
			batchIds.add(aContactsIds.get(i));
			if ((i + 1) % batchSize == 0 || i == aContactsIds.size() - 1) {
				boolean success = deleteContactsFromAccount(batchIds, aDeletedRoute, aIsOem);
				if (success) {
					bSuccess = true;
					batchIds.clear();
				}
			}
		}

		return bSuccess;
	}

	public static ContactDetailModel getContactDetail(long aDbId) {
		return new ContactDetailLoader().getContactsDetailInfo(aDbId);
	}

	public static ContactDetailModel getContactDetailForClean(long aContactsId, Account account) {
		return new ContactDetailLoader().getContactsDetailInfoForClean(aContactsId, account);
	}

	public static ContactDataSet2 getProfileDetail(long aDbId) {
		ProfileQueries profileQueries = new ProfileQueries();
		return profileQueries.getProfileDetailInfo(BaseColumns._ID + " = ?", new String[]{String.valueOf(aDbId)});
	}

	/**
	 * Returns true when the title already belongs to a basic group (case-insensitive) or to a
	 * custom group other than currentGroupId; renaming group 12 to its own title therefore returns
	 * false. Uses the current account, and any exception counts as not existing.
	 */
	public static boolean isExistsGroupTitle(String title , long currentGroupId) {
		try {

			AccountContactStore contactsStore = new AccountContactStore(TAccountHelper.getCurrentAccount());

			GroupModel basicGroupModel = contactsStore.getBasicGroupByTitle(title);

			if (basicGroupModel != null)
				return true;

			ArrayList<GroupModel> customGroupModelList = contactsStore.getCustomGroupListByTitle(title);

			if (PhoneBookUtils.isEmptyList(customGroupModelList)) {
				return false;

			} else {
				for (GroupModel groupModel : customGroupModelList) {
					if (groupModel.getId() != currentGroupId){
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns the first raw contact id of the current account that belongs to the given aggregate
	 * contact id, or 0 when there is none; the account is applied as query parameters on the
	 * RawContactsEntity URI.
	 */
	public static long getRawContactIdFromContactId(long contactId) {
		Cursor cursor = null;
		long rawContactId = 0;

		Account account = TAccountHelper.getCurrentAccount();
		Uri rawContactsUri = RawContactsEntity.CONTENT_URI.buildUpon()
				.appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
				.appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
				.build();

		try {
			cursor = TpdApplication.getInstance().getContentResolver().query(
					rawContactsUri,
					new String[]{RawContacts._ID},
					RawContactsEntity.CONTACT_ID + " = ?",
					new String[]{String.valueOf(contactId)}, null);

			if (cursor != null && cursor.moveToFirst()) {
				rawContactId = cursor.getLong(0);
			}
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
		return rawContactId;
	}

	/**
	 * Sets version -1 on local contact rows in one transaction using IN lists. A chunk is flushed
	 * once it holds more than 50 ids or at the last id, so 120 ids update in chunks of 51, 51 and
	 * 18; an empty list issues no update.
	 */
	public static void setContactsVersionToRequireSync(ArrayList<Long> aList) {
		ContentValues cv = new ContentValues();
		cv.put("version", -1);

		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();

			String inString = "";
			int batchSize = 50;
			int i = 0;
			int nAllCount = 0;

			for (long contactsId : aList) {
				i++;
				nAllCount++;
				if (i > 1)
					inString += ", ";
				inString += contactsId;
				if (i > batchSize || nAllCount == aList.size()) {
					String whereClause = BaseColumns._ID + " IN" + " (" + inString + ")";
					ContactsDao.updateContact(db, cv, whereClause, null);
					inString = "";
					i = 0;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
	}

	/**
	 * Returns the provider DATA_VERSION of the data row with this _id, or 0 when the row is not
	 * found.
	 */
	public static long getContactsDataVersion(long aDbId) {
		long dataVersion = 0;

		Cursor cursor = null;

		Context context = TpdApplication.getInstance().getApplicationContext();
		try {
			cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					new String[]{ContactsContract.Data.DATA_VERSION},
					ContactsContract.Data._ID + " = ? ",
					new String[]{String.valueOf(aDbId)},
					null);

			if (cursor != null) {
				if (cursor.moveToNext()) {
					dataVersion = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.DATA_VERSION));
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return dataVersion;
	}

	/**
	 * Returns the provider VERSION and STARRED of one raw contact as a pair, (0, 0) when it does
	 * not exist.
	 */
	public static Pair<Long, Integer> getContactsVersionAndFavorite(long aRawContactId) {
		long version = 0;
		int favorite = 0;
		Cursor cursor = null;
		Context context = TpdApplication.getInstance().getApplicationContext();
		try {
			cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
					new String[]{ContactsContract.RawContacts.VERSION, ContactsContract.RawContacts.STARRED},
					ContactsContract.RawContacts._ID + " = ? ",
					new String[]{String.valueOf(aRawContactId)},
					null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					version = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION));
					favorite = cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.STARRED));
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return new Pair<Long, Integer>(version, favorite);
	}

	/**
	 * Returns the display name of the device owner's profile contact, or the empty string on SDK
	 * versions below 14, when the profile has no row, or when the name is empty.
	 */
	public static String getDeviceUserName() {
		String deviceUserName = emptyString;

		if(DeviceInfo.SDK_VERSION < 14)
			return deviceUserName;

		Context context = TpdApplication.getInstance().getApplicationContext();

		// Android ICS - Projection (accessing "me" user)
		Cursor cursor = null;

		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "profile");

			cursor = context.getContentResolver().query(uri,
					new String[]{RawContacts.DISPLAY_NAME_PRIMARY},
					null,
					null,
					null);

			if (cursor == null) {
				return deviceUserName;
			}

			if (false == cursor.moveToFirst()) {
				return deviceUserName;
			}

			deviceUserName = cursor.getString(cursor.getColumnIndexOrThrow(RawContacts.DISPLAY_NAME_PRIMARY));
			if (TextUtils2.isEmpty(deviceUserName)) {
				return emptyString;
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return deviceUserName;

	}

	public static ContactDataSet2 getDeviceMyProfileModel() {
		return loadDeviceProfile(true);
	}

	public static ContactDataSet2 getDeviceMyProfileModelWithoutPhoto() {
		return loadDeviceProfile(false);
	}

	/**
	 * Builds a profile from the device owner's profile name and the phone number reported by
	 * TelephonyUtils. With aWithPhoto the profile display photo is copied into PhotoStorage under
	 * a time-based key, and the profile gets dirty 1 and photo sync 5. Failures in the name or
	 * photo step are swallowed, leaving an empty name or no photo.
	 */
	private static ContactDataSet2 loadDeviceProfile(boolean aWithPhoto) {
		ContactDataSet2 myProfileModel = new ContactDataSet2();
		Cursor cursor = null;
		String deviceUserName = emptyString;

		String devicePhoneNumber = TelephonyUtils.getDevicePhoneNumber();

		try {
			Context context = TpdApplication.getInstance().getApplicationContext();

			// Android ICS - Projection (accessing "me" user)
			Uri uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "profile");

			cursor = context.getContentResolver().query(uri,
					new String[]{RawContacts.DISPLAY_NAME_PRIMARY},
					null,
					null,
					null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					deviceUserName = cursor.getString(cursor.getColumnIndexOrThrow(RawContacts.DISPLAY_NAME_PRIMARY));
					if (TextUtils2.isEmpty(deviceUserName)) {
						deviceUserName = emptyString;
					}
				}
			}

		} catch (Exception e) {
			deviceUserName = emptyString;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (aWithPhoto) {
			try {
				Uri displayPhotoUri = Uri.withAppendedPath(Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "profile"),
						ContactsContract.Contacts.Photo.DISPLAY_PHOTO);

				FileInputStream inputStream = null;
				AssetFileDescriptor photoFd = null;

				try {
					photoFd = TpdApplication.getInstance().getApplicationContext().getContentResolver().openAssetFileDescriptor(
							displayPhotoUri, "r");
					// openAssetFileDescriptor throws FileNotFoundException when no display photo
					// exists; it is an IOException and lands in the catch below, so no photo row
					// is added.
					inputStream = photoFd.createInputStream();

					if (inputStream != null) {
						PhotoStorage ps = PhotoLoader2.getInstance().getWritable();
						long photoKey = DateUtils.getCurrentTimeMilliSecond();
						photoKey = ps.writeProfilePhotos(photoKey, inputStream);
						if (photoKey != 0) {
							Photo photoData = new Photo();
							photoData.setPhotoKey(photoKey);
							photoData.setIsPrimary(1);
							myProfileModel.addDetailData(photoData);
							myProfileModel.getProfile().setDirty(1);
							myProfileModel.getProfile().setPhotoKey(photoKey);
							myProfileModel.getProfile().setPhotoSync(5);
						}
					}

				} catch (IOException e) {
				} finally {
					PhoneBookUtils.closeCloseable(inputStream);
					PhoneBookUtils.closeAssetFileDescriptor(photoFd);
				}
			} catch (Exception e) {
			}
		}

		myProfileModel.getProfile().setName(deviceUserName);
		myProfileModel.getProfile().setPhone(devicePhoneNumber);

		return myProfileModel;
	}

	/**
	 * Packs the contact's version with its favorite, photo sync, profile photo sync and
	 * representative image state, so a change in any of them changes the packed value.
	 */
	public static long makeVersion(ContactData aContactData) {
		long version = aContactData.getVersion();
		int favoritesState = aContactData.getFavorite();
		int photoSyncState = aContactData.getRawContactPhotoSync();
		int profilePhotoSyncState = aContactData.getProfilePhotoSync();
		int representativeImageSourceId = aContactData.getRepresentativeImageSourceId();

		return packVersion(version, favoritesState, photoSyncState, profilePhotoSyncState, representativeImageSourceId);
	}

	private static long packVersion(long aVersion, int aFavoritesState, int aPhotoSyncState, int aProfilePhotoSyncState, int aRepresentativeImageSourceId) {

		// long(64bit) packed variable structure
		// bit 63: favorites state (1 일 때만), profile photo sync state 도 같은 자리로 shift 된다
		// from bit 60: photo sync state
		// from bit 57: representative image source id
		// lower bits: contact version
		long favoritesState = aFavoritesState == 1 ? Long.MIN_VALUE : 0L;
		// Shifting by 63 keeps only the lowest bit of the profile photo sync state: an odd value
		// sets bit 63, the same bit as favorite, and an even value contributes nothing.
		long profilePhotoSyncState = 1L * aProfilePhotoSyncState << (Long.SIZE - 1);
		// The photo sync state fills bits 60 to 63 for values 0 to 15 and the source id bits 57 to
		// 59 for values 0 to 7; larger values reach the bits above them, and a version of 2^57 or
		// more shares bits with the states.
		long photoSyncState = 1L * aPhotoSyncState << (Long.SIZE - 4);
		long representativeImageSourceId = 1L * aRepresentativeImageSourceId << (Long.SIZE - 7);
		long version = aVersion;

		// Example: version 5, favorite 1, photo sync 2, profile photo sync 0 and source id 1 give
		// 0x8000000000000000 | 5 | 0x2000000000000000 | 0x0200000000000000 = 0xA200000000000005.
		return favoritesState | version | profilePhotoSyncState | photoSyncState | representativeImageSourceId;
	}

	/**
	 * Maps each non-deleted raw contact of this account to a packed version built as in
	 * makeVersion. Missing mapping or profile data contributes 0 for those fields, and a failing
	 * mapping or profile query is ignored. An error in the provider query returns null, while an
	 * error while reading rows returns the entries gathered so far.
	 */
	public final LongSparseArray<Long> getContactVersionList() {
		if (account == null)
			return null;
		Cursor cursor = null;
		LongSparseArray<Long> lsVersionMap = null;
		HashMap<Long, RawContactRow> mappingHashMap = null;
		try {
			mappingHashMap = ContactsDao.getContactsMappingMap();
		} catch (Exception e) {
		}

		ProfileQueries profileQueries = new ProfileQueries();
		HashMap<String, ContactProfile> profileHashMap = null;

		try {
			profileHashMap = profileQueries.getProfileMap();
		} catch (Exception e) {
		}

		String[] projection = {RawContacts._ID, RawContacts.VERSION, RawContacts.STARRED, RawContacts.DELETED};
		try {
			cursor = context.getContentResolver().query(
					RawContacts.CONTENT_URI,
					projection,
					RawContacts.DELETED + " = 0 AND " + RawContacts.ACCOUNT_NAME + " = ? AND " + RawContacts.ACCOUNT_TYPE + " = ? ",
					new String[]{account.name, account.type},
					null);
			lsVersionMap = new LongSparseArray<Long>();
			RawContactDao rcDao = new RawContactDao(account);

			while (cursor.moveToNext()) {
				Long key = cursor.getLong(0);
				Long version = cursor.getLong(1);
				int favorite = cursor.getInt(2);

				int rawContactPhotoSyncState = 0;
				int representativeImageSourceId = 0;
				if (mappingHashMap != null) {
					RawContactRow mappingData = mappingHashMap.get(key);
					if (mappingData != null) {
						if (!PhoneBookUtils.isEmptyList(mappingData.getPhotoSyncList()))
							rawContactPhotoSyncState = mappingData.getPhotoSync();
						representativeImageSourceId = mappingData.getRepresentativeImageSourceId();
					}
				}

				int profilePhotoSyncState = 0;
				// The raw contact is loaded only to find its primary phone number for the profile
				// lookup, so this per-row query is skipped when there are no profiles.
				if (profileHashMap != null && !profileHashMap.isEmpty()) {
					Contact entity = rcDao.getRawContact(key);
					if (entity != null) {
						ContactProfile profile = profileHashMap.get(new ContactData(entity).getPrimaryPhoneNumber(true));
						if (profile != null) {
							profilePhotoSyncState = profile.getPhotoSync();
						}
					}
				}
				Long packedVersion = packVersion(version, favorite, rawContactPhotoSyncState, profilePhotoSyncState, representativeImageSourceId);
				lsVersionMap.put(key, packedVersion);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lsVersionMap;
	}

	/**
	 * Replaces the photo bytes of the newest photo data row of a raw contact in the provider, then
	 * updates the local contact version and photo data version. Nothing happens for empty bytes or
	 * when the raw contact has no photo row, and every exception is swallowed.
	 */
	public static void saveOEMPhoto(long aRawContactsId, byte[] aPhoto) {
		Cursor cursor = null;
		try {
			if (aPhoto != null && aPhoto.length > 0) {
				Context context = TpdApplication.getInstance().getApplicationContext();
				long photoId = 0;
				ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

				cursor = context.getContentResolver().query(
						ContactsContract.Data.CONTENT_URI,
						new String[]{ContactsContract.Data._ID},
						ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.RAW_CONTACT_ID + " = ?",
						new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, String.valueOf(aRawContactsId)},
						ContactsContract.Data._ID + " DESC");

				if (cursor != null && cursor.moveToNext()) {
					photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
					operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(ContactsContract.Data._ID + " = ? ", new String[]{String.valueOf(photoId)})
							.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, aPhoto)
							.build());
				}

				if (photoId != 0) {

					RawContactRow mappingData = ContactsDao.getContactsMapping(aRawContactsId);

					// Local and provider versions are compared before the write, and only for
					// mapped contacts with a source id. If they already differed, the local
					// version is left unchanged so that difference is kept; if they matched, the
					// version after this write is stored, so this write by itself creates no
					// difference.
					boolean isVersionSuspicious = false;

					if (mappingData != null && mappingData.getSourceId() != 0) {
						long localVersion = mappingData.getVersion();
						long contactsVersion = getContactsVersionAndFavorite(aRawContactsId).first;
						isVersionSuspicious = contactsVersion != localVersion;
					}

					executeApplyBatch(operationList);
					SQLiteDatabase db = null;
					try {
						db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
						db.beginTransaction();

						if (!isVersionSuspicious) {
							mappingData.setVersion(getContactsVersionAndFavorite(aRawContactsId).first);
							ContactsDao.updateContact(db, mappingData.getContentValues(), mappingData.getId());
						}

						DataRow photoData = ContactsDao.getContactsPhotoData(aRawContactsId);
						if (photoData != null) {
							// The local photo row takes the provider data version after the write
							// for both version and photo_key_version, with photo_sync 0.
							long photoVersion = getContactsDataVersion(photoId);
							ContentValues cvData = new ContentValues();
							cvData.put("version", photoVersion);

							cvData.put("photo_key_version", photoVersion);
							cvData.put("photo_sync", 0);
							ContactsDao.updateContactsData(db, cvData, photoData.getId());
						}
						db.setTransactionSuccessful();
					} catch (Exception e) {
						throw e;
					} finally {
						PhonebookDatabaseHelper.endTransaction(db);
					}

				}
			}
		} catch (Exception e) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
	}

	/**
	 * With aIsRawContactsId the full display photo of the raw contact is tried first; when it is
	 * missing or unreadable, or in the other mode, the thumbnail blob of the newest photo data row
	 * is read instead. The fallback matches aContactsId against the raw contact id column in both
	 * modes. Returns null when nothing is found or on any error.
	 */
	public static byte[] loadOEMPhoto(long aContactsId, boolean aIsRawContactsId) {
		Cursor cursor = null;
		try {
			Context context = TpdApplication.getInstance().getApplicationContext();
			if (aIsRawContactsId) {
				// Loads the display photo associated with a raw contact
				Uri rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, aContactsId);
				Uri displayPhotoUri = Uri.withAppendedPath(rawContactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);

				InputStream fileStream = null;
				AssetFileDescriptor photoFd = null;

				try {
					photoFd = context.getContentResolver().openAssetFileDescriptor(
							displayPhotoUri, "r");
					fileStream = photoFd.createInputStream();
					return ImageFileHelper.getBytesArray(fileStream);
				} catch (FileNotFoundException e) {
				} catch (Exception e) {
				} catch (Error err) {
				} finally {
					PhoneBookUtils.closeCloseable(fileStream);
					PhoneBookUtils.closeAssetFileDescriptor(photoFd);
				}
			}

			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
					ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.RAW_CONTACT_ID + " = ? ",
					new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, String.valueOf(aContactsId)},
					ContactsContract.Data._ID + " DESC LIMIT 1");

			if (cursor != null && cursor.moveToNext()) {
				return cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
			}
		} catch (Exception e) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Writes the bytes as the provider display photo of a raw contact by opening its display photo
	 * URI for reading and writing; IO errors are swallowed, so a failed write is silent.
	 */
	public static void writeDisplayPhoto(long aRawContactId, byte[] aPhoto) {
		Uri rawContactPhotoUri = Uri.withAppendedPath(ContentUris.withAppendedId(RawContacts.CONTENT_URI, aRawContactId), ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
		AssetFileDescriptor fd = null;
		FileOutputStream os = null;
		try {
			fd = TpdApplication.getInstance().getApplicationContext().getContentResolver().openAssetFileDescriptor(rawContactPhotoUri, "rw");

			os = fd.createOutputStream();
			os.write(aPhoto);
		} catch (IOException e) {
		} finally {
			PhoneBookUtils.closeCloseable(os);
			PhoneBookUtils.closeAssetFileDescriptor(fd);
		}

	}


	/**
	 * Applies the operations to the contacts provider in one batch below 100 operations and
	 * otherwise in consecutive batches of 100, so 250 operations run as 100, 100 and 50. Each
	 * batch must return one result per operation, else an exception is thrown while earlier
	 * batches stay applied. Checked exceptions pass through sneakyThrow undeclared.
	 */
	public static void executeApplyBatch(ArrayList<ContentProviderOperation> aOperationList) {
		if (aOperationList == null || aOperationList.size() == 0)
			return;
		Context context = TpdApplication.getInstance().getApplicationContext();
		if (aOperationList.size() < 100) {
			ContentProviderResult[] result = null;
			try {
				result = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, aOperationList);
			} catch (Exception e) {
				throw sneakyThrow(e);
			}
			if (result == null || aOperationList.size() != result.length) {
				String retStrMsg = "Error occurred on the applyBatch";
				throw sneakyThrow(new Exception(retStrMsg));
			}
		} else {
			int nLength = aOperationList.size();
			int batchSize = 100;
			int nstartPos = 0;
			int nCurPos = 0;
			while (nstartPos < nLength) {

				ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
				nCurPos = nstartPos + batchSize;
				if (nCurPos > nLength)
					nCurPos = nLength;

				for (int j = nstartPos; j < nCurPos; j++) {
					operationList.add(aOperationList.get(j));
					// nstartPos advances once per copied operation, so after the loop it equals
					// nCurPos and the while loop moves on to the next chunk.
					nstartPos += 1;
				}

				ContentProviderResult[] result = null;
				try {
					result = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
				} catch (Exception e) {
					throw sneakyThrow(e);
				}
				if (result == null || operationList.size() != result.length) {
					String retStrMsg = "Error occurred on the applyBatch";
					throw sneakyThrow(new Exception(retStrMsg));
				}
			}
		}
	}


	public static HashMap<Long, OemRawContact> findOemContactsMappingMap(Account aOemAccount) {
		return findOemContactsMappingMap(aOemAccount, null);
	}

	/**
	 * Maps raw contact id to an OemRawContact with version and starred flag for every non-deleted
	 * raw contact of the given account, skipping rows whose aggregate contact id is in deletedSet;
	 * a null deletedSet skips nothing. An Error is rethrown as a plain Exception.
	 */
	public static HashMap<Long, OemRawContact> findOemContactsMappingMap(Account aOemAccount, HashSet<Long> deletedSet) {
		HashMap<Long, OemRawContact> lsOemRawContactMap = new HashMap<Long, OemRawContact>();
		Cursor cursor = null;
		Account account = aOemAccount;
		Uri rawContactsUri = RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
				.appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
				.build();

		try {
			cursor = TpdApplication.getInstance()
					.getApplicationContext()
					.getContentResolver()
					.query(rawContactsUri,
							new String[]{RawContacts._ID, RawContacts.VERSION, RawContacts.CONTACT_ID, RawContacts.STARRED},
							RawContacts.DELETED + " = 0",
							null,
							null);
			while (cursor != null && cursor.moveToNext()) {
				if (deletedSet != null) {
					long contactId = cursor.getLong(cursor.getColumnIndex(RawContacts.CONTACT_ID));
					if (deletedSet.contains(contactId))
						continue;
				}
				OemRawContact mr = new OemRawContact();
				mr.setOemRawContactsId(cursor.getLong(cursor.getColumnIndex(RawContacts._ID)));
				mr.setOemRawContactsVersion(cursor.getLong(cursor.getColumnIndex(RawContacts.VERSION)));
				mr.setOemFavorite(cursor.getInt(cursor.getColumnIndex(RawContacts.STARRED)));
				lsOemRawContactMap.put(mr.getOemRawContactsId(), mr);
			}

		} catch (Exception e) {
			throw e;
		} catch (Error err) {
			throw sneakyThrow(new Exception());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return lsOemRawContactMap;
	}

	/**
	 * Same mapping for raw contacts outside the current account, limited to the given raw contact
	 * ids when the list is non-empty; the ids are joined with OR, so [3, 7] adds " AND (_id=3 OR
	 * _id=7 )". These rows also record their account name and type.
	 */
	public static HashMap<Long, OemRawContact> findOemContactsMappingMap(List<Long> aContactDbIdList, HashSet<Long> deletedSet) throws Exception {
		HashMap<Long, OemRawContact> lsOemRawContactMap = new HashMap<Long, OemRawContact>();
		Cursor cursor = null;
		Uri rawContactsUri = RawContacts.CONTENT_URI.buildUpon().build();
		try {
			Context context = TpdApplication.getInstance().getApplicationContext();
			// A row is excluded only when both its account name and its account type equal those
			// of the current account.
			String selection = "(" + RawContacts.ACCOUNT_NAME + " IS NULL OR " + RawContacts.ACCOUNT_TYPE + " IS NULL OR "
					+ RawContacts.ACCOUNT_NAME + " != ?" + " OR " + RawContacts.ACCOUNT_TYPE + " != ?)" + " AND " + RawContacts.DELETED + " = 0";
			if (aContactDbIdList != null && aContactDbIdList.size() > 0) {
				selection += " AND (" + RawContacts._ID + "=" + String.valueOf(aContactDbIdList.get(0));
				for (int i = 1; i < aContactDbIdList.size(); i++) {
					selection += " OR " + RawContacts._ID + "=" + String.valueOf(aContactDbIdList.get(i));
				}
				selection += " )";
			}
			cursor = context.getContentResolver()
					.query(rawContactsUri,
							new String[]{RawContacts._ID, RawContacts.VERSION, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, RawContacts.CONTACT_ID, RawContacts.STARRED},
							selection,
							new String[]{TAccountHelper.getCurrentAccount().name, TAccountHelper.getCurrentAccount().type},
							null);
			while (cursor != null && cursor.moveToNext()) {
				if (deletedSet != null) {
					long contactId = cursor.getLong(cursor.getColumnIndex(RawContacts.CONTACT_ID));
					if (deletedSet.contains(contactId))
						continue;
				}
				OemRawContact model = new OemRawContact();
				model.setOemRawContactsId(cursor.getLong(cursor.getColumnIndex(RawContacts._ID)));
				model.setOemRawContactsVersion(cursor.getLong(cursor.getColumnIndex(RawContacts.VERSION)));
				model.setAccountName(cursor.getString(cursor.getColumnIndex(RawContacts.ACCOUNT_NAME)));
				model.setAccountType(cursor.getString(cursor.getColumnIndex(RawContacts.ACCOUNT_TYPE)));
				model.setOemFavorite(cursor.getInt(cursor.getColumnIndex(RawContacts.STARRED)));
				lsOemRawContactMap.put(model.getOemRawContactsId(), model);
			}

		} catch (Exception e) {
			throw e;
		} catch (Error err) {
			throw new Exception();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return lsOemRawContactMap;
	}

	/**
	 * Returns true only when the account has neither raw contacts nor groups in the provider; the
	 * group query runs only if no raw contact was found. Neither query has a selection, so rows
	 * flagged deleted also count, and a null cursor leaves the previous answer unchanged.
	 */
	public static boolean isEmptyOemContactAndGroup(Account aOemAccount) {
		boolean isEmptyOem = true;
		Cursor cursor = null;
		Context context = TpdApplication.getInstance().getApplicationContext();
		Account account = aOemAccount;
		Uri rawContactsUri = RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
				.appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
				.build();
		try {
			cursor = context.getContentResolver().query(rawContactsUri,
					new String[]{RawContacts._ID},
					null,
					null,
					RawContacts._ID + " DESC LIMIT 1");
			if (cursor != null)
				isEmptyOem = cursor.getCount() == 0;

		} finally {
			if (cursor != null)
				cursor.close();
		}

		if (isEmptyOem) {
			try {
				cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI.buildUpon()
								.appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
								.appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
								.build(),
						new String[]{Groups._ID},
						null,
						null,
						Groups._ID + " DESC LIMIT 1");
				if (cursor != null)
					isEmptyOem = cursor.getCount() == 0;
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return isEmptyOem;
	}

	/**
	 * Appends two operations: deleting the raw contact's structured-name data rows, then deleting
	 * the raw contact itself through an account-scoped URI. The URI also carries the data set when
	 * the account is an AccountWithDataSet with a non-empty data set on SDK 14 or later.
	 */
	public static void deleteContactsOperation(ArrayList<ContentProviderOperation> aOperationList, Long aRawContactsId, Account aTargetAccount) {
		Uri rawContactsUri;
		if (DeviceInfo.SDK_VERSION < 14 || (!(aTargetAccount instanceof AccountWithDataSet))) {
			rawContactsUri = RawContacts.CONTENT_URI.buildUpon()
					.appendQueryParameter(RawContacts.ACCOUNT_NAME, aTargetAccount.name)
					.appendQueryParameter(RawContacts.ACCOUNT_TYPE, aTargetAccount.type)
					.build();
		} else {
			AccountWithDataSet account = (AccountWithDataSet) aTargetAccount;

			if (!TextUtils2.isEmpty(account.dataSet)) {
				rawContactsUri = RawContacts.CONTENT_URI.buildUpon()
						.appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
						.appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
						.appendQueryParameter(RawContacts.DATA_SET, account.dataSet)
						.build();
			} else {
				rawContactsUri = RawContacts.CONTENT_URI.buildUpon()
						.appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
						.appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
						.build();
			}

		}
		aOperationList.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
						new String[]{String.valueOf(aRawContactsId), CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
				.build());

		aOperationList.add(ContentProviderOperation.newDelete(rawContactsUri)
				.withSelection(RawContacts._ID + " = ?", new String[]{String.valueOf(aRawContactsId)})
				.build());
	}

	/**
	 * Same chunking as executeApplyBatch, but returns all results joined in operation order
	 * instead of checking their counts; null or empty input returns null, and a batch that returns
	 * null adds no entries.
	 */
	public static ContentProviderResult[] executeApplyBatchReturnResult(ArrayList<ContentProviderOperation> aOperationList) {
		if (aOperationList == null || aOperationList.size() == 0)
			return null;

		ContentProviderResult[] mAllResult = null;
		ArrayList<ContentProviderResult[]> allResultList = new ArrayList<ContentProviderResult[]>();
		int resultCount = 0;
		Context context = TpdApplication.getInstance().getApplicationContext();
		if (aOperationList.size() < 100) {
			ContentProviderResult[] result = null;
			try {
				result = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, aOperationList);
			} catch (Exception e) {
				throw sneakyThrow(e);
			}
			if (result != null) {
				resultCount+=result.length;
				allResultList.add(result);
			}

		} else {
			int nLength = aOperationList.size();
			int batchSize = 100;
			int nstartPos = 0;
			int nCurPos = 0;

			while (nstartPos < nLength) {

				ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
				nCurPos = nstartPos + batchSize;
				if (nCurPos > nLength)
					nCurPos = nLength;

				for (int j = nstartPos; j < nCurPos; j++) {
					operationList.add(aOperationList.get(j));
					nstartPos += 1;
				}

				ContentProviderResult[] result = null;
				try {
					result = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
				} catch (Exception e) {
					throw sneakyThrow(e);
				}
				if (result != null) {
					resultCount+=result.length;
					allResultList.add(result);
				}
			}

		}

		// allResultList is never null here, so an array is always built, sized by the counted
		// results.
		if (allResultList != null) {
			mAllResult = new ContentProviderResult[resultCount];
			int allCount = 0;

			for (ContentProviderResult[] subArray : allResultList) {

				for (ContentProviderResult singleData : subArray) {
					mAllResult[allCount] = singleData;
					allCount++;
				}
			}
		}

		return mAllResult;
	}

	/**
	 * Appends operations that apply the edits of a ContactDetailModel to an existing raw contact.
	 * The first operation sets the starred flag and suspends aggregation, and the last restores
	 * default aggregation, so the provider does not re-aggregate between the data edits. Edit
	 * types pick the action per row: 0 skipped, 3 removed, 1 inserted, 2 updated.
	 */
	public static void operationCreateModifyContacts(ContactDetailModel localContactModel, ArrayList<ContentProviderOperation> operationList) {
		final long rawContactId = localContactModel.getContact().getRawContactId();
		long photoKey = 0;

		//즐겨찾기 업데이트
		operationList.add(ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(RawContacts.STARRED, localContactModel.getContact().getFavorite())
				.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED)
				.withSelection(ContactsContract.RawContacts._ID + " = ? ", new String[]{String.valueOf(localContactModel.getContact().getRawContactId())})
				.build());

		List<ContactDataRow> dataList = localContactModel.getDataList();
		// A model with 100 or more data rows contributes only its first 98; with 99 rows all are
		// used.
		List<ContactDataRow> operationModelList = dataList.size() >= 100 ? dataList.subList(0, 98) : dataList;
		for (ContactDataRow model : operationModelList) {
			if (model.getEditType() == 0)
				continue;

			if (model.getEditType() == 3) {

				// 즐겨찾기 감소 처리를 위해.
				if (model.getMimeType() == 14 && ((GroupMembership) model).getGroupId() == -200L) {
					// Removing the membership in group -200 is turned into clearing the raw
					// contact's starred flag rather than deleting a data row.
					operationList.add(ContentProviderOperation.newUpdate(
							ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId))
							.withValue(RawContacts.STARRED, 0)
							.build()
					);
					continue;
				} else if (model.getMimeType() == 4){
					Photo photoData = (Photo) model;
					photoData.setPhotoKey(0);

					// A removed photo is cleared by setting PHOTO to null on its data row rather
					// than deleting the row, and the local photo key is remembered so its file can
					// be deleted below.
					operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(ContactsContract.Data._ID + " = ? ", new String[]{String.valueOf(model.getId())})
							.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, null)
							.build());

					try {
						DataRow photoDataEntity = ContactsDao.getContactsPhotoData(localContactModel.getContact().getRawContactId());
						if (photoDataEntity != null) {
							photoKey = photoDataEntity.getPhotoKey();
						}
					} catch (Exception e) {
					}
				} else {
					operationList.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
							.withSelection(ContactsContract.Data._ID + " = ? ", new String[]{String.valueOf(model.getId())})
							.build());
				}
				continue;
			}

			if (model.getEditType() == 1) {
				// Insert rows with a blank name (mime type 6, read as StructuredName) or blank
				// phone number (mime type 5, read as PhoneNumber) are dropped; in the update
				// branch the same blanks turn into a delete of the existing row.
				boolean rejectData = false;
				if (model.getMimeType() == 6) {
					StructuredName nameData = (StructuredName) model;
					rejectData = TextUtils2.isTrimEmpty(nameData.getName());
				} else if (model.getMimeType() == 5) {
					PhoneNumber phoneData = (PhoneNumber) model;
					rejectData = TextUtils2.isTrimEmpty(phoneData.getPhoneNumber());
				}

				if (!rejectData) {
					operationList.add(model.buildInsertOperation(false, rawContactId, 0));
				}
			} else if (model.getEditType() == 2) {

				try {
					boolean rejectData = false;
					if (model.getMimeType() == 6) {
						StructuredName nameData = (StructuredName) model;
						rejectData = TextUtils2.isTrimEmpty(nameData.getName());
					} else if (model.getMimeType() == 5) {
						PhoneNumber phoneData = (PhoneNumber) model;
						rejectData = TextUtils2.isTrimEmpty(phoneData.getPhoneNumber());
					}

					if (rejectData) {
						operationList.add(model.buildDeleteOperation());
					} else {
						// 특정 제조사 단말에서는 update 대신 delete 후 insert 한다.
						if (DeviceInfo.getInstance().getManufacturerID() == 16384
								&& model.getMimeType() == 10) {
							operationList.add(model.buildDeleteOperation());
							operationList.add(model.buildInsertOperation(false, rawContactId, 0));
						} else if (DeviceInfo.getInstance().getManufacturerID() == 12288
								&& model.getMimeType() == 6) {
							operationList.add(model.buildDeleteOperation());
							operationList.add(model.buildInsertOperation(false, rawContactId, 0));
						} else {
							operationList.add(model.buildUpdateOperation());

							// Updating a photo row also schedules the old local photo file for
							// deletion.
							if (model.getMimeType() == 4) {
								DataRow photoDataEntity = ContactsDao.getContactsPhotoData(localContactModel.getContact().getRawContactId());
								if (photoDataEntity != null) {
									photoKey = photoDataEntity.getPhotoKey();
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}

		// The file is deleted while the operations are only being built, before the batch is
		// applied.
		if (photoKey != 0) {
			PhotoStorage ps = PhotoLoader2.getInstance().getWritable();
			ps.deleteFullContactPhoto(localContactModel.getContact().getRawContactId(), photoKey);
		}

		// aggregation suspended 를 해제한다.
		operationList.add(ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI)
				.withSelection(ContactsContract.RawContacts._ID + " = ? ", new String[]{String.valueOf(localContactModel.getContact().getRawContactId())})
				.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT)
				.build());
	}

	/**
	 * Appends operations that create a raw contact in saveAccount with all of the model's data
	 * rows, each linked through a back reference to rawContactInsertIndex. When
	 * checkAggregationExplosion reports a same-named contact with unrelated data and no
	 * checkedRawContactId is given, aggregation is suspended during the insert; otherwise a
	 * KEEP_TOGETHER exception can join the new raw contact to an existing one.
	 */
	public static void operationCreateInsertContacts(ContactDetailModel localContactModel, Account saveAccount,
													 ArrayList<ContentProviderOperation> operationList,
													 long checkedRawContactId,  boolean isCheckAggregationExceptionNeeded) {

		// Index of operation, which is used to build back reference
		int rawContactInsertIndex = operationList.size();
		long oemRawContactId = -1;
		boolean isExceptionNeeded = false;

		boolean isAggregationExplosion = checkAggregationExplosion(localContactModel, saveAccount);

		if (isAggregationExplosion && checkedRawContactId == -1) {
			operationList.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
								.withValue(RawContacts.ACCOUNT_NAME, saveAccount.name)
								.withValue(RawContacts.ACCOUNT_TYPE, saveAccount.type)
								.withValue(RawContacts.STARRED, localContactModel.getContact().getFavorite())
								.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED)
								.build());
		} else {
			// A supplied checkedRawContactId skips the lookup; otherwise
			// checkAggregationExceptionNeeded searches for a single same-named contact, and -1
			// means none was found.
			if (isCheckAggregationExceptionNeeded) {
				if (checkedRawContactId != -1) {
					isExceptionNeeded = true;
					oemRawContactId = checkedRawContactId;
				} else {
					oemRawContactId = checkAggregationExceptionNeeded(localContactModel, saveAccount);
					if (oemRawContactId != -1) {
						isExceptionNeeded = true;
					}
				}
			}

			operationList.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
								.withValue(RawContacts.ACCOUNT_NAME, saveAccount.name)
								.withValue(RawContacts.ACCOUNT_TYPE, saveAccount.type)
								.withValue(RawContacts.STARRED, localContactModel.getContact().getFavorite())
								.build());
		}

		List<ContactDataRow> dataList = localContactModel.getDataList();
		// A model with more than 100 data rows contributes only its first 98; exactly 100 rows are
		// all used.
		List<ContactDataRow> operationModelList = dataList.size() > 100 ? dataList.subList(0, 98) : dataList;
		for (ContactDataRow model : operationModelList) {
			try {

				boolean rejectData = false;
				if (model.getMimeType() == 6) {
					StructuredName nameData = (StructuredName) model;
					rejectData = TextUtils2.isTrimEmpty(nameData.getName());
				} else if (model.getMimeType() == 5) {
					PhoneNumber phoneData = (PhoneNumber) model;
					rejectData = TextUtils2.isTrimEmpty(phoneData.getPhoneNumber());
				}

				if (!rejectData) {
					operationList.add(model.buildInsertOperation(true, 0, rawContactInsertIndex));
				}
			} catch (Exception e) {
				throw e;
			}
		}

		// Re-enabling aggregation targets every raw contact of saveAccount that is still
		// suspended, not just the new one.
		if (isAggregationExplosion && checkedRawContactId == -1) {
			operationList.add(ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI)
								.withSelection(RawContacts.ACCOUNT_NAME + " = ? AND " +
												RawContacts.ACCOUNT_TYPE + " = ? AND " +
												RawContacts.AGGREGATION_MODE + " = ?",
												new String[] {saveAccount.name, saveAccount.type, String.valueOf(RawContacts.AGGREGATION_MODE_SUSPENDED)})
								.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT)
								.build());
		} else if (isExceptionNeeded && oemRawContactId != -1) {
			// The exception row names the existing OEM raw contact and, through the back
			// reference, the new raw contact, so the provider keeps the two in one contact.
			operationList.add(ContentProviderOperation.newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI)
								.withValue(AggregationExceptions.RAW_CONTACT_ID1, oemRawContactId)
								.withValueBackReference(AggregationExceptions.RAW_CONTACT_ID2, rawContactInsertIndex)
								.withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER)
								.build());
		}
	}

	/**
	 * Returns true only when exactly one aggregate contact has the model's name as its display
	 * name, that contact includes a raw contact whose account name equals saveAccount's, and
	 * hasSameContactData finds no shared phone or email. No match, several matches, a missing name
	 * or any error give false.
	 */
	public static boolean checkAggregationExplosion(ContactDetailModel aModel, Account saveAccount) {

		boolean explosionNeeded = false;
		Cursor cursor = null;

		if (aModel == null || saveAccount == null
				|| aModel.getNameData() == null
				|| TextUtils2.isTrimEmpty(aModel.getNameData().getName())
				|| TextUtils2.isTrimEmpty(saveAccount.name)) {
			return explosionNeeded;
		}

		try {

			Context context = TpdApplication.getInstance().getApplicationContext();

			// LIMIT 2 is enough to tell exactly one match apart from several.
			cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[]{BaseColumns._ID},
					ContactsContract.Contacts.DISPLAY_NAME + " = ?",
					new String[]{aModel.getNameData().getName()},
					ContactsContract.Contacts._ID + " DESC LIMIT 2");

			if (cursor != null) {
				if (cursor.getCount() == 1) {

					while (cursor.moveToNext()) {

						long contactDbId = cursor.getLong(0);

						Cursor rawCursor = null;
						try {
							// This check filters by account name only, not account type.
							rawCursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
									new String[]{BaseColumns._ID},
									ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " + ContactsContract.RawContacts.CONTACT_ID + " = ?",
									new String[]{saveAccount.name, String.valueOf(contactDbId)},
									ContactsContract.RawContacts._ID + " DESC LIMIT 1");

							if (rawCursor != null) {
								if (rawCursor.getCount() != 0) {
									if (!hasSameContactData(aModel, contactDbId)){
										explosionNeeded = true;
									}
								}
							}
						} catch (Exception e) {
						} finally {
							PhonebookDatabaseHelper.closeCursor(rawCursor);
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}

		return explosionNeeded;
	}

	/**
	 * Compares the model's emails and phones with the phone and email data of the current
	 * account's non-deleted raw contacts in the given aggregate contact. Returns true when that
	 * contact has no such data or when any email or any phone string is equal on both sides, and
	 * false otherwise, including when one side has only emails and the other only phones. Matching
	 * is plain string equality, so differently formatted numbers do not match.
	 */
	private static boolean hasSameContactData(ContactDetailModel localModel,
			long contactLookupDbId) {

		boolean hasSame = true;

		ContactDataManager tModelShadow = new ContactDataManager();

		Context context = TpdApplication.getInstance().getApplicationContext();

		Cursor tCursor = null;

		try {
			tCursor = context.getContentResolver().query(
					ContactsContract.RawContactsEntity.CONTENT_URI
							.buildUpon().build(),
					new String[] {
							ContactsContract.RawContactsEntity.MIMETYPE,
							ContactsContract.RawContactsEntity.DATA1 },
					"("
							+ ContactsContract.RawContactsEntity.CONTACT_ID
							+ " = ? AND "
							+ ContactsContract.RawContactsEntity.DELETED
							+ " = ? AND "
							+ ContactsContract.RawContacts.ACCOUNT_NAME
							+ " = ? AND "
							+ ContactsContract.RawContacts.ACCOUNT_TYPE
							+ " = ? ) AND ("
							+ ContactsContract.RawContactsEntity.MIMETYPE
							+ "= ? OR "
							+ ContactsContract.RawContactsEntity.MIMETYPE
							+ "= ? )",
					new String[] {
							String.valueOf(contactLookupDbId),
							"0",
							TAccountHelper.getCurrentAccount().name,
							TAccountHelper.getCurrentAccount().type,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE },
					ContactsContract.RawContactsEntity._ID
							+ ", "
							+ ContactsContract.RawContactsEntity.DATA_ID);

			if (tCursor == null)
				return hasSame;

			if (tCursor.getCount() == 0)
				return hasSame;

			while (tCursor.moveToNext()) {
				ContactDataRow dataRow = DataRowFactory
						.create(tCursor.getString(tCursor
								.getColumnIndex(ContactsContract.RawContactsEntity.MIMETYPE)));

				if (dataRow == null)
					continue;

				dataRow.setData(tCursor.getString(tCursor
						.getColumnIndex(ContactsContract.RawContactsEntity.DATA1)));

				// Blank values are skipped so they cannot count as a match; kept rows are added
				// with edit type 1 to the shadow manager, whose model then supplies the lookup
				// lists.
				if (TextUtils2.isTrimEmpty(dataRow.getData()))
					continue;

				dataRow.setEditType(1);
				tModelShadow.setDetailData(dataRow);
			}
		} finally {
			PhonebookDatabaseHelper.closeCursor(tCursor);
		}

		ContactDetailModel tLookupModel = tModelShadow
				.getContactsDetailModel();

		PrimaryDataList<Email> localShadowList = localModel
				.getEmailDataList();
		PrimaryDataList<Email> lookupList = tLookupModel.getEmailDataList();

		PrimaryDataList<PhoneNumber> localShadowListPhone = localModel
				.getPhoneDataList();
		PrimaryDataList<PhoneNumber> lookupListPhone = tLookupModel
				.getPhoneDataList();

		if (PhoneBookUtils.isEmptyList(localShadowList) == false
				&& PhoneBookUtils.isEmptyList(lookupList) == false) {
			boolean findMatchedData = false;
			for (ContactDataRow shadowItem : localShadowList) {
				if (TextUtils2.isTrimEmpty(shadowItem.getData()) == true)
					continue;
				for (ContactDataRow queryItem : lookupList) {
					if (TextUtils2.isTrimEmpty(queryItem.getData()) == true)
						continue;
					if (shadowItem.getData().equals(queryItem.getData())) {
						findMatchedData = true;
						break;
					}
				}

				if (findMatchedData)
					break;
			}

			if (findMatchedData)
				return hasSame;

		}
		if (PhoneBookUtils.isEmptyList(localShadowListPhone) == false
				&& PhoneBookUtils.isEmptyList(lookupListPhone) == false) {
			boolean findMatchedData = false;
			for (ContactDataRow shadowItem : localShadowListPhone) {
				if (TextUtils2.isTrimEmpty(shadowItem.getData()) == true)
					continue;
				for (ContactDataRow queryItem : lookupListPhone) {
					if (TextUtils2.isTrimEmpty(queryItem.getData()) == true)
						continue;
					if (shadowItem.getData().equals(queryItem.getData())) {
						findMatchedData = true;
						break;
					}
				}
				if (findMatchedData)
					break;

			}

			if (findMatchedData)
				return hasSame;
		}

		hasSame = false;
		return hasSame;
	}

	/**
	 * Returns the first OEM raw contact id, as RawContactDao.getOemRawContactsIdFirst finds it for
	 * aAccount, of the one aggregate contact whose display name equals the model's name, or -1
	 * when no name is set, the name matches no contact or several, or any error occurs.
	 */
	public static long checkAggregationExceptionNeeded(ContactDetailModel aModel, Account aAccount) {
		long oemRawContactId = -1;
		Cursor cursor = null;

		if (aModel == null || aModel.getNameData() == null || TextUtils2.isTrimEmpty(aModel.getNameData().getName())) {
			return oemRawContactId;
		}

		try {

			Context context = TpdApplication.getInstance().getApplicationContext();

			cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[]{BaseColumns._ID},
					ContactsContract.Contacts.DISPLAY_NAME + " = ?",
					new String[]{aModel.getNameData().getName()},
					ContactsContract.Contacts._ID + " DESC LIMIT 2");

			if (cursor != null) {
				if (cursor.getCount() != 0 && cursor.getCount() <= 1) {
					if (cursor.moveToFirst()) {
						long contactDbId = cursor.getLong(0);
						oemRawContactId = new RawContactDao(aAccount).getOemRawContactsIdFirst(contactDbId);
						if (oemRawContactId != -1) {
							return oemRawContactId;
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * Reads the local groups table into a map keyed by group id, carrying the icon, photo, sort
	 * and sync columns that loadCustomGroups copies onto provider groups.
	 */
	private static HashMap<Long, GroupModel> loadGroupMap() {
		HashMap<Long, GroupModel> map = new HashMap<Long, GroupModel>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);
			cursor = db.query("groups", IconColumns.COLUMNS, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				GroupModel model = new GroupModel();
				model.fillFromLocalCursor(cursor);
				map.put(model.getId(), model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return map;
	}

	// 검사 예외를 감싸지 않고 선언 없이 그대로 다시 던진다.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable aThrowable) throws T {
		// T is inferred as RuntimeException at each call site, so a checked exception is thrown
		// without being declared; the RuntimeException return type lets callers write throw
		// sneakyThrow(e) so the compiler treats that line as ending the path, although the method
		// itself never returns.
		throw (T) aThrowable;
	}
}
