/*
 * Converts one PROFILE_LIST entry into a MyProfilePayload. PROFILE_ID, USER_ID and
 * MOBILE_PHONE_NUMBER are required, while the other profile-level keys fall back to empty, "N" or
 * zero values. Each PROFILE_ATTR_LIST entry is mapped by TYPE to a detail object in a
 * ContactDataSet2, with the same type/label parsing used for contact attributes. The profile-level
 * values are written to that set's ContactProfile only after the loop, and isLocalId decides
 * whether device local ids become detail row ids.
 */
package com.skt.prod.phonebook.sync.server.data;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

/**
 * - 사용자 My.Info 정보 동기화 (PAYLOAD_TYPE = MY_PROFILE 의 경우)
 *
 * {
 * 	"PROFILE_LIST":
 * 		[{
 * 			"PROFILE_ID":40099, // 자아전화번호부로 부터 내려 받은 PROFILE_ID
 * 			"USER_ID":...,
 * 			"DEL_YN":"N",
 * 			"ACTIVE_YN":"Y",
 * 			"NAME":"...", // 사용자 이름
 * 			"ICON_TYPE":4,
 * 			"MOBILE_PHONE_NUMBER":"...", // 사용자 단말 번호
 * 			"MY_CONNECTION_LEVEL":3, // 사용자 My.Info 접근 연결 레벨
 * 			"PROFILE_ATTR_LIST":[
 * 				{
 * 					"PROFILE_ATTR_ID":163902, // Server Id
 * 					"TYPE":1,  // 이하 CONTACT_ATTR_TYPE 참조
 * 					"ATTR_NAME":"4/휴대전화",
 * 					"ATTR_VALUE":"...",
 * 					"PRIMARY_YN":"Y",
 * 					"DEL_YN":"N",
 * 					"DEVICE_LOCAL_ID":954 // Local Contact ID
 * 					},
 * 				 {
 * 					"PROFILE_ATTR_ID":163888,
 * 					"TYPE":7,
 * 					"ATTR_NAME":"-",
 * 					"ATTR_VALUE":"...",
 * 					"PRIMARY_YN":"N",
 * 					"DEL_YN":"N",
 * 					"DEVICE_LOCAL_ID":953
 * 					}],
 * 			"TIMESTAMP":"...",
 * 			"PHOTO_KEY":555
 * 		}]
 * }
 */
final class ProfilePayloadParser implements PayloadParser {

