/*
 * Sends the server the contacts that are marked as removed locally, in batches of at most 50.
 * prepareSyncData loads a batch into removedContacts. makeBody turns that batch into a JSON body
 * of source ids and deletion routes. processResults hands the local row ids to the DAO once a
 * response body arrives. The field is the only state the three calls share, so they must run in
 * that order on the same instance.
 */
package com.skt.prod.phonebook.sync.server.api.contact;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 전화부에서 삭제된 contact 전송
 */
public final class RemoveContactsSync extends ContactSyncRequest {

    /**
     * Batch loaded by prepareSyncData. It is null when there is nothing to send, and makeBody and
     * processResults then skip all work.
     */
    private List<RawContactRow> removedContacts;

    public RemoveContactsSync() {
        super("RemoveContacts");
    }

    @Override
    public final String getAPI() {
        return "RemoveContacts";
    }

    @Override
    public final boolean prepareSyncData() {
        boolean result = false;

        try {
            // Upper bound on the number of removed rows fetched in one pass.
            int searchCount = 50;

            removedContacts = contactDao.getRemovedContactsList(searchCount, false);

            if (PhoneBookUtils.isEmptyList(removedContacts)) {
                removedContacts = null;
            } else {
                result = true;
            }
        } catch (Exception ex) {
        }

        // Any exception from the DAO leaves result false, so a failed query reads the same as
        // having nothing to send.
        return result;
    }

    @Override
    protected final JSONObject makeBody() {
        JSONObject body = null;

        if (PhoneBookUtils.isEmptyList(removedContacts)) {
            removedContacts = null;
            return body;
        }

        body = new JSONObject();

        try {
            body.put("USER_ID", AccountPreferences.getInstance().getUserId());

            JSONArray array = new JSONArray();
            for (RawContactRow data : removedContacts) {
                JSONObject jo = new JSONObject();

                // The body carries the server-side source id, not the local row id that
                // processResults uses later.
                jo.put("CONTACT_ID", data.getSourceId());
                jo.put("DELETED_ROUTE", data.getDeletedRoute());

                array.put(jo);
            }

            body.put("CONTACT_ID_LIST", array);
            body.put("LAST_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastChangeLogId());
        } catch (JSONException ex) {
            body = null;
        }

        return body;
    }

    @Override
    public final void processResults(JSONObject responseBody) {
        // A null response means the request failed, so the DAO clean-up below is not run for this
        // batch.
        boolean error = (responseBody == null);

        if (error) {
            return;
        }

        if (!PhoneBookUtils.isEmptyList(removedContacts)) {

            // These are local row ids (getId), unlike the source ids that were sent in the body.
            List<Long> rawContactIdList = new ArrayList<Long>();

            for(RawContactRow data : removedContacts) {
                rawContactIdList.add(data.getId());
            }

            contactDao.afterProcessForRemoveContactsSnyc(rawContactIdList);
        }

    }
}
