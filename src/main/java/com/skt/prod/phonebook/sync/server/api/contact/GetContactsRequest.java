/*
 * Restores contacts from the server. prepareSyncData collects the source ids of rows returned by
 * contactDao.getRemovedContactsList(50, true). makeBody requests those ids as CONTACT_ID_LIST.
 * processResultsForProgress parses each returned contact, restores them in groups through a
 * ContactSyncProcessor while reporting a running count to a ProgressListener, and passes ids the
 * server did not return to removeContactsList. processResults has no body; only the progress
 * variant acts on a response.
 */
package com.skt.prod.phonebook.sync.server.api.contact;

import com.skt.prod.phonebook.activity.common.ProgressListener;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.profile.ContactSyncProcessor;
import com.skt.prod.phonebook.sync.server.data.ContactPayloadHolder;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetContactsRequest extends ContactSyncRequest {
  private static String emptyText = "";

  /**
   * Set by prepareSyncData (null when empty), copied by processResultsForProgress and exposed
   * through getContactIdList.
   */
  private ArrayList<Long> contactIds;

  /**
   * Never reset, so it keeps counting across repeated processResultsForProgress calls on the same
   * object.
   */
  private int syncCount = 0;

  public GetContactsRequest() {
    super("GetContacts");
  }

  @Override
  public final String getAPI() {
    return "GetContacts";
  }

  @Override
  public final boolean prepareSyncData() {
    try {
      List<RawContactRow> removedContactList = this.contactDao.getRemovedContactsList(50, true);
      ArrayList<Long> tmpRemovedIds = new ArrayList();
      for (RawContactRow removedContact : removedContactList) {
        tmpRemovedIds.add(Long.valueOf(removedContact.getSourceId()));
      }
      this.contactIds = tmpRemovedIds;
      if (PhoneBookUtils.isEmptyList(this.contactIds)) {
        this.contactIds = null;
        return false;
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  protected final JSONObject makeBody() {
    if (PhoneBookUtils.isEmptyList(this.contactIds)) {
      this.contactIds = null;
      return null;
    }
    JSONObject jObject = new JSONObject();
    try {
      jObject.put("USER_ID", AccountPreferences.getInstance().getUserId());
      JSONArray jArray = new JSONArray();
      for (int i = 0; i < this.contactIds.size(); i++) {
        JSONObject contact = new JSONObject();
        contact.put("CONTACT_ID", this.contactIds.get(i));
        jArray.put(contact);
      }
      jObject.put("CONTACT_ID_LIST", jArray);
      return jObject;
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public final void processResults(JSONObject response) {
  }

  public final void processResultsForProgress(JSONObject response, ProgressListener listener) {
    if (response != null) {
      // The copy is made before the try, so contactIds must be non-null here. Ids are struck off
      // as the server returns them, leaving those it did not return.
      ArrayList<Long> deletedContactIds = new ArrayList(this.contactIds);
      // Any exception ends processing silently: groups already restored stay restored, and
      // leftover ids are not removed.
      try {
        JSONArray jArrayContact = response.getJSONArray("CONTACT_LIST");
        ArrayList<SyncPayload> contactlist = new ArrayList();
        ContactSyncProcessor contactSyncProcessor = new ContactSyncProcessor();
        for (int i = 0; i < jArrayContact.length(); i++) {
          JSONObject contact = (JSONObject) jArrayContact.get(i);
          long sourceId = contact.getLong("CONTACT_ID");
          contactlist.add(ContactPayloadHolder.getParser().parse(contact, false));
          this.syncCount++;
          listener.doProgress(this.syncCount);
          // Flushes every 20 parsed contacts; with syncCount starting at 0 and 45 contacts
          // returned, groups of 20 and 20 are restored here and the last 5 after the loop.
          if (this.syncCount % 20 == 0) {
            contactSyncProcessor.restoreContacts(contactlist);
            contactlist.clear();
          }
          // Long.valueOf selects remove(Object), removing the id by value rather than by index.
          deletedContactIds.remove(Long.valueOf(sourceId));
        }
        contactSyncProcessor.restoreContacts(contactlist);
        if (!PhoneBookUtils.isEmptyList(deletedContactIds)) {
          // Deleted ids also count toward progress, so the total covers restored and removed
          // contacts.
          this.syncCount += deletedContactIds.size();
          listener.doProgress(this.syncCount);
          contactSyncProcessor.removeContactsList(deletedContactIds);
        }
      } catch (Exception e) {
      }
    }
  }

  public final int getSyncCount() {
    return this.syncCount;
  }

  /**
   * Returns the field itself, which is null when prepareSyncData found nothing.
   */
  public final ArrayList<Long> getContactIdList() {
    return this.contactIds;
  }
}
