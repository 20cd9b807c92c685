/*
 * Turns one notification record from a sync JSON object into a NotificationItem, or returns null
 * when the record's type or status is filtered out. Errors from missing required keys, or from a
 * null input, are rethrown unwrapped. Callers therefore must handle both a null result and a
 * thrown exception.
 */
package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.database.model.NotificationItem;
import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

import org.json.JSONObject;

final class NotificationParser implements PayloadParser {

	@Override
	public final SyncPayload parse(JSONObject jsonObject, boolean isProfile) {
		
		try {
			
			if (jsonObject == null) {
				throw new NullPointerException();
			}
			
			// Stays null unless both checks below pass. CO_PROFILE_ID is read with optLong, so it
			// becomes 0 when absent.
			NotificationItem item = null;

			// NOTIFICATION_ID
			String notificationId = jsonObject.getString("NOTIFICATION_ID");
			// CO_PROFILE_ID
			long coProfileId = jsonObject.optLong("CO_PROFILE_ID");
			// NOTIFICATION_TYPE
			int notificationType = jsonObject.getInt("NOTIFICATION_TYPE");
			
			// Only types 0 to 999 are kept; for example, type 1000 or -1 makes the method return
			// null without reading the remaining keys.
			if (notificationType >= 0 && notificationType < 1000) {
				// NOTIFICATION_STATUS
				NotificationStatus status = NotificationStatus.forValue(jsonObject.getLong("NOTIFICATION_STATUS"));
				
				// A status code outside 0 to 3 maps to UNKNOWN and also yields null.
				if (status != NotificationStatus.UNKNOWN) {
					// NOTIFICATION_MSG
					String message = jsonObject.optString("NOTIFICATION_MSG");
					// READ_YN
					YesNoFlag readFlag = YesNoFlag.forValue(jsonObject.getString("READ_YN"));
					// REG_YMDT
					String regDate = jsonObject.getString("REG_YMDT");
					
					item = new NotificationItem();
					item.setNotiId(notificationId);
					item.setCoProfileId(coProfileId);
					item.setType(notificationType);
					item.setStatus(status.dbValue());
					item.setRead(readFlag.dbValue());
					item.setMsg(message);
					item.setRegYmdt(regDate);
				}
			}			

			return item;
			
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
