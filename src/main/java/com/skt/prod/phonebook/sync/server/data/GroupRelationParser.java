/*
 * Turns one group membership record from a sync JSON object into a GroupMappingModel, which links
 * a contact source id to a group source id. A missing required id throws and is rethrown
 * unwrapped, as is the NullPointerException for a null input.
 */
package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.GroupMappingModel;
import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

import org.json.JSONObject;

final class GroupRelationParser implements PayloadParser {

	@Override
	public final SyncPayload parse(JSONObject jsonObject, boolean isProfile) {

		try {

			if (jsonObject == null) {
				throw new NullPointerException();
			}

			// GROUP_REL_ID
			long groupRelId = jsonObject.getLong("GROUP_REL_ID");
			// GROUP_ID
			long groupId = jsonObject.getLong("GROUP_ID");
			// CONTACT_ID
			long contactId = jsonObject.getLong("CONTACT_ID");
			// DEVICE_LOCAL_ID
			long deviceInnerId = jsonObject.getLong("DEVICE_LOCAL_ID");
			// DEL_YN
			String delYn = jsonObject.optString("DEL_YN");
			
			// Unlike in group records, DEL_YN is optional here: a missing or empty value is
			// replaced by "N" before conversion.
			if (TextUtils2.isEmpty(delYn)) {
				delYn = "N";
			}
			
			YesNoFlag delFlag = YesNoFlag.forValue(delYn);

			GroupMappingModel model = new GroupMappingModel();
			// As with groups, only profile data takes DEVICE_LOCAL_ID as the row id.
			if (isProfile) {
				model.setId(deviceInnerId);
			}
			model.setSourceId(groupRelId);
			model.setContactsSourceId(contactId);
			model.setGroupsSourceId(groupId); 
			// A YES delete flag gives edit type 3, and anything else gives 0.
			model.setEditType(delFlag == YesNoFlag.YES ? 3 : 0);

			return model;

		} catch (final Throwable e) {
			throw rethrow(e);
		}
	}

	// Rethrows the exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
