/*
 * Refreshes GroupDeleteActivity's group list when a matching broadcast arrives. For the group-list
 * update action or the contacts DB refresh action, it reads the custom group list from
 * ContactCache and hands it to GroupDeleteActivity.onGroupListLoaded.
 */
package com.skt.prod.phonebook.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;

import java.util.ArrayList;

// Referenced classes of package com.skt.prod.phonebook.activity.group:
//            GroupDeleteActivity

final class GroupListRefreshReceiver extends BroadcastReceiver
{

	final GroupDeleteActivity activity;

	GroupListRefreshReceiver(GroupDeleteActivity activity)
	{
		super();
		this.activity = activity;
	}

	GroupListRefreshReceiver(GroupDeleteActivity activity, byte ignored)
	{
		this(activity);
	}

	public final void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			String action = intent.getAction();
			// Null intents, null actions and any other action are ignored.
			if (action != null && ("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL".equals(action) || "com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL".equals(action)))
			{
				// The list is fetched synchronously inside onReceive, not on a background task.
				ArrayList<GroupModel> groupList = ContactCache.getInstance().getCustomGroupList(true);
				GroupDeleteActivity.onGroupListLoaded(activity, groupList);
			}
		}
	}
}
