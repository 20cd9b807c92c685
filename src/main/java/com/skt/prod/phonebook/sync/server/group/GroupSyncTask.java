/*
 * Base class for the tasks that create, modify and destroy groups. It holds their JSON key names,
 * the "group" domain, and a GroupSyncHandler used to load batches and apply server results.
 */
package com.skt.prod.phonebook.sync.server.group;

import com.skt.prod.phonebook.database.profile.GroupSyncHandler;
import com.skt.prod.phonebook.sync.server.api.SyncRequest;
import com.skt.prod.phonebook.api.PhonebookSyncApi;

public abstract class GroupSyncTask extends PhonebookSyncApi implements SyncRequest
{
    public static final String NAME = "NAME";
    public static final String HIDE_YN = "HIDE_YN";
    public static final String USE_IMG_YN = "USE_IMG_YN";

    public static final String GROUP_LIST = "GROUP_LIST";
    public static final String GROUP_ID = "GROUP_ID";
    public static final String DISPLAY_ORDER = "DISPLAY_ORDER";
    public static final String ICON_TYPE = "ICON_TYPE";
    public static final String PHOTO_KEY = "PHOTO_KEY";

    /**
     * Key under which the modify response lists the group ids the server refused.
     */
    public static final String INVALID_ENTITY_LIST = "INVALID_ENTITY_LIST";

    public static final String CONTACT_LIST = "CONTACT_LIST";
    public static final String CONTACT_ID = "CONTACT_ID";

    /**
     * A fresh handler for each task instance, used by subclasses in prepareSyncData and
     * processResults.
     */
    protected GroupSyncHandler groupDao;

    public GroupSyncTask(String api)
    {
        super("group", api);
        groupDao = new GroupSyncHandler();
    }

    @Override
    public String getDomain()
    {
        return "group";
    }

}
