/*
 * Base class for the group-membership tasks. It supplies the shared JSON key names, the "group"
 * domain, and a GroupMappingSynchronizer that subclasses read batches from and write results to.
 */
package com.skt.prod.phonebook.sync.server.group;

import com.skt.prod.phonebook.database.profile.GroupMappingSynchronizer;
import com.skt.prod.phonebook.sync.server.api.SyncRequest;
import com.skt.prod.phonebook.api.PhonebookSyncApi;

public abstract class GroupMappingSyncTask extends PhonebookSyncApi implements SyncRequest
{
    public static final String INVALID_ENTITY_LIST_MAP = "INVALID_ENTITY_LIST_MAP";

    public static final String NAME = "NAME";

    // group_member_relation
    public static final String GROUP_REL_LIST = "GROUP_REL_LIST";
    public static final String GROUP_REL_ID = "GROUP_REL_ID";
    // group
    public static final String GROUP_LIST = "GROUP_LIST";
    public static final String GROUP_ID = "GROUP_ID";
    public static final String GROUP_ID_LIST = "GROUP_ID_LIST";
    // contact
    public static final String CONTACT_LIST = "CONTACT_LIST";
    public static final String CONTACT_ID = "CONTACT_ID";
    public static final String CONTACT_ID_LIST = "CONTACT_ID_LIST";


    /**
     * Created for each task instance in the constructor; subclasses use it in prepareSyncData and
     * processResults.
     */
    protected GroupMappingSynchronizer groupMappingDao;

    protected GroupMappingSyncTask(String api)
    {
        // The "group" domain is passed to the superclass along with the subclass's API name,
        // matching what getDomain returns.
        super("group", api);
        groupMappingDao = new GroupMappingSynchronizer();
    }

    @Override
    public String getDomain()
    {
        return "group";
    }

}
