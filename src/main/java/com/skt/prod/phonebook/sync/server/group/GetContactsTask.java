/*
 * Downloads the group relations for a caller-supplied set of contact ids and restores them
 * locally. The caller must call setContactIdList before prepareSyncData, which only checks that
 * the list is non-empty. makeBody sends one CONTACT_ID entry per id. processResults parses each
 * returned relation with the shared parser and writes the results to groupMappingDao in chunks.
 * Unlike the other group tasks, the body carries no LAST_CHANGE_LOG_ID.
 */
package com.skt.prod.phonebook.sync.server.group;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.sync.server.data.GroupRelationParserHolder;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetContactsTask extends GroupMappingSyncTask
{
    private static String TAG = "";

    /**
     * Set from outside through setContactIdList; the task never loads it itself and does not cap
     * its size.
     */
    private ArrayList<Long> contactIds;

    public GetContactsTask()
    {
        super("GetContacts");
    }

    @Override
    public final String getAPI()
    {
        return "GetContacts";
    }

    @Override
    public final boolean prepareSyncData()
    {
        boolean ok = false;

        try{
            // A null or empty list makes the task skip, and the empty case is normalized to null.
            if(contactIds != null && contactIds.size() != 0){
                ok = true;
            }
            else{
                contactIds = null;
            }
        }catch(Exception e){
            ok = false;
        }

        return ok;
    }

    // ==============================================================================
    // 구현
    // ==============================================================================
    @Override
    protected final JSONObject makeBody()
    {
        JSONObject body = null;

        if(contactIds == null || contactIds.size() == 0){
            contactIds = null;
        }
        else{
            body = new JSONObject();
            try{
                body.put("USER_ID", AccountPreferences.getInstance().getUserId());

                JSONArray contactList = new JSONArray();
                // for JSON
                JSONObject contact; // items(outer)
                for(int i = 0; i < contactIds.size(); i++){
                    contact = new JSONObject();
                    contact.put(CONTACT_ID, contactIds.get(i));
                    contactList.put(contact);
                }
                body.put(CONTACT_ID_LIST, contactList);
            }catch(JSONException e){
                body = null;
            }
        }

        return body;
    }

    @Override
    public final void processResults(JSONObject result)
    {
        if(result != null){
            // Any failure, such as a missing GROUP_REL_LIST or a parse error, is swallowed; chunks
            // already written stay written.
            try {
                JSONArray jsonGroupRelationList = result.getJSONArray(GROUP_REL_LIST);
                ArrayList<SyncPayload> payloadList = new ArrayList<SyncPayload>();
                for(int i = 0; i < jsonGroupRelationList.length(); i++){
                    JSONObject groupRelation = (JSONObject)jsonGroupRelationList.get(i);
                    SyncPayload payload = GroupRelationParserHolder.getParser().parse(groupRelation, false);
                    payloadList.add(payload);
                    // Flushes when i is 0, 20, 40 and so on, so the first chunk holds one payload
                    // and later chunks hold twenty. For 45 relations the writes carry 1, 20, 20
                    // and finally 4.
                    if(i % 20 == 0){
                        groupMappingDao.restoreGroupMapping(payloadList);
                        payloadList.clear();
                    }
                }
                // Writes whatever is left after the loop, which can be an empty list.
                groupMappingDao.restoreGroupMapping(payloadList);
            }catch (Exception ignore){}
        }
    }

    /**
     * Must be called before prepareSyncData. The list is stored by reference, so later changes by
     * the caller are seen by the task.
     */
    public final void setContactIdList(ArrayList<Long> contactIds){
        this.contactIds = contactIds;
    }
}
