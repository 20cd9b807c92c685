/*
 * Converts one CONTACT_LIST entry into a ServerSyncContactModel, which is returned as the
 * SyncPayload. Contact-level keys are read first. Then each CONTACT_ATTR_LIST entry is mapped by
 * its TYPE to a detail object (name, phone, email, organization, nickname, note, photo, event or
 * postal address) and added to the model. The contact-level values are written to the model's
 * ContactData only after the loop. When isLocalId is true, device local ids become the row ids of
 * the contact and of its details.
 */
package com.skt.prod.phonebook.sync.server.data;

import java.util.HashSet;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ServerSyncContactModel;
import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

/**
 * - 연락처 동기화 (PAYLOAD_TYPE = CONTACT 의 경우)
 *
 * {
 * 	"CONTACT_LIST":[
 * 		{
 * 			"CONTACT_ID": 35878, // PHD 주소록 ID
 * 			"FAVORITE_YN": "N", // 즐겨 찾기 여부 :
 * 			"HIDE_YN": "N", // 보호 주소록 여부 :
 * 			"DEL_YN": "N", // 삭제 여부
 * 			"DEVICE_LOCAL_ID": 983, // 단말 주소록 ID
 * 			"ICON_TYPE": 0, // 아이콘(Default) :
 * 			"CONTACT_ATTR_LIST": [
 * 			{
 * 				"CONTACT_ATTR_ID": 368617, // PHD 주소록 속성 ID
 * 				"TYPE" : 1, // 이하 CONTACT_ATTR_TYPE 참조
 * 				"ATTR_NAME" : "1/*",
 * 				"ATTR_VALUE" : "000",
 * 				"PRIMARY_YN" : "N",
 * 				"DEL_YN": "N",
 * 				"DEVICE_LOCAL_ID" : 2710 // 단말 주소록 속성 ID
 * 			}
 * 		}
 * 	]
 * }
 *
 */
final class ContactPayloadParser implements PayloadParser {
	@Override
	@SneakyThrows
	public final SyncPayload parse(JSONObject jObject, boolean isLocalId) {
		
		if (jObject == null) {
			throw new NullPointerException();
		}
		
		// Every contact-level key is read with a required getter, so a missing one throws here
		// before any model is built.
		long contactId = jObject.getLong("CONTACT_ID");
		YesNoFlag favoriteFlag = YesNoFlag.forValue(jObject.getString("FAVORITE_YN"));
		YesNoFlag hideFlag = YesNoFlag.forValue(jObject.getString("HIDE_YN"));
		// DEVICE_LOCAL_ID must be present even when isLocalId is false; it is applied only at the
		// end, and only when that flag is set.
		long deviceContactId = jObject.getLong("DEVICE_LOCAL_ID");
		int iconType = jObject.getInt("ICON_TYPE");
		YesNoFlag deleteFlag = YesNoFlag.forValue(jObject.getString("DEL_YN"));
		
		ContactPayloadHolder payload = new ContactPayloadHolder();
		payload.contact = new ServerSyncContactModel();

		// The attribute list is optional; without it the contact is returned with no detail rows.
		if (jObject.has("CONTACT_ATTR_LIST")) {
			JSONArray detailJsonArr = jObject.getJSONArray("CONTACT_ATTR_LIST");
			int size = detailJsonArr.length();
			
			// Holds the CONTACT_ATTR_IDs already turned into details, so only the first entry for
			// each id is kept.
			HashSet<Long> sourceIdSet = new HashSet<Long>();
			// One split buffer shared by all branches; each branch that parses ATTR_NAME reassigns
			// it.
			String[] attributes = null;
			
			for (int j = 0; j < size; j++) {
				
				JSONObject detailJObject = detailJsonArr.getJSONObject(j);
				
				long sourceId = detailJObject.getLong("CONTACT_ATTR_ID");
				// Unlisted TYPE numbers become UNKNOWN and are skipped before any other key is
				// read, so their remaining fields may be missing.
				ContactAttrType attrType = ContactAttrType.forValue(detailJObject.getLong("TYPE"));
				
				if (attrType == ContactAttrType.UNKNOWN) {
					continue;
				}
				
				// These keys are parsed before the duplicate check below, so a repeated
				// CONTACT_ATTR_ID with a malformed PRIMARY_YN or DEL_YN still throws.
				String typeName = detailJObject.getString("ATTR_NAME");
				String value = detailJObject.getString("ATTR_VALUE");
				int isPrimary = YesNoFlag.forValue(detailJObject.getString("PRIMARY_YN")).dbValue();
				long deviceLocalId = detailJObject.getLong("DEVICE_LOCAL_ID");
				YesNoFlag del = YesNoFlag.forValue(detailJObject.getString("DEL_YN"));
				
				if (sourceIdSet.contains(sourceId)) {
					// Skip attributes whose sourceId was already handled.
					continue;
				}
				
				// An ETC entry passes the UNKNOWN check and is recorded here, but it matches no
				// branch below and adds no detail.
				sourceIdSet.add(sourceId);
				
				// Edit type 3 marks an entry deleted on the server.
				if (attrType == ContactAttrType.NAME) {
					// NAME
					StructuredName detailData = new StructuredName();
					// The device row id is set only for local ids; otherwise the detail is linked
					// only through its server sourceId.
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);
					// ATTR_NAME is not split for names, so any text is accepted there, including
					// text with no slash.
					detailData.setName(value);
					detailData.setEditType(del == YesNoFlag.YES ? 3 : 0);

					payload.contact.addDetailData(detailData);
				
				} else if (attrType == ContactAttrType.PHONE) {
					// PHONE
					PhoneNumber phoneDetailData = new PhoneNumber();
					if (isLocalId) {
						phoneDetailData.setId(deviceLocalId);
					}
					phoneDetailData.setSourceId(sourceId);
					phoneDetailData.setIsPrimary(isPrimary);
					
					attributes = typeName.split("/", 2);
					
					phoneDetailData.setType(Integer.parseInt(attributes[0]));
					phoneDetailData.setLabel(attributes[1]);
					
					phoneDetailData.setPhoneNumber(value);
					phoneDetailData.setEditType(del == YesNoFlag.YES ? 3 : 0);

					payload.contact.addDetailData(phoneDetailData);
					
				} else if (attrType == ContactAttrType.EMAIL) {
					// EMAIL
					Email detailData = new Email();
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);
					
					attributes = typeName.split("/", 2);
					
					detailData.setType(Integer.parseInt(attributes[0]));
					detailData.setLabel(attributes[1]);
					
					detailData.setEmail(value);
					detailData.setEditType(del == YesNoFlag.YES ? 3 : 0);
					
					payload.contact.addDetailData(detailData);
					
				} else if (attrType == ContactAttrType.COMPANY) {
					// COMPANY
					Organization detailData = new Organization();
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);
					
					attributes = typeName.split("/", 2);
					
					detailData.setType(Integer.parseInt(attributes[0]));
					detailData.setLabel(attributes[1]);
					
					detailData.setCompany(value);
					detailData.setEditType(del == YesNoFlag.YES ? 3 : 0);
					
					payload.contact.addDetailData(detailData);
					
				} else if (attrType == ContactAttrType.NICKNAME) {
					// NICKNAME
					Nickname detailData = new Nickname();
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);
					
