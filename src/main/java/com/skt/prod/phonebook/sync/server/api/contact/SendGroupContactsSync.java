/*
 * Sends a group's contacts, labelled with a group name, to a list of receiver mobile numbers in a
 * single request. The constructor stores every input. makeBody is the only override here; it
 * builds the body from those inputs plus the account's user and profile ids. Result handling is
 * left entirely to PhonebookSyncApi.
 */
package com.skt.prod.phonebook.sync.server.api.contact;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.api.PhonebookSyncApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 그룹지정 연락처 전송
 */
public final class SendGroupContactsSync extends PhonebookSyncApi {

    private List<ContactData> groupContacts;
    private List<String> receiverNumbers;
    private String groupName;
    private String transactionId;
    private String commitFlag;

    public SendGroupContactsSync(List<ContactData> groupContacts, List<String> receiverNumbers, String groupName, String transactionId, String commitFlag) {
        super("contact", "SendGroupContacts");

        this.groupContacts = groupContacts;
        this.receiverNumbers = receiverNumbers;
        this.groupName = groupName;
        this.transactionId = transactionId;
        this.commitFlag = commitFlag;
    }

    @Override
    protected final JSONObject makeBody() {
        JSONObject body = new JSONObject();

        try {
            body.put("USER_ID", AccountPreferences.getInstance().getUserId());
            body.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());
            body.put("GROUP_NAME", groupName);

            JSONArray contacts = new JSONArray();
            // groupContacts and receiverNumbers must not be null, because iterating a null list
            // throws outside the JSONException handler.
            for(ContactData contact : groupContacts) {
                // A contact is left out when its primary number (fetched with argument true) is
                // blank after trimming. For example, three contacts where one has "  " give two
                // CONTACT_LIST entries.
                String primaryPhone = contact.getPrimaryPhoneNumber(true);
                if(!TextUtils2.isTrimEmpty(primaryPhone)) {
                    JSONObject jo = new JSONObject();
                    jo.put("NAME", contact.getDisplayName());
                    jo.put("PHONE_NUMBER", primaryPhone);
                    contacts.put(jo);
                }
            }

            JSONArray receivers = new JSONArray();
            for(String num : receiverNumbers) {
                JSONObject jo = new JSONObject();
                // The same mobile-number filter as for single-contact sends: entries that fail it
                // are dropped without error.
                if(TextUtils2.isMobilePhoneNumber(num)) {
                    jo.put("MOBILE_PHONE_NUMBER", num);
                    receivers.put(jo);
                }
            }

            body.put("CONTACT_LIST", contacts);
            body.put("RECEIVER_LIST", receivers);
            body.put("TRANSACTION_ID", transactionId);
            body.put("COMMIT_YN", commitFlag);

        } catch (JSONException ex) {
            // Any JSON failure yields null in place of a partial body.
            body = null;
        }

        return body;
    }

}
