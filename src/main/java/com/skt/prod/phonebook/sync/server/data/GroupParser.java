/*
 * Turns one group record from a sync JSON object into a GroupModel, returned as a SyncPayload.
 * Required keys are read with getLong or getString, so a missing or mistyped key throws a
 * JSONException. That exception, and the NullPointerException raised for a null input, leave
 * through rethrow without being wrapped. PHOTO_KEY and HIDE_YN are optional and get defaults.
 */
package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

import org.json.JSONObject;

final class GroupParser implements PayloadParser {

	@Override
	public final SyncPayload parse(JSONObject jsonObject, boolean isProfile) {
		
		try {
			if (jsonObject == null) {
				throw new NullPointerException();
			}
			
			// GROUP_ID
			long groupId = jsonObject.getLong("GROUP_ID");
			// GROUP_NAME
			String groupName = jsonObject.getString("GROUP_NAME");
			// DISPLAY_ORDER
			long displayOrder = jsonObject.getLong("DISPLAY_ORDER");
			// ICON_TYPE
			long iconType = jsonObject.getLong("ICON_TYPE");
			// PHOTO_KEY
			String photoKey = "";
			if (jsonObject.has("PHOTO_KEY")) {
				photoKey = jsonObject.getString("PHOTO_KEY");
			}
			// USE_IMG_YN
			YesNoFlag useImgFlag = YesNoFlag.forValue(jsonObject.getString("USE_IMG_YN"));
			// DEVICE_LOCAL_ID
			long deviceInnerId = jsonObject.getLong("DEVICE_LOCAL_ID");
			// DEL_YN
			YesNoFlag delFlag = YesNoFlag.forValue(jsonObject.getString("DEL_YN"));
			// HIDE_YN
			String hideYn = jsonObject.optString("HIDE_YN");
			
			// A missing or empty HIDE_YN is replaced by "N" before conversion, so only a non-empty
			// value from the server can change visibility.
			if (TextUtils2.isEmpty(hideYn)) {
				hideYn = "N";
			}
			
			YesNoFlag hideFlag = YesNoFlag.forValue(hideYn);
			
			GroupModel model = new GroupModel();
			// Only profile data takes DEVICE_LOCAL_ID as the row id; otherwise setId is not
			// called.
			if (isProfile) {
				model.setId(deviceInnerId);
			}
			
			model.setSourceId(groupId);
			model.setTitle(groupName); 
			model.setIconType((int) iconType);
			model.setPhotoKey(photoKey);  
			model.setIsUseImg(useImgFlag == YesNoFlag.YES ? 1 : 0);
			model.setSortOrder(displayOrder);  
			model.setVisible(hideFlag.dbValue()); 
			// A group whose DEL_YN flag is YES gets edit type 3, and any other group gets 0.
			// USE_IMG_YN becomes 1 or 0 the same way.
			model.setEditType(delFlag == YesNoFlag.YES ? 3 : 0);
			
			return model;
			
		} catch (final Throwable e) {
			// The generic rethrow lets checked exceptions such as JSONException pass through a
			// method that declares none. Writing "throw" at the call site tells the compiler
			// nothing falls through.
			throw rethrow(e);
		}
	}

	// Rethrows the exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
