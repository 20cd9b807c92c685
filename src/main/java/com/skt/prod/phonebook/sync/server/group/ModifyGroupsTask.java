/*
 * Pushes edits to existing groups, up to 50 per request, and then updates their local sync state.
 * prepareSyncData loads the edited groups into a shared field, and makeBody sends each group's
 * full set of attributes keyed by its server id. processResults reads the server's
 * INVALID_ENTITY_LIST to tell refused groups from accepted ones, then passes the whole batch to
 * groupDao.
 */
package com.skt.prod.phonebook.sync.server.group;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyGroupsTask extends GroupSyncTask
{
    private static String TAG = "";

    private List<GroupModel> groups;

    public ModifyGroupsTask()
    {
        super("ModifyGroups");
    }

    @Override
    public final String getAPI()
    {
        return "ModifyGroups";
    }

    @Override
    public final boolean prepareSyncData()
    {
        boolean ok = false;
        try{
            // Exceptions and empty lists both return false, so no request is made.
            groups = groupDao.getModifyGroupList(50);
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
                    items.put(GROUP_ID, group.getSourceId());
                    // Unlike CreateGroupsTask, the title is sent as is, even when blank.
                    items.put(NAME, group.getTitle());
                    items.put(DISPLAY_ORDER, group.getSortOrder());
                    items.put(ICON_TYPE, group.getIconType());
                    // A photoSync of 2 or more sends PHOTO_KEY "0", while lower values send the
                    // stored key. For example, photoSync 1 sends the real key and photoSync 2
                    // sends "0".
                    if(group.getPhotoSync() >= 2){
                        items.put(PHOTO_KEY, "0"); // fake
                    }
                    else{
                        items.put(PHOTO_KEY, group.getPhotoKey());
                    }
                    if(group.getIsUseImg() != 0){
                        items.put(USE_IMG_YN, "Y");
                    }else{
                        items.put(USE_IMG_YN, "N");
                    }

                    if(!group.isVisible()){
                        items.put(HIDE_YN, "Y");
                    }else{
                        items.put(HIDE_YN, "N");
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
                JSONObject tmp;

                // 서버가 알려준 무효 그룹 목록
                List<Long> invalidList = new ArrayList<Long>();
                // optJSONArray gives null when the key is absent, so such a response treats every
                // group as accepted.
                JSONArray jsonArray = result.optJSONArray(INVALID_ENTITY_LIST);
                if(jsonArray != null){
                    for(int i = 0; i < jsonArray.length(); i++){
                        tmp = (JSONObject)jsonArray.get(i);
                        invalidList.add(tmp.getLong(GROUP_ID));
                    }
                }

                for(GroupModel group : groups){
                    if(invalidList.contains(group.getSourceId())){
                        // A refused group loses its server id and skips the photo step below.
                        group.setSourceId(0L); // Source id 0
                    }
                    else{
                        // An accepted group that uses an image and has a non-zero photoSync is set
                        // to 2, the value makeBody treats as sending PHOTO_KEY "0". Groups with
                        // photoSync 0 or no image keep their value.
                        if(group.getIsUseImg() == 1 && group.getPhotoSync() != 0){
                            group.setPhotoSync(2);
                        }
                    }
                }
                // Refused and accepted groups are saved together in one call.
                groupDao.afterProcessForModifyGroup(groups);
            }catch(JSONException e){
                throw sneakyThrow(e);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