	@Override
	@SneakyThrows
	public final SyncPayload parse(JSONObject jObject, boolean isLocalId) {
		
		if (jObject == null) {
			throw new NullPointerException();
		}
		
		long profileId = jObject.getLong("PROFILE_ID");
		long userId = jObject.getLong("USER_ID");
		// ACTIVE_YN is optional: optString gives "" when it is absent, and that is treated as "N".
		String activeYn = jObject.optString("ACTIVE_YN");
		// This flag's value, 1 for "Y" and 0 for "N", is what setInactive receives below.
		YesNoFlag inactiveFlag = YesNoFlag.forValue(TextUtils2.isEmpty(activeYn) ? "N" : activeYn);
		String del = jObject.optString("DEL_YN");
		// A missing or empty profile-level DEL_YN also defaults to "N", so only an explicit "Y"
		// marks the profile deleted.
		YesNoFlag deleteFlag = YesNoFlag.forValue(TextUtils2.isEmpty(del) ? "N" : del);
		// NAME, ICON_TYPE and MY_CONNECTION_LEVEL are optional and default to "" or 0.
		String name = jObject.optString("NAME");
		int iconType = jObject.optInt("ICON_TYPE");
		// MOBILE_PHONE_NUMBER is required, and getString throws when it is missing.
		String phone = jObject.getString("MOBILE_PHONE_NUMBER");
		int profileAttrOpenLevel = jObject.optInt("MY_CONNECTION_LEVEL");
		// TIMESTAMP becomes 0 when it is absent or cannot be converted to a long.
		long modifyTs = jObject.optLong("TIMESTAMP");
		// PHOTO_KEY may arrive as a number or as a string: 555 becomes "555" and then 555L. An
		// absent key leaves photoKey at 0, and non-numeric text throws NumberFormatException.
		String phtoKey = jObject.optString("PHOTO_KEY");
		long photoKey = 0;
		if (!TextUtils2.isEmpty(phtoKey))
			photoKey = Long.parseLong(phtoKey);

		ContactDataSet2 profileDetail = new ContactDataSet2();
		String[] attributes = null;
		
		// optJSONArray returns null when the list is absent or is not an array; the profile is
		// then built with no detail rows.
		JSONArray detailJsonArr = jObject.optJSONArray("PROFILE_ATTR_LIST");

		if (detailJsonArr != null) {
			int detailSize = detailJsonArr.length();
			
			for (int j = 0; j < detailSize; j++) {

				// Details are not de-duplicated by PROFILE_ATTR_ID, so each repeated id adds
				// another detail.
				JSONObject detailJObject = detailJsonArr.getJSONObject(j);

				long sourceId = detailJObject.getLong("PROFILE_ATTR_ID");
				// Unlisted TYPE numbers become UNKNOWN and are skipped before any other key is
				// read.
				ContactAttrType attrType = ContactAttrType.forValue(detailJObject.getLong("TYPE"));
				
				// ETC passes this check but matches no branch below, so its keys are read and
				// validated, yet it adds nothing.
				if (attrType == ContactAttrType.UNKNOWN) {
					continue;
				}
				
				// Every per-attribute key, including DEL_YN, is required here, unlike the optional
				// profile-level flags.
				String typeName = detailJObject.getString("ATTR_NAME");
				String value = detailJObject.getString("ATTR_VALUE");
				int isPrimary = YesNoFlag.forValue(detailJObject.getString("PRIMARY_YN")).dbValue();
				long deviceLocalId = detailJObject.getLong("DEVICE_LOCAL_ID");
				YesNoFlag del2 = YesNoFlag.forValue(detailJObject.getString("DEL_YN"));
				
				// Edit type 3 marks an entry deleted on the server.
				if (attrType == ContactAttrType.NAME) {
					// NAME
					StructuredName detailData = new StructuredName();
					// The device row id is set only when isLocalId is true.
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);
					// ATTR_NAME is not split for names, so a value such as "-" is accepted.
					detailData.setName(value);
					detailData.setEditType(del2 == YesNoFlag.YES ? 3 : 0);

					profileDetail.addDetailData(detailData);
				
				} else if (attrType == ContactAttrType.PHONE) {
					// PHONE
					PhoneNumber phoneDetailData = new PhoneNumber();
					if (isLocalId) {
						phoneDetailData.setId(deviceLocalId);
					}
					phoneDetailData.setSourceId(sourceId);
					phoneDetailData.setIsPrimary(isPrimary);
					
					// "4/Mobile" splits into type 4 and label "Mobile". The limit of 2 keeps any
					// later slashes in the label, while a name with no slash leaves no index 1 to
					// read and throws.
					attributes = typeName.split("/", 2);
					
					phoneDetailData.setType(Integer.parseInt(attributes[0]));
					phoneDetailData.setLabel(attributes[1]);
					
					phoneDetailData.setPhoneNumber(value);
					phoneDetailData.setEditType(del2 == YesNoFlag.YES ? 3 : 0);

					profileDetail.addDetailData(phoneDetailData);
					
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
					detailData.setEditType(del2 == YesNoFlag.YES ? 3 : 0);
					
					profileDetail.addDetailData(detailData);
					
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
					detailData.setEditType(del2 == YesNoFlag.YES ? 3 : 0);
					
					profileDetail.addDetailData(detailData);
					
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
					detailData.setEditType(del2 == YesNoFlag.YES ? 3 : 0);
					
					profileDetail.addDetailData(detailData);
					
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
					detailData.setEditType(del2 == YesNoFlag.YES ? 3 : 0);

					profileDetail.addDetailData(detailData);
					
				} else if (attrType == ContactAttrType.PHOTO) {
					// PHOTO
					Photo detailData = new Photo();
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);
					// ATTR_VALUE must be a numeric photo key; other text throws
					// NumberFormatException.
					detailData.setPhotoKey(Long.parseLong(value));
					detailData.setEditType(del2 == YesNoFlag.YES ? 3 : 0);

					profileDetail.addDetailData(detailData);
					
				} else if (attrType == ContactAttrType.EVENT) {
					// EVENT
					Event detailData = new Event();
					if (isLocalId) {
						detailData.setId(deviceLocalId);
					}
					detailData.setSourceId(sourceId);
					detailData.setIsPrimary(isPrimary);
					
					// The limit of 4 allows an optional date-type part: "3/x/1" gives date type 1,
					// and "3/x" gives 0.
					attributes = typeName.split("/", 4);
					
					detailData.setType(Integer.parseInt(attributes[0]));
					detailData.setLabel(attributes[1]);
					if (attributes.length == 2) {
						detailData.setEventDateType(0);
					}
					else if (attributes.length == 3) {
						// Only 0, 1 and 2 are kept and other numbers fall back to 0, but
						// non-numeric text throws.
						int eventDateType = Integer.valueOf(attributes[2]);
						if (eventDateType == 0 || eventDateType == 1 || eventDateType == 2) {
							detailData.setEventDateType(eventDateType);
						}
						else {
							detailData.setEventDateType(0);
						}
					}
					else {
						// Four parts also fall back to 0.
						detailData.setEventDateType(0);
					}
					
					detailData.setEventDate(value);
					detailData.setEditType(del2 == YesNoFlag.YES ? 3 : 0);

					profileDetail.addDetailData(detailData);
				
				} else if (attrType == ContactAttrType.ADDRESS) {
					// A postal address uses the same type/label split, and ATTR_VALUE becomes the
					// address.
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
					detailData.setEditType(del2 == YesNoFlag.YES ? 3 : 0);

					profileDetail.addDetailData(detailData);
				
				}
			}
		}
		
		MyProfilePayload profilePayload = new MyProfilePayload();

		// The detail set has to be attached here, because getProfile is called through this field
		// below.
		profilePayload.profileDetail = profileDetail;
		
		// The profile id is stored on the payload, where isMyProfile compares it with the
		// account's profile id, and also on the ContactProfile.
		profilePayload.profileId = profileId;
		ContactProfile profile = profilePayload.profileDetail.getProfile();
		profile.setId(profileId);
		profile.setUserId(userId);
		profile.setName(name);
		profile.setPhone(phone);
		profile.setIconType(iconType);
		profile.setInactive(inactiveFlag.dbValue());
		profile.setMyinfoOpenLevel(profileAttrOpenLevel);
		profile.setModifyTs(modifyTs);
		profile.setPhotoKey(photoKey);
		
		profilePayload.deleteFlag = deleteFlag;
		// Only a profile-level "Y" sets edit type 3; otherwise editType keeps its initial 0.
		// Attribute deletions stay on each detail.
		if (profilePayload.deleteFlag == YesNoFlag.YES) {
			profilePayload.editType = 3;
		}
		
		return profilePayload;
	}
}
