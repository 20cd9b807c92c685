/*
 * Uploads edits to the user's own profile and then applies the server's answer to the local rows.
 * The edits are name, icon type and photo key plus per-attribute additions, changes and removals.
 * prepareSyncData loads the modified profile. makeBody sorts each attribute row into one of three
 * arrays through addAttr, based on its edit type. processResults maps the returned
 * PROFILE_ATTR_IDs onto newly added rows by their local id, resets ids the server reports as
 * invalid, and passes the profile to ProfileDao.afterProcessForModifyMyProfile. The
 * modifiedProfile field carries the state across all three calls.
 */
package com.skt.prod.phonebook.sync.server.api.profile;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.sync.server.SyncAttribute;
import com.skt.prod.phonebook.sync.server.SyncSourceIdUtils;
import com.skt.prod.phonebook.util.LongSparseArrayEx;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyProfileRequest extends ProfileSyncRequest {
	private static String tag = "";
	
	/**
	 * Set by prepareSyncData and read by makeBody and processResults; null means nothing to send.
	 */
	private ContactDataSet2 modifiedProfile;

	/**
	 * All three arrays are rebuilt on each makeBody call, so repeated calls do not pile up
	 * entries.
	 */
	private JSONArray addAttrs;
	private JSONArray modifyAttrs;
	private JSONArray removeAttrs;
	
	public ModifyProfileRequest() {
		super("ModifyProfile");
	}

	@Override
	public final String getAPI() {
		return "ModifyProfile";
	}

	@Override
	public final boolean prepareSyncData() {
		try {
			modifiedProfile = ProfileDao.getModifiedMyProifleDetailForSync();
			// A null profile or any exception from the DAO is treated as nothing to sync.
			if ( modifiedProfile != null ) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected final JSONObject makeBody() {
		if ( modifiedProfile != null ) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("USER_ID", AccountPreferences.getInstance().getUserId());
				obj.put(PROFILE_ID, AccountPreferences.getInstance().getMyProfileId());
				{
					// Defaults used when the profile header is absent: empty name, icon type 0 and
					// photo key "0". The photo key is always sent as a string.
					String name = "";
					int iconType = 0;
					String photoKey = "0";
					if ( modifiedProfile.getProfile() != null ) {
						name =  modifiedProfile.getProfile().getName();
						iconType =  modifiedProfile.getProfile().getIconType();
						photoKey =  String.valueOf(modifiedProfile.getProfile().getPhotoKey());
					}
					obj.put(NAME, name );
					obj.put(ICON_TYPE, iconType );
					obj.put(PHOTO_KEY, photoKey );
				}
				addAttrs = new JSONArray();
				modifyAttrs = new JSONArray();
				removeAttrs = new JSONArray();
				// Organization, nickname and note are single rows, and the rest are lists; all of
				// them feed the same three arrays.
				addAttrList(modifiedProfile.getPhoneDataList());
				addAttrList(modifiedProfile.getEmailDataList());
				addAttr(modifiedProfile.getOrganizationData());
				addAttr(modifiedProfile.getNickNameData());
				addAttr(modifiedProfile.getNoteData());
				addAttrList(modifiedProfile.getPhotoDataList());
				addAttrList(modifiedProfile.getEventDataList());
				addAttrList(modifiedProfile.getAddressDataList());
				obj.put( ADD_PROFILE_ATTR_LIST, addAttrs);
				obj.put( MODIFY_PROFILE_ATTR_LIST, modifyAttrs);
				obj.put( REMOVE_PROFILE_ATTR_LIST, removeAttrs);

				obj.put("LAST_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastChangeLogId());
			} catch (JSONException e) {
				obj = null;
			}
			return obj;
		}
		return null;
	}

	@Override
	public final void processResults(JSONObject result) {
		// A missing result or profile leaves the local rows unchanged.
		if ( result == null || modifiedProfile == null ) {
			return;
		}
	    
	    try {
	    	// 추가-적용된 항목들에 대해 sourceid 채움
	    	LongSparseArrayEx<Long> partMap = new LongSparseArrayEx<Long>();

			// getJSONArray throws when ADD_PROFILE_ATTR_LIST is absent, and that exception is
			// rethrown below. Each entry maps a DEVICE_LOCAL_ID to its PROFILE_ATTR_ID; for
			// example, a row added with local id 42 and answered with 7001 gives partMap {42:
			// 7001}.
			JSONArray array = result.getJSONArray("ADD_PROFILE_ATTR_LIST");
			for ( int i = 0;i< array.length(); i++) {
				JSONObject object = (JSONObject)array.get(i);
				long localId = object.getLong("DEVICE_LOCAL_ID");
				long remoteId = object.getLong("PROFILE_ATTR_ID");
				partMap.put(localId, remoteId);
			}

			SyncSourceIdUtils.fillSourceIds(modifiedProfile.getPhoneDataList(), partMap);
			SyncSourceIdUtils.fillSourceIds(modifiedProfile.getEmailDataList(), partMap);
			SyncSourceIdUtils.fillSourceId(modifiedProfile.getOrganizationData(), partMap);
			SyncSourceIdUtils.fillSourceId(modifiedProfile.getNickNameData(), partMap);
			SyncSourceIdUtils.fillSourceId(modifiedProfile.getNoteData(), partMap);
			SyncSourceIdUtils.fillSourceIds(modifiedProfile.getPhotoDataList(), partMap);
			SyncSourceIdUtils.fillSourceIds(modifiedProfile.getEventDataList(), partMap);
			SyncSourceIdUtils.fillSourceIds(modifiedProfile.getAddressDataList(), partMap);
			
			// INVALID_ENTITY_LIST is optional; when it is absent, no source id is reset.
			array = result.optJSONArray("INVALID_ENTITY_LIST");
			if ( array != null ) {
		    	List<Long> invalidList = new ArrayList<Long>();
				for ( int i = 0;i< array.length(); i++) {
					JSONObject object = (JSONObject)array.get(i);
					long profileAttrId = object.getLong("PROFILE_ATTR_ID");
					invalidList.add(profileAttrId);
				}

				SyncSourceIdUtils.resetSourceIds(modifiedProfile.getPhoneDataList(), invalidList);
				SyncSourceIdUtils.resetSourceIds(modifiedProfile.getEmailDataList(), invalidList);
				SyncSourceIdUtils.resetSourceId(modifiedProfile.getOrganizationData(), invalidList);
				SyncSourceIdUtils.resetSourceId(modifiedProfile.getNickNameData(), invalidList);
				SyncSourceIdUtils.resetSourceId(modifiedProfile.getNoteData(), invalidList);
				SyncSourceIdUtils.resetSourceIds(modifiedProfile.getPhotoDataList(), invalidList);
				SyncSourceIdUtils.resetSourceIds(modifiedProfile.getEventDataList(), invalidList);
				SyncSourceIdUtils.resetSourceIds(modifiedProfile.getAddressDataList(), invalidList);
			}
			
			// Runs after both the fill pass and the reset pass, so it sees the final source ids.
			ProfileDao.afterProcessForModifyMyProfile(modifiedProfile);
		} catch (Throwable e) {
			// Any Throwable, checked or not, is rethrown unwrapped. The method never returns,
			// because sneakyThrow always throws.
			throw sneakyThrow(e);
		}
	}
	
	// edit type: 0 = unchanged, 1 = added, 2 = modified, 3 = deleted
    private void addAttr(ContactDataRow attr) throws JSONException {
		// Null rows and edit type 0 add nothing.
		if ( attr == null || attr.getEditType() == 0 ) {
			return;
		}

		SyncAttribute sAttr = null;
    	// Deleted rows need only their source id and skip SyncAttribute, so sAttr is null only on
    	// the type 3 path. Added or modified rows whose type is not syncable are dropped without
    	// notice.
    	if ( attr.getEditType() != 3 ) {
    		sAttr = new SyncAttribute(attr);
    		if ( sAttr.isSyncableAttrType() == false ) {
    			return;
    		}
    	}
		JSONObject obj = new JSONObject();
		switch ( attr.getEditType() ) {
		case 1:
			// A new row has no server id yet, so its local id is sent instead. The server echoes
			// it back in ADD_PROFILE_ATTR_LIST, where processResults matches it.
			obj.put( "DEVICE_LOCAL_ID", attr.getId());
			obj.put( ATTR_NAME, sAttr.name );
			// A null value is sent as an empty string; isPrimary 0 sends "N" and any other value
			// sends "Y".
			obj.put( ATTR_VALUE, (sAttr.value == null ? "" : sAttr.value) );
			obj.put( PRIMARY_YN, (attr.getIsPrimary() == 0 ? "N" : "Y") );
			obj.put( TYPE, sAttr.type );
			addAttrs.put(obj);
			break;
		case 2:
			// Modified and removed rows are identified by the server id kept in their source id.
			obj.put( PROFILE_ATTR_ID, attr.getSourceId());
			obj.put( ATTR_NAME, sAttr.name );
			obj.put( ATTR_VALUE, (sAttr.value == null ? "" : sAttr.value) );
			obj.put( PRIMARY_YN, (attr.getIsPrimary() == 0 ? "N" : "Y") );
			obj.put( TYPE, sAttr.type );
			modifyAttrs.put(obj);
			break;
		case 3:
			obj.put( PROFILE_ATTR_ID, attr.getSourceId());
			removeAttrs.put(obj);
			break;
		}
    }
    
    private void addAttrList(List<? extends ContactDataRow> attrList) throws JSONException {
		// Lists that PhoneBookUtils.isEmptyList reports as empty add nothing.
		if ( PhoneBookUtils.isEmptyList(attrList) == false ) {
			for ( ContactDataRow attr : attrList ) {
				addAttr(attr);
			}
		}
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	// Erasure makes the cast to T unchecked, and callers infer T as RuntimeException, so a
    	// checked exception passes through with no throws clause.
    	throw (T) thrown;
    }
}