					attributes = typeName.split("/", 2);
					
					detailData.setType(Integer.parseInt(attributes[0]));
					detailData.setLabel(attributes[1]);
					
					detailData.setNickName(value);
					detailData.setEditType(del == YesNoFlag.YES ? 3 : 0);
					
					payload.contact.addDetailData(detailData);
					
				} else if (attrType == ContactAttrType.MEMO) {
					// NOTE
					Note detailData = new Note();
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);

					attributes = typeName.split("/", 2);
					
					detailData.setType(Integer.parseInt(attributes[0]));
					detailData.setLabel(attributes[1]);
					detailData.setNote(value);
					detailData.setEditType(del == YesNoFlag.YES ? 3 : 0);

					payload.contact.addDetailData(detailData);
					
				} else if (attrType == ContactAttrType.PHOTO) {
					// PHOTO
					Photo detailData = new Photo();
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);
					// ATTR_VALUE holds a numeric photo key, and non-numeric text throws
					// NumberFormatException. ATTR_NAME is not used for photos.
					detailData.setPhotoKey(Long.parseLong(value));
					detailData.setEditType(del == YesNoFlag.YES ? 3 : 0);

					payload.contact.addDetailData(detailData);
					
				} else if (attrType == ContactAttrType.EVENT) {
					// EVENT
					Event detailData = new Event();
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);
					
					// The limit of 4 allows an optional third part for the date type: "1/x/2"
					// gives three parts and date type 2, while "1/x" gives two parts and date type
					// 0.
					attributes = typeName.split("/", 4);
					
					detailData.setType(Integer.parseInt(attributes[0]));
					detailData.setLabel(attributes[1]);
					if (attributes.length == 2) {
						detailData.setEventDateType(0);
					}
					else if (attributes.length == 3) {
						// Only 0, 1 and 2 are kept and any other number falls back to 0, but a
						// non-numeric part throws NumberFormatException.
						int eventDateType = Integer.valueOf(attributes[2]);
						if (eventDateType == 0 || eventDateType == 1 || eventDateType == 2) {
							detailData.setEventDateType(eventDateType);
						}
						else {
							detailData.setEventDateType(0);
						}
					}
					else {
						// Four parts, as in "1/x/2/y", also fall back to 0, and the third part is
						// never parsed.
						detailData.setEventDateType(0);
					}
					
					detailData.setEventDate(value);
					detailData.setEditType(del == YesNoFlag.YES ? 3 : 0);

					payload.contact.addDetailData(detailData);
					
				} else if (attrType == ContactAttrType.ADDRESS) {
					// A postal address uses the same type/label split as a phone, and ATTR_VALUE
					// becomes the address text.
					PostalAddress detailData = new PostalAddress();
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);
					
					attributes = typeName.split("/", 2);
					
					detailData.setType(Integer.parseInt(attributes[0]));
					detailData.setLabel(attributes[1]);
					
					detailData.setAddress(value);
					detailData.setEditType(del == YesNoFlag.YES ? 3 : 0);

					payload.contact.addDetailData(detailData);
				
				}
			}
		}
		
		ContactData data = payload.contact.getContact();
		// The server CONTACT_ID becomes the contact's sourceId.
		data.setSourceId(contactId);
		data.setFavorite(favoriteFlag.dbValue());
		// HIDE_YN "Y" gives visible state 1, and "N" gives 0.
		data.setVisibleState(hideFlag.dbValue());
		data.setRawContactIconType(iconType);
		if (isLocalId) {
			// Without local ids, the raw contact id is not set here.
			data.setRawContactId(deviceContactId);
		}
		// DEL_YN "Y" gives the whole contact edit type 3; each detail keeps its own flag from the
		// loop.
		payload.contact.setEditType(deleteFlag == YesNoFlag.YES ? 3 : 0);
		
		// The model itself is returned, not the holder that carried it.
		return payload.contact;
	}
}
