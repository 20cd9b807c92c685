/*
 * Sends newly added group–contact memberships to the server, up to 50 per request, and stores the
 * server's relation ids on them. prepareSyncData loads the batch into groupMappings. makeBody
 * groups the rows by group source id into a GROUP_LIST, with each group carrying its own
 * CONTACT_LIST. processResults pairs each returned relation with its row by local id, saves the
 * rows through groupMappingDao, and then reports any groups and contacts the server rejected. All
 * three steps share the groupMappings field, so prepareSyncData has to run first.
 */
package com.skt.prod.phonebook.sync.server.group;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.GroupMappingModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddContactsTask extends GroupMappingSyncTask
{
    private static String TAG = "";

    /**
     * Batch loaded by prepareSyncData, or null when there was nothing to send; in that case
     * makeBody returns null and processResults does nothing.
     */
    private List<GroupMappingModel> groupMappings;

    public AddContactsTask()
    {
        super("AddContacts");
    }

    @Override
    public final String getAPI()
    {
        return "AddContacts";
    }

    @Override
    public final boolean prepareSyncData()
    {
        boolean ok = false;

        try{
            // Fetches at most 50 added mappings. An empty list or any exception returns false, so
            // no request is made.
            groupMappings = groupMappingDao.getAddedGroupMappingList(50);
            if(PhoneBookUtils.isEmptyList(groupMappings)){
                groupMappings = null;
            }
            else{
                ok = true;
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

        // An empty or null batch produces no body at all, not a body with an empty GROUP_LIST.
        if(PhoneBookUtils.isEmptyList(groupMappings)){
            groupMappings = null;
        }
        else{
            body = new JSONObject();
            try{
                body.put("USER_ID", AccountPreferences.getInstance().getUserId());
                body.put("LAST_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastChangeLogId());

                // for JSON
                JSONArray groupList = new JSONArray(); // items(outer)
                JSONObject subject;
                // groupHash and contactsHash share the same keys, so each group object is created
                // only once. For example, the rows (group 7, contact 11), (group 7, contact 12)
                // and (group 9, contact 11) give group 7 with two contacts and group 9 with one.
                HashMap<Long, JSONObject> groupHash = new HashMap<Long, JSONObject>(); // groups(for fast loop)
                HashMap<Long, JSONArray> contactsHash = new HashMap<Long, JSONArray>(); // contacts(for fast loop)
                long groupId;
                for(GroupMappingModel mapping : groupMappings){
                    groupId = Long.valueOf(mapping.getGroupsSourceId());
                    if(!groupHash.containsKey(groupId)){
                        subject = new JSONObject();
                        subject.put(GROUP_ID, groupId);
                        groupHash.put(groupId, subject);
                        contactsHash.put(groupId, new JSONArray());
                    }

                    JSONArray changeSet = contactsHash.get(groupId);
                    // items(inner)
                    JSONObject items = new JSONObject();
                    // attach
                    items.put(CONTACT_ID, mapping.getContactsSourceId());
                    // The local mapping row id goes out as DEVICE_LOCAL_ID so that processResults
                    // can match each returned relation to its row.
                    items.put("DEVICE_LOCAL_ID", mapping.getId());

                    // collect items(inner)
                    changeSet.put(items);
                }

                // HashMap iteration order is unspecified, so groups appear in GROUP_LIST in no
                // guaranteed order; contacts inside a group keep batch order.
                for(long key : groupHash.keySet()){
                    // 부모 group
                    subject = groupHash.get(key);
                    // items(inner)
                    subject.put(CONTACT_LIST, contactsHash.get(key));
                    // 부모 > items(outer)
                    groupList.put(subject);
                }
                body.put(GROUP_LIST, groupList);
            }catch(JSONException e){
                // A JSON failure drops the whole body rather than sending part of it.
                body = null;
            }
        }

        return body;
    }

    @Override
    public final void processResults(JSONObject result)
    {
        // Needs both a response and the batch from prepareSyncData, since replies are matched
        // against that batch.
        if(result != null && !PhoneBookUtils.isEmptyList(groupMappings)){
            try{
                // group item map
                HashMap<Long, Long> mappingHash = new HashMap<Long, Long>();
                JSONArray jsonItems = result.getJSONArray(CONTACT_LIST);
                long clientId;
                long sId;
                JSONObject json;

                for(int i = 0; i < jsonItems.length(); i++){
                    json = (JSONObject)jsonItems.get(i);
                    clientId = json.getLong("DEVICE_LOCAL_ID");
                    sId = json.getLong(GROUP_REL_ID);
                    // If two replies carry the same DEVICE_LOCAL_ID, the later one wins.
                    mappingHash.put(clientId, sId); // hash :: local id - source id
                }

                for(GroupMappingModel mapping : groupMappings){
                    // Rows with no matching reply keep their current source id but are still
                    // passed to afterProcessForAddGroupMapping.
                    if(mappingHash.containsKey(mapping.getId())){
                        mapping.setSourceId(mappingHash.get(mapping.getId()));
                    }
                }

                groupMappingDao.afterProcessForAddGroupMapping(groupMappings);

                List<Long> groupList = new ArrayList<Long>();
                List<Long> contactList = new ArrayList<Long>();
                // Rejected entities are collected after the success update. The second DAO call is
                // made only when at least one group or contact was reported.
                parseInvalidEntities(result, groupList, contactList);
                if(groupList.size() > 0 || contactList.size() > 0){
                    groupMappingDao.afterProcessForInvalidAddGroupMapping(groupList, contactList);
                }
            }catch(JSONException e){
                // A missing CONTACT_LIST or a missing reply field ends up here and leaves as an
                // unchecked exception.
                throw sneakyThrow(e);
            }
        }
    }

    private void parseInvalidEntities(JSONObject root, List<Long> groupSourceIdList, List<Long> groupMappingIdList) throws JSONException
    {
        JSONArray groupIdList;
        JSONArray contactIdList;
        JSONObject json;
        long groupId;
        long contactId;

        // optJSONObject gives null when the key is absent, so both lists stay empty. Once the map
        // is present, both GROUP_ID_LIST and CONTACT_ID_LIST are required.
        JSONObject wrapper = root.optJSONObject(INVALID_ENTITY_LIST_MAP);
        if(wrapper != null){
            groupIdList = wrapper.getJSONArray(GROUP_ID_LIST);
            contactIdList = wrapper.getJSONArray(CONTACT_ID_LIST);
            for(int i = 0; i < groupIdList.length(); i++){
                json = (JSONObject)groupIdList.get(i);
                groupId = json.getLong(GROUP_ID);
                groupSourceIdList.add(groupId);
            }
            for(int i = 0; i < contactIdList.length(); i++){
                json = (JSONObject)contactIdList.get(i);
                contactId = json.getLong(CONTACT_ID);
                // For each rejected contact source id, the loop adds getContactsId of the first
                // batch row with that contact source id. An id that matches no row adds nothing.
                for(GroupMappingModel mapping : groupMappings){
                    if(mapping.getContactsSourceId() == contactId){
                        groupMappingIdList.add(mapping.getContactsId());
                        break;
                    }
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(e).
        throw (T)thrown;
    }
}
