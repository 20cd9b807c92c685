/*
 * Tells the server which groups were removed locally, up to 50 per request, by their server-side
 * ids, and then lets groupDao finish the removal. prepareSyncData fills the shared groups field
 * and makeBody sends one GROUP_ID per group. processResults only checks that a response arrived
 * and reads nothing from it.
 */
package com.skt.prod.phonebook.sync.server.group;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DestroyGroupsTask extends GroupSyncTask
{
    private static String TAG = "";

    private List<GroupModel> groups;

    public DestroyGroupsTask()
    {
        super("DestroyGroups");
    }

    @Override
    public final String getAPI()
    {
        return "DestroyGroups";
    }

    @Override
    public final boolean prepareSyncData()
    {
        boolean ok = false;

        try{
            // Exceptions and empty lists both mean there is nothing to delete, so the method
            // returns false.
            groups = groupDao.getRemovedGroupList(50);
            if(PhoneBookUtils.isEmptyList(groups)){
                groups = null;
            }
            else{
                ok = true;
            }
        }catch(Exception ignore){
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

        // No batch means no body and no request.
        if(PhoneBookUtils.isEmptyList(groups)){
            groups = null;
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
                for(GroupModel group : groups){
                    items = new JSONObject();
                    // Only the source id is sent; groups are named to the server by that id, not
                    // by the local row id.
                    items.put(GROUP_ID, group.getSourceId());
                    changeSet.put(items);
                }
                body.put(GROUP_LIST, changeSet);
            }catch(JSONException e){
                // A JSON failure drops the request instead of sending a partial list.
                body = null;
            }
        }

        return body;
    }

    @Override
    public final void processResults(JSONObject result)
    {
        if(result != null && !PhoneBookUtils.isEmptyList(groups)){
            // Any non-null response counts as success for the whole batch.
            groupDao.afterProcessForRemoveGroup(groups);
        }
    }
}
