/*
 * Keeps phonebook groups consistent between the device contacts provider (read through
 * GroupQueries), the app's local "groups" table, and the sync server. Outgoing sync works in
 * pairs: a get…List method picks up to maxCount local rows that need sending, and the matching
 * afterProcess… method writes the server's source id, the version and the photo state back. The
 * incoming sync() applies server payloads: edit type 3 deletes a group, and other types rename an
 * existing group or create or bind a device group. Local writes run inside SQLite transactions,
 * and several paths reload the ContactCache group list after endTransaction returns true.
 */
package com.skt.prod.phonebook.database.profile;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.CaughtExceptionReporter;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.GroupQueries;
import com.skt.prod.phonebook.database.schema.IconColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.model.GroupInfo;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.Syncable;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class GroupSyncHandler implements Syncable {

	private static String tag = "";

	/**
	 * Both fields are taken from application-wide singletons in the constructor, so instances need
	 * the application to be initialised first.
	 */
	private Context context;
	private PhonebookDatabaseHelper databaseManager;

	public GroupSyncHandler() {
		this.context = TpdApplication.getInstance().getApplicationContext();
		this.databaseManager = PhonebookDatabaseHelper.getInstance();
	}

	/**
	 * A device group counts as created when it has no local row or its local row is not yet
	 * synced; iteration follows the order of oemMap.values() and stops after maxCount matches.
	 */
	public final List<GroupModel> getCreatedGroupList(int maxCount) {
		Map<Long, GroupInfo> oemMap = GroupQueries.getIdToOemGroupMap();
		Map<Long, GroupModel> softphoneMap = GroupDao.getIdToGroupMappingMap();

		List<GroupModel> list = new ArrayList<GroupModel>();
		long newSortOrder = 0;

		for (GroupInfo oem : oemMap.values()) {
			if (list.size() >= maxCount)
				break;

			GroupModel softphone = softphoneMap.get(oem.getId());
			boolean isCreatedGroup = (softphone == null || softphone.isSynced() == false);

			if (isCreatedGroup) {
				// The highest custom sort order is queried lazily, on the first created group
				// only, unless that query returns 0, in which case it is repeated for the next
				// one.
				if (newSortOrder == 0) {
					newSortOrder = GroupDao.getCustomGroupHighestSortOrder();
				}

				// A model built here is not stored yet; afterProcessForCreateGroup inserts it when
				// no row with its id exists.
				if (softphone == null) {
					softphone = new GroupModel();
					softphone.setId(oem.getId());
					softphone.setIconType(1);
				}

				// Example: if the highest order is 5, a group with order 0 gets 6, a following
				// group with order 9 gets 7, and one with order 3 keeps 3.
				long sortOrder = softphone.getSortOrder();
				if (sortOrder == 0 || sortOrder > newSortOrder) {
					newSortOrder++;
					softphone.setSortOrder(newSortOrder);
				}

				softphone.setTitle(oem.getTitle());
				softphone.setSourceVersion(oem.getVersion());

				list.add(softphone);
			}
		}
		return list;
	}
	
	/**
	 * Called after the server has accepted the groups from getCreatedGroupList. Each model first
	 * tries an update by local id and falls back to an insert.
	 */
	public final void afterProcessForCreateGroup(List<GroupModel> list) {
		SQLiteDatabase db = null;
		try {
			db = databaseManager.getDatabase(true);
			db.beginTransaction();

			ContentValues cv = new ContentValues();

			for (GroupModel m : list) {
				cv.clear();
				cv.put("source_id", m.getSourceId());
				cv.put("version", m.getSourceVersion());
				cv.put("sort_order", m.getSortOrder());

				// photo_sync 2 is what makes getPhotoUploadGroupList (photoSync >= 2) pick the
				// group up for a later image upload.
				if (m.getIsUseImg() == 1) {
					cv.put("photo_sync", 2);
				}

				int updated = GroupDao.updateGroup(db, cv, m.getId());
				
				if (updated == 0) {
					// The insert uses the model's full content values rather than the partial set
					// built above, and the next iteration clears that object before reuse.
					cv = m.getContentValues();

					long insertedId = GroupDao.insertGroup(db, cv);

					// A failed insert is only reported; the loop goes on and the transaction still
					// commits the other rows.
					if (insertedId == -1) {
						CaughtExceptionReporter.handleServerSyncException(new RuntimeException("afterProcessForCreateGroup() GroupMappingDao.insertGroup failed"));
					}
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (PhonebookDatabaseHelper.endTransaction(db)) {
				ContactCache.getInstance().reloadGroupList();
			}
		}
	}

	/**
	 * Selects local rows marked dirty (version -1, as setDirtyAllGroup writes) that are already
	 * synced, and refreshes their title and version from the device group.
	 */
	public final List<GroupModel> getModifyGroupList(int maxCount) {
		List<GroupModel> list = new ArrayList<GroupModel>();

		Map<Long, GroupInfo> oemMap = GroupQueries.getIdToOemGroupMap();
		Map<Long, GroupModel> softphoneMap = GroupDao.getIdToGroupMappingMap();
		SQLiteDatabase db = null;

		try {
			db = databaseManager.getDatabase(true);
			db.beginTransaction();

			for (GroupModel softphone : softphoneMap.values()) {
				if (list.size() >= maxCount)
					break;

				boolean modifiedGroup = (softphone.getSourceVersion() == -1L && softphone.isSynced());

				if (modifiedGroup) {
					GroupInfo oem = oemMap.get(softphone.getId());
					if (oem != null) {
						softphone.setTitle(oem.getTitle());
						softphone.setSourceVersion(oem.getVersion());
						list.add(softphone);
					} else {
						// The device group is gone, so the local row is deleted in the same
						// transaction; deleted rows do not count toward maxCount.
						GroupDao.deleteGroup(db, softphone.getId());
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			throw ex;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
		return list;
	}

	/**
	 * Writes back the source id, the new version (replacing the -1 dirty mark) and the photo
	 * fields; a row that matches nothing is reported but does not stop the batch.
	 */
	public final void afterProcessForModifyGroup(List<GroupModel> list) {
		SQLiteDatabase db = null;

		try {
			db = databaseManager.getDatabase(true);
			db.beginTransaction();

			ContentValues cv = new ContentValues();

			for (GroupModel m : list) {
				cv.clear();
				cv.put("source_id", m.getSourceId());
				cv.put("version", m.getSourceVersion());
				cv.put("photo_key", m.getPhotoKey());
				cv.put("photo_sync", m.getPhotoSync());
				cv.put("is_use_imgs", m.getIsUseImg());

				int updated = GroupDao.updateGroup(db, cv, m.getId());

				if (updated == 0) {
					CaughtExceptionReporter.handleServerSyncException(new RuntimeException("afterProcessForModifyGroup() GroupMappingDao.updateGroup failed"));
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (PhonebookDatabaseHelper.endTransaction(db)) {
				ContactCache.getInstance().reloadGroupList();
			}
		}
	}

	/**
	 * Finds local rows whose device group no longer exists. Synced ones are returned so the server
	 * can delete them, and unsynced ones are removed locally at once, together with their photos.
	 */
	@SuppressLint("UseValueOf")
	public final List<GroupModel> getRemovedGroupList(int maxCount) {
		Map<Long, GroupInfo> oemMap = GroupQueries.getIdToOemGroupMap();
		Map<Long, GroupModel> softphoneMap = GroupDao.getIdToGroupMappingMap();
		List<GroupModel> list = new ArrayList<GroupModel>();
		SQLiteDatabase db = null;
		try {
			db = databaseManager.getDatabase(true);
			db.beginTransaction();
			
			for (GroupModel softphone : softphoneMap.values()) {
				if (list.size() >= maxCount)
					break;

				GroupInfo oem = oemMap.get(softphone.getId());
				boolean isRemovedGroup = (oem == null);

				if (isRemovedGroup) {
					if (softphone.isSynced()) {
						list.add(softphone);
					} else {
						GroupDao.deleteGroup(db, softphone.getId());

						try {
							// The photo key is parsed as a number; a null or non-numeric key
							// throws, and that exception is ignored so the row deletion still
							// stands.
							long groupPhotoID = new Long(softphone.getPhotoKey()).longValue();
							PhotoLoader2.getInstance().getWritable().deleteGroupPhotos(groupPhotoID);
						} catch (Exception ignore) {
						}
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			throw ex;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}

		return list;
	}

	@SuppressLint("UseValueOf")
	public final void afterProcessForRemoveGroup(List<GroupModel> list) {
		SQLiteDatabase db = null;

		try {
			db = databaseManager.getDatabase(true);
			db.beginTransaction();

			for (GroupModel m : list) {
				if (m.isSynced()) {
					GroupDao.deleteGroupBasedOnSourceId(db, m.getSourceId());

					try {
						long groupPhotoID = new Long(m.getPhotoKey()).longValue();
						PhotoLoader2.getInstance().getWritable().deleteGroupPhotos(groupPhotoID);
					} catch (Exception ignore) {
					}
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			throw ex;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
	}

	/**
	 * Picks synced rows with photo_sync of 2 or more. As in getModifyGroupList, a row whose device
	 * group is missing is deleted instead of returned.
	 */
	public final List<GroupModel> getPhotoUploadGroupList(int maxCount) {
		List<GroupModel> list = new ArrayList<GroupModel>();
		SQLiteDatabase db = null;

		try {
			Map<Long, GroupInfo> oemMap = GroupQueries.getIdToOemGroupMap();
			Map<Long, GroupModel> softphoneMap = GroupDao.getIdToGroupMappingMap();
			db = databaseManager.getDatabase(true);
			db.beginTransaction();

			for (GroupModel softphone : softphoneMap.values()) {
				if (list.size() >= maxCount)
					break;

				boolean imageUploadGroup = (softphone.getPhotoSync() >= 2) && softphone.isSynced();

				if (imageUploadGroup) {
					GroupInfo oem = oemMap.get(softphone.getId());
					if (oem != null) {
						softphone.setTitle(oem.getTitle());
						softphone.setSourceVersion(oem.getVersion());
						list.add(softphone);
					} else {
						GroupDao.deleteGroup(db, softphone.getId());
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			throw ex;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}

		return list;
	}

	/**
	 * Wraps the single group in a list so the modify write-back also stores its source id, version
	 * and photo fields.
	 */
	public final void afterProcessForUploadGroupImage(GroupModel processedGroup) {
		ArrayList<GroupModel> list = new ArrayList<GroupModel>();
		list.add(processedGroup);
		afterProcessForModifyGroup(list);
	}

	/**
	 * Returns device-group id to version for non-deleted groups of the current account whose title
	 * matches exactly. Exceptions are swallowed, so a failed query yields the entries read so far,
	 * possibly none, and sync() then creates a new device group.
	 */
	private Map<Long, Long> findGroupVersionsByTitle(String pTitle) {
		Cursor c = null;
		Map<Long, Long> map = new HashMap<Long, Long>();
		Uri uri = ContactsContract.Groups.CONTENT_URI;

		try {
			c = context.getContentResolver().query(uri, new String[] {
					ContactsContract.Groups._ID, ContactsContract.Groups.VERSION
			},
			ContactsContract.Groups.ACCOUNT_NAME + " = ? AND " + ContactsContract.Groups.ACCOUNT_TYPE + " = ? AND " + ContactsContract.Groups.TITLE + " = ? AND "
					+ ContactsContract.Groups.DELETED + " = ?", new String[] {
					TAccountHelper.getTAccount().name,
					TAccountHelper.getTAccount().type, pTitle,
					"0"
			},
			null);

			if (c != null) {
				while (c.moveToNext()) {
					long id = c.getLong(c.getColumnIndex(ContactsContract.Groups._ID));
					long version = c.getLong(c
							.getColumnIndex(ContactsContract.Groups.VERSION));

					map.put(id, version);
				}
			}
		} catch (Exception ex) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(c);
		}

		return map;
	}

	/**
	 * Among the given device ids, returns the first local row whose source_id is 0, meaning it is
	 * not bound to any server group. It returns null when none match, and the row order is not
	 * specified.
	 */
	private static GroupModel findLocalGroup(SQLiteDatabase pDb, Map<Long, Long> pGroupVersionMap) {
		Cursor c = null;

		try {
			// the ids are numeric keys, so they are joined into the IN clause directly
			c = pDb.query("groups", IconColumns.COLUMNS,
					"_id in (" + TextUtils.join(",", pGroupVersionMap.keySet()) + ") AND source_id = ?",

					new String[] { "0" },
					null,
					null,
					null);

			if (c != null) {
				if (c.moveToNext()) {
					GroupModel group = new GroupModel();
					group.fillFromLocalCursor(c);

					return group;
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			PhonebookDatabaseHelper.closeCursor(c);
		}

		return null;
	}

	/**
	 * Creates a visible group under the current account; sync() parses the new row id from the
	 * returned URI.
	 */
	private Uri insertGroupRecord(String title) {
		ContentValues conflictCV = new ContentValues();
		conflictCV.put(ContactsContract.Groups.ACCOUNT_NAME, TAccountHelper.getTAccount().name);
		conflictCV.put(ContactsContract.Groups.ACCOUNT_TYPE, TAccountHelper.getTAccount().type);
		conflictCV.put(ContactsContract.Groups.TITLE, title);
		conflictCV.put(ContactsContract.Groups.GROUP_VISIBLE, 1);

		Uri uri;

		try {
			uri = context.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, conflictCV);
		} catch (Exception ex) {
			throw ex;
		}
		return uri;
	}

	/**
	 * Account name and type are written along with the title; the returned row count is not used
	 * by sync().
	 */
	private int updateGroupTitle(long groupId, String newTitle) {
		ContentValues updateCV = new ContentValues();
		updateCV.put(ContactsContract.Groups.ACCOUNT_NAME, TAccountHelper.getTAccount().name);
		updateCV.put(ContactsContract.Groups.ACCOUNT_TYPE, TAccountHelper.getTAccount().type);
		updateCV.put(ContactsContract.Groups.TITLE, newTitle);

		int count;
		try {
			count = context.getContentResolver().update(ContactsContract.Groups.CONTENT_URI, updateCV, ContactsContract.Groups._ID + "=?", new String[]{
					String.valueOf(groupId)
			});
		} catch (Exception ex) {
			throw ex;
		}
		return count;
	}

	/**
	 * Reads the provider's VERSION for one group and returns 0 when no row matches. sync() calls
	 * it after its own provider writes so that the local row records the version those writes
	 * produced.
	 */
	private long getGroupVersion(long groupId) {
		Cursor c = null;
		long version = 0;

		try {
			c = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
					new String[]{ContactsContract.Groups.VERSION},
					ContactsContract.Groups._ID + "=?",
					new String[]{String.valueOf(groupId)},
					null);
			if (c != null && c.moveToNext()) {
				version = c.getLong(c.getColumnIndex(ContactsContract.Groups.VERSION));
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			PhonebookDatabaseHelper.closeCursor(c);
		}

		return version;
	}

	/**
	 * Returns true when the image flag differs; when both use a custom image (1), when the photo
	 * keys differ; when neither does (0), when the icon type differs. A null local group gives
	 * false. Example: local flag 1 with key "12" against server flag 1 with key "12" gives false.
	 */
	private static boolean needsPhotoUpdate(GroupModel group, GroupModel local) {
		boolean photoUpdate = false;

		if (local != null) {
			if (local.getIsUseImg() != group.getIsUseImg()) {
				photoUpdate = true;
			} else if (local.getIsUseImg() == 1) {
				photoUpdate = !(TextUtils2.isSame(local.getPhotoKey(), group.getPhotoKey()));
			} else if (local.getIsUseImg() == 0) {
				if (local.getIconType() != group.getIconType()) {
					photoUpdate = true;
				}
			}
		}

		return photoUpdate;
	}

	/**
	 * Sets version -1 on every local row so that the next getModifyGroupList pass treats every
	 * synced group as modified; exceptions are swallowed.
	 */
	public final void setDirtyAllGroup() {
		SQLiteDatabase db = null;
		ContentValues cv = new ContentValues();

		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();
			cv.put("version", -1);
			db.update("groups", cv, null, null);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
	}


	@SuppressLint("UseValueOf")
	@Override
	public final void sync(List<SyncPayload> payloads) {
		// The stop check runs before the loop, once per payload, and before the main provider
		// work, so a stop request aborts between groups by exception.
		ServerSyncManager2.throwExceptionIfServerSyncStopped();

		for (SyncPayload p : payloads) {
			ServerSyncManager2.throwExceptionIfServerSyncStopped();

			GroupModel serverGroup = (GroupModel) p;

			// Edit type 3 removes the group everywhere: the custom photo, the local row, the
			// account's device group and every GroupMembership data row pointing at it. The
			// provider deletes sit outside the SQLite transaction, so a rollback does not undo
			// them.
			if (serverGroup.getEditType() == 3) {
				long sourceId = serverGroup.getSourceId();
				ServerSyncManager2.throwExceptionIfServerSyncStopped();
				long groupId = GroupDao.getGroupId(sourceId);

				GroupModel localGroup = ContactCache.getInstance().getGroupById(groupId);
				boolean hasCustomImage = (localGroup != null && localGroup.getIsUseImg() == 1);

				if (hasCustomImage) {
					try {
						long groupPhotoID = new Long(localGroup.getPhotoKey()).longValue();
						PhotoLoader2.getInstance().getWritable().deleteGroupPhotos(groupPhotoID);
					} catch (Exception e) {
					}

				}

				SQLiteDatabase db = null;
				try {
					db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
					db.beginTransaction();

					GroupDao.deleteGroup(db, groupId);
					Uri uri = ContactsContract.Groups.CONTENT_URI.buildUpon()
							.appendQueryParameter(android.provider.ContactsContract.Groups.ACCOUNT_NAME, TAccountHelper.getTAccount().name)
							.appendQueryParameter(android.provider.ContactsContract.Groups.ACCOUNT_TYPE, TAccountHelper.getTAccount().type)
							.build();

					context.getContentResolver().delete(uri, ContactsContract.Groups._ID + "=?", new String[]{String.valueOf(groupId)});
					context.getContentResolver().delete(Data.CONTENT_URI,
							Data.MIMETYPE + " = ? AND " + GroupMembership.GROUP_ROW_ID + " = ?",
							new String[]{GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId)});

					db.setTransactionSuccessful();
				} catch (Exception ex) {
					throw ex;
				} finally {
					PhonebookDatabaseHelper.endTransaction(db);
				}
			} else {
				// The update path is taken only when the source id maps to a non-zero local id and
				// the account contact store still returns that group.
				boolean isUpdate = false;
				long groupId = GroupDao.getGroupId(serverGroup.getSourceId());

				if (groupId != 0) {
					AccountContactStore contactStore = new AccountContactStore(TAccountHelper.getCurrentAccount());
					GroupModel localGroup = contactStore.getGroupById(groupId);
					if (localGroup != null) isUpdate = true;
				}
				serverGroup.setId(groupId);

				if (isUpdate) {
					ServerSyncManager2.throwExceptionIfServerSyncStopped();

					// Payloads with a null or whitespace-only title are skipped without any
					// change.
					if (serverGroup == null || serverGroup.getTitle() == null || TextUtils2.isEmpty(serverGroup.getTitle().trim())) {
						continue;
					}

					long groupId1 = serverGroup.getId();
					GroupModel localGroup = ContactCache.getInstance().getGroupById(groupId1);
					boolean photoUpdate = needsPhotoUpdate(serverGroup, localGroup);
					// Long.parseLong is not guarded here, so a non-numeric photo key throws out of
					// sync(); the id is kept only when a photo update is needed.
					long groupPhotoID = (localGroup != null && !TextUtils2.isEmpty(localGroup.getPhotoKey())) ? Long.parseLong(localGroup.getPhotoKey()) : 0L;
					groupPhotoID = (photoUpdate == true) ? groupPhotoID : 0;

					// The title goes to the provider first; the version read afterwards is stored
					// locally, which leaves the row not at -1 and so not dirty for
					// getModifyGroupList.
					updateGroupTitle(groupId1, serverGroup.getTitle());

					serverGroup.setSourceVersion(getGroupVersion(groupId1));
					GroupDao.updateGroup(serverGroup.getContentValues(), groupId1);

					// Old photos are deleted only when there was a numeric key; the cache reload
					// and the KEYVISUAL_CHANGE broadcast happen for any photo change.
					if (photoUpdate) {
						if (groupPhotoID != 0L) {
							PhotoLoader2.getInstance().getWritable().deleteGroupPhotos(groupPhotoID);
						}

						ContactCache.getInstance().reloadGroupList();

						Intent intent = new Intent("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL");
						intent.putExtra("KEYVISUAL_CHANGE", true);
						BroadcastManager.getInstance(context).sendBroadcast(intent);
					}
				} else {
					boolean postcondition = serverGroup == null || serverGroup.getTitle() == null;
					if (postcondition || TextUtils2.isEmpty(serverGroup.getTitle().trim())) {
						continue;
					}

					ServerSyncManager2.throwExceptionIfServerSyncStopped();

					// A device group with the same title is reused rather than duplicated.
					Map<Long, Long> groupVersionMap = findGroupVersionsByTitle(serverGroup.getTitle());

					if (groupVersionMap.isEmpty()) {
						Uri uri = insertGroupRecord(serverGroup.getTitle());
						long dirtyGroupId = ContentUris.parseId(uri);
						// A non-zero id means the source id already maps to a local row that the
						// account store lacked, so that row is rebound by source id instead of a
						// new row being inserted.
						boolean isExisted = (serverGroup.getId() != 0);

						SQLiteDatabase db = null;

						try {
							db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
							db.beginTransaction();

							serverGroup.setId(dirtyGroupId);
							serverGroup.setSourceVersion(getGroupVersion(serverGroup.getId()));
							ContentValues cv = serverGroup.getContentValues();

							if (!isExisted) {
								GroupDao.insertGroup(db, cv);
							} else {
								GroupDao.updateGroupBasedOnSourceId(db, cv, serverGroup.getSourceId());
							}

							db.setTransactionSuccessful();
						} catch (Exception ex) {
							throw ex;
						} finally {
							if (PhonebookDatabaseHelper.endTransaction(db)) {
								ContactCache.getInstance().reloadGroupList();
							}
						}
					} else {
						// a device group with the same title already exists: bind the server group to it
						SQLiteDatabase db = null;
						boolean photoUpdate = false;

						try {
							db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
							db.beginTransaction();

							// An unbound local row among the title matches is preferred, and its
							// photo state is compared with the server's.
							GroupModel localGroup = findLocalGroup(db, groupVersionMap);

							long id;
							long newVersion;

							if (localGroup != null) {
								id = localGroup.getId();
								// The id comes from the map's own keys, so the lookup cannot miss.
								newVersion = groupVersionMap.get(id).longValue();

								photoUpdate = needsPhotoUpdate(serverGroup, localGroup);
								long groupPhotoID = (photoUpdate == true && !TextUtils2.isEmpty(localGroup.getPhotoKey())) ? Long.parseLong(localGroup.getPhotoKey()) : 0L;

								if (photoUpdate && groupPhotoID != 0L) {
									try {
										PhotoLoader2.getInstance().getWritable().deleteGroupPhotos(groupPhotoID);
									} catch (Exception e) {
									}
								}
							} else {
								// Without an unbound row, the first key in HashMap iteration order
								// is used, which is arbitrary when several groups share the title.
								// The map is non-empty in this branch, so the 0 fallback is not
								// reached here.
								Iterator<Long> iterator = groupVersionMap.keySet().iterator();

								if (iterator.hasNext()) {
									id = iterator.next();
									newVersion = groupVersionMap.get(id);
								} else {
									id = 0;
									newVersion = 0;
								}
							}

							// Any row already holding this source id is unbound first, so only one
							// row holds it afterwards. Example: row 7 holds source 42 and the
							// match is row 9, so row 7 gets 0 and row 9 gets 42.
							ContentValues clearIdsCV = new ContentValues();
							clearIdsCV.put("source_id", 0);
							GroupDao.updateGroupBasedOnSourceId(db, clearIdsCV, serverGroup.getSourceId());

							ContentValues setIdsCV = serverGroup.getContentValues();
							setIdsCV.put("_id", id);
							// photo_sync 0 keeps the bound group out of the photo upload list, and
							// the version is taken from the provider.
							setIdsCV.put("photo_sync", 0);
							setIdsCV.put("version", newVersion);

							GroupDao.updateOrInsertGroup(db, setIdsCV, id);

							db.setTransactionSuccessful();
						} catch (Exception ex) {
							throw ex;
						} finally {
							if (PhonebookDatabaseHelper.endTransaction(db)) {
								ContactCache.getInstance().reloadGroupList();
							}
						}

						// The broadcast is sent only after the transaction has ended, so receivers
						// see the committed row.
						if (photoUpdate) {
							Intent intent = new Intent("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL");
							intent.putExtra("KEYVISUAL_CHANGE", true);

							BroadcastUtil.sendLocalBroadcast(intent);
						}
					}
				}
			}
		}
	}
}
