/*
 * Uploads locally created groups, up to 50 per request, and stores the server-assigned group ids
 * on them. prepareSyncData loads the batch into groups. makeBody turns each group into a
 * GROUP_LIST entry tagged with its local id. processResults reads the returned GROUP_LIST, pairs
 * each DEVICE_LOCAL_ID with its GROUP_ID, and passes the updated groups to groupDao. All three
 * steps share the groups field, so prepareSyncData must run before the others.
 */
package com.skt.prod.phonebook.sync.server.group;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreateGroupsTask extends GroupSyncTask
{
    private static String TAG = "";

    private List<GroupModel> groups;

    public CreateGroupsTask()
    {
        super("CreateGroups");
    }

    @Override
    public final String getAPI()
    {
        return "CreateGroups";
    }

    @Override
    public final boolean prepareSyncData()
    {
        boolean ok = false;

        try{
            // An exception or an empty result leaves nothing to send and returns false.
            groups = groupDao.getCreatedGroupList(50);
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

        // With no batch there is no body, so no request goes out.
        if(PhoneBookUtils.isEmptyList(groups)){
            groups = null;
        }
        else{
            body = new JSONObject();
            try{
                body.put("USER_ID", AccountPreferences.getInstance().getUserId());
                body.put("LAST_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastChangeLogId());

                // for JSON
                JSONArray changeSet = new JSONArray();
                // items(inner)
                JSONObject items;
                String name;
                for(GroupModel group : groups){
                    items = new JSONObject();

                    name = group.getTitle();
                    // A blank or whitespace-only title is replaced by the localized no-name
                    // string, so NAME is never empty.
                    if(TextUtils2.isTrimEmpty(name)){
                        name = TpdApplication.getInstance().getString(R.string.noname);
                    }
                    items.put(NAME, name);
                    // The local row id is sent so the server can echo it back with the new
                    // GROUP_ID in processResults.
                    items.put("DEVICE_LOCAL_ID", group.getId());
                    items.put(DISPLAY_ORDER, group.getSortOrder());
                    items.put(ICON_TYPE, group.getIconType());
                    // New groups are always sent with PHOTO_KEY "0"; the image itself is not part
                    // of this request.
                    items.put(PHOTO_KEY, "0"); // fake
                    // Any non-zero flag is sent as Y, not only 1.
                    if(group.getIsUseImg() != 0){
                        items.put(USE_IMG_YN, "Y");
                    }else{
                        items.put(USE_IMG_YN, "N");
                    }

                    // HIDE_YN is the inverse of isVisible, so a hidden group sends Y.
                    if(!group.isVisible()){
                        items.put(HIDE_YN, "Y"); // 숨기기처리
                    }
                    else{
                        items.put(HIDE_YN, "N"); // 보이기처리
                    }
                    changeSet.put(items);
                }
                body.put(GROUP_LIST, changeSet);
            }catch(JSONException e){
                body = null;
            }
        }

        return body;
    }

    @Override
    public final void processResults(JSONObject result)
    {
        if(result != null && !PhoneBookUtils.isEmptyList(groups)){
            try{
                // group item map
                HashMap<Long, Long> mappingHash = new HashMap<Long, Long>();
                // A missing GROUP_LIST throws JSONException, which is rethrown unchecked below.
                JSONArray jsonItems = result.getJSONArray(GROUP_LIST);

                long clientId; // LocalId
                long sId; // Server's id
                JSONObject json;
                for(int i = 0, l = jsonItems.length(); i < l; ++i){
                    json = (JSONObject)jsonItems.get(i);
                    // find group's client_id
                    clientId = json.getLong("DEVICE_LOCAL_ID");
                    sId = json.getLong(GROUP_ID);
                    mappingHash.put(clientId, sId); // hash :: local id - source id
                }

                for(GroupModel group : groups){
                    // Groups the server did not echo keep their source id unchanged but are still
                    // handed to afterProcessForCreateGroup.
                    if(mappingHash.containsKey(group.getId())){
                        group.setSourceId(mappingHash.get(group.getId()));
                    }
                }

                groupDao.afterProcessForCreateGroup(groups);
            }catch(JSONException e){
                throw sneakyThrow(e);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Erased cast: the JSONException propagates as is without a throws clause on
        // processResults.
        throw (T)thrown;
    }
}
