/*
 * Uploads edits to contacts the server already knows. prepareSyncData calls
 * contactDao.getModifiedContactsList with 50 and keeps the result in contactList. makeBody writes,
 * for each contact, its server CONTACT_ID, a chosen name, the flags and three attribute arrays
 * that addAttrs fills according to each row's edit type. processResults stores the server ids of
 * newly added attributes, marks edited photos for photo sync, clears the source ids the server
 * reports as invalid, and hands the list to contactDao. The three array fields are scratch state
 * that makeBody replaces for each contact, so addAttrs must only run after they are set.
 */
package com.skt.prod.phonebook.sync.server.api.contact;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.database.model.ServerSyncContactModel;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.sync.server.SyncAttribute;
import com.skt.prod.phonebook.sync.server.SyncSourceIdUtils;
import com.skt.prod.phonebook.util.LongSparseArrayEx;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyContactsRequest extends ContactSyncRequest {
  private static String emptyText = "";

  /**
   * Filled by prepareSyncData and read by makeBody and processResults; null when there is nothing
   * to send.
   */
  private List<ServerSyncContactModel> contactList;
  /**
   * Scratch arrays for the contact being built; they are replaced for each contact so each holds
   * only that contact's rows.
   */
  private JSONArray addAttrArray;
  private JSONArray modifyAttrArray;
  private JSONArray removeAttrArray;

  public ModifyContactsRequest() {
    super("ModifyContacts");
  }

  @Override
  public final String getAPI() {
    return "ModifyContacts";
  }

  @Override
  public final boolean prepareSyncData() {
    try {
      // Any exception from the DAO is reported as "nothing to sync" by returning false.
      this.contactList = this.contactDao.getModifiedContactsList(50);
      if (PhoneBookUtils.isEmptyList(this.contactList)) {
        this.contactList = null;
        return false;
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  protected final JSONObject makeBody() {
    // Guards against makeBody being called without a successful prepareSyncData; the body is then
    // null.
    if (PhoneBookUtils.isEmptyList(this.contactList)) {
      this.contactList = null;
      return null;
    }
    JSONObject requestbody = new JSONObject();
    try {
      requestbody.put("USER_ID", AccountPreferences.getInstance().getUserId());
      JSONArray jArrayContact = new JSONArray();
      for (ServerSyncContactModel contactSync : this.contactList) {
        String name;
        JSONObject contact = new JSONObject();
        // Contacts are addressed by server source id here, whereas AddContactsRequest sends the
        // raw contact id.
        contact.put("CONTACT_ID", contactSync.getContact().getSourceId());
        if (PhoneBookUtils.isEmptyList(contactSync.getNameDataList())) {
          name = "";
        } else {
          // Takes the first non-null name row whose name is not blank and whose edit type is 1 or
          // 2; for rows [blank with type 1, "A" with type 0, "B" with type 2] the NAME is "B", and
          // with no match it is "".
          name = "";
          for (ContactDataRow dataRow : contactSync.getNameDataList()) {
            if (dataRow != null) {
              StructuredName nameData = (StructuredName) dataRow;
              if (!(TextUtils2.isTrimEmpty(nameData.getName()) || (nameData.getEditType() != 1 && nameData.getEditType() != 2))) {
                name = nameData.getName();
                break;
              }
            }
          }
        }
        contact.put("NAME", name);
        if (contactSync.getContact().getFavorite() == 1) {
          contact.put("FAVORITE_YN", "Y");
        } else {
          contact.put("FAVORITE_YN", "N");
        }
        if (contactSync.getContact().getVisibleState() == 1) {
          contact.put("HIDE_YN", "Y");
        } else {
          contact.put("HIDE_YN", "N");
        }
        contact.put("ICON_TYPE", contactSync.getContact().getRawContactIconType());
        this.addAttrArray = new JSONArray();
        this.modifyAttrArray = new JSONArray();
        this.removeAttrArray = new JSONArray();
        addAttrs(contactSync.getPhoneDataList());
        addAttrs(contactSync.getEmailDataList());
        addAttrs(contactSync.getOrganizationDataList());
        addAttrs(contactSync.getNickNameDataList());
        addAttrs(contactSync.getNoteDataList());
        addAttrs(contactSync.getEventDataList());
        // Photo rows are sent here, unlike in AddContactsRequest.
        addAttrs(contactSync.getPhotoDataList());
        addAttrs(contactSync.getNameDataList());
        addAttrs(contactSync.getAddressDataList());
        // All three arrays are sent even when empty.
        contact.put("ADD_CONTACT_ATTR_LIST", this.addAttrArray);
        contact.put("MODIFY_CONTACT_ATTR_LIST", this.modifyAttrArray);
        contact.put("REMOVE_CONTACT_ATTR_LIST", this.removeAttrArray);
        jArrayContact.put(contact);
      }
      requestbody.put("CONTACT_LIST", jArrayContact);
      requestbody.put("LAST_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastChangeLogId());
      return requestbody;
    } catch (JSONException e) {
      // Any JSON failure discards the whole body.
      return null;
    }
  }

  @Override
  public final void processResults(JSONObject response) {
    try {
      // With a null response or an empty list, no ids change and contactDao is not called.
      if (response != null && !PhoneBookUtils.isEmptyList(this.contactList)) {
        LongSparseArrayEx<Long> contactAttrSources = new LongSparseArrayEx();
        JSONArray jArrayContact = response.getJSONArray("CONTACT_LIST");
        for (int i = 0; i < jArrayContact.length(); i++) {
          // Only added attributes need new server ids; each is keyed by the DEVICE_LOCAL_ID that
          // addAttrs sent for edit type 1.
          JSONArray jArrayContactAttr = ((JSONObject) jArrayContact.get(i)).getJSONArray("ADD_CONTACT_ATTR_LIST");
          for (int j = 0; j < jArrayContactAttr.length(); j++) {
            JSONObject contactAttr = (JSONObject) jArrayContactAttr.get(j);
            contactAttrSources.put(contactAttr.getLong("DEVICE_LOCAL_ID"), contactAttr.getLong("CONTACT_ATTR_ID"));
          }
        }
        for (ServerSyncContactModel contactSync : this.contactList) {
          SyncSourceIdUtils.fillSourceIds(contactSync.getPhoneDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactSync.getEmailDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactSync.getOrganizationDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactSync.getNickNameDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactSync.getNoteDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactSync.getPhotoDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactSync.getNameDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactSync.getEventDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactSync.getAddressDataList(), contactAttrSources);
          // This runs after fillSourceIds, so a photo row with edit type 1 or 2 and photo bytes
          // ends with source id 0 even if the server just assigned one.
          if (!PhoneBookUtils.isEmptyList(contactSync.getPhotoDataList())) {
            for (ContactDataRow dataRow : contactSync.getPhotoDataList()) {
              if (dataRow != null) {
                Photo nameData = (Photo) dataRow;
                if ((nameData.getEditType() == 1 || nameData.getEditType() == 2) && nameData.isExistPhotoByte()) {
                  ContactsDao.updateContactsRequirePhotoSync(nameData);
                  nameData.setSourceId(0);
                }
              }
            }
          }
        }
        List<Long> oidList = new ArrayList();
        List<Long> cidList = new ArrayList();
        // An absent map skips the reset step, but when the map is present both id lists must exist
        // or the JSONException is rethrown.
        JSONObject map = response.optJSONObject("INVALID_ENTITY_LIST_MAP");
        if (map != null) {
          JSONArray jArrayUid = map.getJSONArray("CONTACT_ID_LIST");
          JSONArray jArrayCid = map.getJSONArray("CONTACT_ATTR_ID_LIST");
          for (int i = 0; i < jArrayUid.length(); i++) {
            oidList.add(Long.valueOf(((JSONObject) jArrayUid.get(i)).getLong("CONTACT_ID")));
          }
          for (int i = 0; i < jArrayCid.length(); i++) {
            cidList.add(Long.valueOf(((JSONObject) jArrayCid.get(i)).getLong("CONTACT_ATTR_ID")));
          }
          for (ServerSyncContactModel contactSync : this.contactList) {
            // A contact whose id the server rejected gets source id 0 and passes all its data rows
            // to resetSourceIds; otherwise each list is passed with the rejected attribute ids.
            if (oidList.contains(contactSync.getContact().getSourceId())) {
              contactSync.getContact().setSourceId(0);
              SyncSourceIdUtils.resetSourceIds(contactSync.getDataList());
            } else {
              SyncSourceIdUtils.resetSourceIds(contactSync.getPhoneDataList(), cidList);
              SyncSourceIdUtils.resetSourceIds(contactSync.getEmailDataList(), cidList);
              SyncSourceIdUtils.resetSourceIds(contactSync.getOrganizationDataList(), cidList);
              SyncSourceIdUtils.resetSourceIds(contactSync.getNickNameDataList(), cidList);
              SyncSourceIdUtils.resetSourceIds(contactSync.getNoteDataList(), cidList);
              SyncSourceIdUtils.resetSourceIds(contactSync.getPhotoDataList(), cidList);
              SyncSourceIdUtils.resetSourceIds(contactSync.getNameDataList(), cidList);
              SyncSourceIdUtils.resetSourceIds(contactSync.getEventDataList(), cidList);
              SyncSourceIdUtils.resetSourceIds(contactSync.getAddressDataList(), cidList);
            }
          }
        }
        // Runs after the id fills and resets, so contactDao receives the adjusted ids.
        this.contactDao.afterProcessForModifyContactsSync(this.contactList, false);
      }
    } catch (JSONException e) {
      // Passes the JSONException up unwrapped even though processResults declares no checked
      // exception.
      throw sneakyThrow(e);
    }
  }

  /**
   * Sorts each row by edit type: 1 goes to the add array, 2 to the modify array, 3 to the remove
   * array; null rows and edit type 0 are skipped.
   */
  private void addAttrs(PrimaryDataList dataList) throws JSONException {
    if (!PhoneBookUtils.isEmptyList(dataList)) {
      for (int i = 0; i < dataList.size(); i++) {
        ContactDataRow data = (ContactDataRow) dataList.get(i);
        if (data != null && data.getEditType() != 0) {
          // set when an entry is sent as a removal and must be marked modified again afterwards
          boolean organizeGroupId = false;
          SyncAttribute syncAttr = null;
          // Rows with edit type 3 skip these checks, since a removal sends only the source id;
          // syncAttr stays null and even non-syncable types are removed.
          if (data.getEditType() != 3) {
            // Rows of mime type 4 never send content: with edit type 1 they are skipped, otherwise
            // they are sent as a removal by switching the edit type to 3.
            if (data.getMimeType() == 4) {
              if (data.getEditType() == 1) {
                continue;
              }
              data.setEditType(3);
              organizeGroupId = true;
            } else {
              // Every row that reaches case 1 or 2 has passed through here, so syncAttr is
              // non-null there.
              syncAttr = new SyncAttribute(data);
              if (!syncAttr.isSyncableAttrType()) {
                continue;
              }
            }
          }
          JSONObject attr = new JSONObject();
          switch (data.getEditType()) {
            case 1:
              // The row id lets processResults map the server's new CONTACT_ATTR_ID back to this
              // row.
              attr.put("DEVICE_LOCAL_ID", data.getId());
              attr.put("ATTR_NAME", syncAttr.name);
              attr.put("ATTR_VALUE", syncAttr.value == null ? "" : syncAttr.value);
              attr.put("PRIMARY_YN", data.getIsPrimary() == 0 ? "N" : "Y");
              attr.put("TYPE", syncAttr.type);
              this.addAttrArray.put(attr);
              break;
            case 2:
              attr.put("CONTACT_ATTR_ID", data.getSourceId());
              attr.put("ATTR_NAME", syncAttr.name);
              attr.put("ATTR_VALUE", syncAttr.value == null ? "" : syncAttr.value);
              attr.put("PRIMARY_YN", data.getIsPrimary() == 0 ? "N" : "Y");
              attr.put("TYPE", syncAttr.type);
              this.modifyAttrArray.put(attr);
              break;
            case 3:
              attr.put("CONTACT_ATTR_ID", data.getSourceId());
              this.removeAttrArray.put(attr);
              break;
            // Other edit type values build an object but add it to no array.
            default:
              break;
          }
          // The mime type 4 row leaves with edit type 2, whatever value other than 1 or 3 it had
          // before.
          if (organizeGroupId) {
            data.setEditType(2);
          }
        }
      }
    }
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because T is erased, the cast does nothing at runtime and the original exception is thrown;
    // callers write "throw sneakyThrow(e)" so the compiler sees the branch end.
    throw (T) thrown;
  }
}
