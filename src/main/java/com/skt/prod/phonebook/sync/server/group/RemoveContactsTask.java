/*
 * Reports removed group-membership relations to the server, up to 50 per request, by their server
 * relation ids, and then lets groupMappingDao finish the removal. prepareSyncData fills the shared
 * removedIds field, and makeBody sends one GROUP_REL_ID per id under GROUP_REL_LIST.
 * processResults reads nothing from the response beyond checking that it is non-null.
 */
package com.skt.prod.phonebook.sync.server.group;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveContactsTask extends GroupMappingSyncTask
{
    private static String TAG = "";

    /**
     * Server-side relation ids from the last prepareSyncData, or null when there is nothing to
     * remove.
     */
    private List<Long> removedIds;

    public RemoveContactsTask()
    {
        super("RemoveContacts");
    }

    @Override
    public final String getAPI()
    {
        return "RemoveContacts";
    }

    @Override
    public final boolean prepareSyncData()
    {
        boolean ok = false;

        try{
            // At most 50 ids; an empty list or any exception returns false.
            removedIds = groupMappingDao.getRemovedGroupMappingSourceIdList(50);
            if(PhoneBookUtils.isEmptyList(removedIds)){
                removedIds = null;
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

        if(PhoneBookUtils.isEmptyList(removedIds)){
            removedIds = null;
        }
        else{
            body = new JSONObject();
            try{
                body.put("USER_ID", AccountPreferences.getInstance().getUserId());
                body.put("LAST_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastChangeLogId());

                // items(outer)
                JSONArray changeSet = new JSONArray();
                // items(inner)
                JSONObject items;
                for(long groupmappingkey : removedIds){
                    items = new JSONObject();
                    items.put(GROUP_REL_ID, groupmappingkey);
                    changeSet.put(items);
                }
                body.put(GROUP_REL_LIST, changeSet);
            }catch(JSONException e){
                body = null;
            }
        }

        return body;
    }

    @Override
    public final void processResults(JSONObject result)
    {
        if(result != null && !PhoneBookUtils.isEmptyList(removedIds)){
            // Every id in the batch is treated as removed once any response arrives.
            groupMappingDao.afterProcessForRemoveGroupMapping(removedIds);
        }
    }
}
