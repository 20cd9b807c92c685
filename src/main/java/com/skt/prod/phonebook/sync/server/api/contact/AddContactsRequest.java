/*
 * Uploads contacts that exist only on the device and stores the server ids it gets back.
 * prepareSyncData calls contactDao.getCreatedContactsList with 50 and keeps the result in
 * contactList. makeBody turns that list into a CONTACT_LIST in which each contact carries its raw
 * contact id, and each attribute its row id, as DEVICE_LOCAL_ID. processResults maps the server's
 * CONTACT_ID and CONTACT_ATTR_ID back onto those rows by that local id, then hands the list to
 * contactDao. prepareSyncData must succeed first, because makeBody and processResults do nothing
 * when contactList is empty or null.
 */
package com.skt.prod.phonebook.sync.server.api.contact;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.sync.server.SyncAttribute;
import com.skt.prod.phonebook.sync.server.SyncSourceIdUtils;
import com.skt.prod.phonebook.util.LongSparseArrayEx;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddContactsRequest extends ContactSyncRequest {
  private static String emptyText = "";

  /**
   * Filled by prepareSyncData and read by makeBody and processResults; null when there is nothing
   * to send.
   */
  private List<ContactDetailModel> contactList;

  public AddContactsRequest() {
    super("AddContacts");
  }

  @Override
  public final String getAPI() {
    return "AddContacts";
  }

  @Override
  public final boolean prepareSyncData() {
    try {
      // Any exception from the DAO is reported as "nothing to sync" by returning false.
      this.contactList = this.contactDao.getCreatedContactsList(50);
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
      for (ContactDetailModel contactDetail : this.contactList) {
        JSONObject contact = new JSONObject();
        // A null name is sent as an empty NAME, but the name attribute is only added further down
        // when the name is not blank.
        if (contactDetail.getNameData() == null || contactDetail.getNameData().getName() == null) {
          contact.put("NAME", "");
        } else {
          contact.put("NAME", contactDetail.getNameData().getName());
        }
        // Only the value 1 gives "Y"; any other value gives "N". HIDE_YN below follows the same
        // rule with the visible state.
        if (contactDetail.getContact().getFavorite() == 1) {
          contact.put("FAVORITE_YN", "Y");
        } else {
          contact.put("FAVORITE_YN", "N");
        }
        if (contactDetail.getContact().getVisibleState() == 1) {
          contact.put("HIDE_YN", "Y");
        } else {
          contact.put("HIDE_YN", "N");
        }
        // The raw contact id is what processResults uses to match the server's CONTACT_ID back to
        // this contact.
        contact.put("DEVICE_LOCAL_ID", contactDetail.getContact().getRawContactId());
        contact.put("ICON_TYPE", contactDetail.getContact().getRawContactIconType());
        JSONArray jArrayContactAttr = new JSONArray();
        // Attributes of every kind go into one flat CONTACT_ATTR_LIST; photo data is not part of
        // it.
        addAttrList(jArrayContactAttr, contactDetail.getPhoneDataList());
        addAttrList(jArrayContactAttr, contactDetail.getEmailDataList());
        addAttrList(jArrayContactAttr, contactDetail.getOrganizationDataList());
        addAttrList(jArrayContactAttr, contactDetail.getNickNameDataList());
        addAttrList(jArrayContactAttr, contactDetail.getNoteDataList());
        addAttrList(jArrayContactAttr, contactDetail.getEventDataList());
        addAttrList(jArrayContactAttr, contactDetail.getAddressDataList());
        if (!(contactDetail.getNameData() == null || TextUtils2.isTrimEmpty(contactDetail.getNameData().getName()))) {
          addAttr(jArrayContactAttr, contactDetail.getNameData());
        }
        contact.put("CONTACT_ATTR_LIST", jArrayContactAttr);
        jArrayContact.put(contact);
      }
      requestbody.put("CONTACT_LIST", jArrayContact);
      requestbody.put("LAST_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastChangeLogId());
      return requestbody;
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public final void processResults(JSONObject response) {
    try {
      // With a null response or an empty list, no ids are written and contactDao is not called.
      if (response != null && !PhoneBookUtils.isEmptyList(this.contactList)) {
        // Both tables map a device-local id to a server id; the attribute table is keyed by the
        // attribute's local id alone and serves every contact in the batch.
        LongSparseArrayEx<Long> contactSources = new LongSparseArrayEx();
        LongSparseArrayEx<Long> contactAttrSources = new LongSparseArrayEx();
        JSONArray jArrayContact = response.getJSONArray("CONTACT_LIST");
        for (int i = 0; i < jArrayContact.length(); i++) {
          JSONObject contact = (JSONObject) jArrayContact.get(i);
          contactSources.put(contact.getLong("DEVICE_LOCAL_ID"), contact.getLong("CONTACT_ID"));
          JSONArray jArrayContactAttr = contact.getJSONArray("CONTACT_ATTR_LIST");
          for (int j = 0; j < jArrayContactAttr.length(); j++) {
            JSONObject contactAttr = (JSONObject) jArrayContactAttr.get(j);
            contactAttrSources.put(contactAttr.getLong("DEVICE_LOCAL_ID"), contactAttr.getLong("CONTACT_ATTR_ID"));
          }
        }
        for (ContactDetailModel contactDetail : this.contactList) {
          long device_local_id = contactDetail.getContact().getRawContactId();
          // A contact the server did not return keeps its current source id.
          if (contactSources.containsKey(device_local_id)) {
            contactDetail.getContact().setSourceId(((Long) contactSources.get(device_local_id)).longValue());
          }
          SyncSourceIdUtils.fillSourceIds(contactDetail.getPhoneDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactDetail.getEmailDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactDetail.getOrganizationDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactDetail.getNickNameDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactDetail.getNoteDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceId(contactDetail.getNameData(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactDetail.getEventDataList(), contactAttrSources);
          SyncSourceIdUtils.fillSourceIds(contactDetail.getAddressDataList(), contactAttrSources);
          // Photos were not in the request body; contacts with photo bytes are passed to
          // updateContactsRequirePhotoSync instead.
          if (contactDetail.getPhotoData() != null && contactDetail.getPhotoData().isExistPhotoByte()) {
            ContactsDao.updateContactsRequirePhotoSync(contactDetail.getPhotoData());
          }
        }
        this.contactDao.afterProcessForAddContactSync(this.contactList, false);
      }
    } catch (JSONException e) {
      // Passes the JSONException up unwrapped even though processResults declares no checked
      // exception.
      throw sneakyThrow(e);
    }
  }

  /**
   * A null or empty list adds nothing; every row goes through addAttr.
   */
  private static void addAttrList(JSONArray jArrayContactAttr, PrimaryDataList dataList) throws JSONException {
    if (!PhoneBookUtils.isEmptyList(dataList)) {
      for (int i = 0; i < dataList.size(); i++) {
        addAttr(jArrayContactAttr, (ContactDataRow) dataList.get(i));
      }
    }
  }

  private static void addAttr(JSONArray jArrayContactAttr, ContactDataRow data) throws JSONException {
    if (data != null) {
      // SyncAttribute supplies the attribute name, value and type; rows whose type is not syncable
      // are left out. A null value is sent as "".
      SyncAttribute syncAttr = new SyncAttribute(data);
      if (syncAttr.isSyncableAttrType()) {
        JSONObject attr = new JSONObject();
        attr.put("ATTR_NAME", syncAttr.name);
        attr.put("ATTR_VALUE", syncAttr.value == null ? "" : syncAttr.value);
        // isPrimary 0 gives "N"; any other value gives "Y".
        attr.put("PRIMARY_YN", data.getIsPrimary() == 0 ? "N" : "Y");
        attr.put("TYPE", syncAttr.type);
        attr.put("DEVICE_LOCAL_ID", data.getId());
        jArrayContactAttr.put(attr);
      }
    }
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because T is erased, the cast does nothing at runtime and the original exception is thrown;
    // callers write "throw sneakyThrow(e)" so the compiler sees the branch end, and no value is
    // ever returned.
    throw (T) thrown;
  }
}
