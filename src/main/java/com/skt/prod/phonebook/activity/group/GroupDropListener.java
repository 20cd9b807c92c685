/*
 * Applies a drag-and-drop move to GroupEditActivity's group list. The dragged group is moved from
 * index i to index j, and every group's sort order is renumbered from 1 in list order. Then the
 * adapter is refreshed and the activity's changed flag is set.
 */
package com.skt.prod.phonebook.activity.group;

import java.util.Iterator;

import com.skt.prod.phonebook.activity.widget.dslv.DragSortListener;
import com.skt.prod.phonebook.database.model.GroupModel;

// Referenced classes of package com.skt.prod.phonebook.activity.group:
//            GroupEditActivity

final class GroupDropListener
	implements DragSortListener
{

	final GroupEditActivity activity;

	GroupDropListener(GroupEditActivity activity)
	{
		this.activity = activity;
	}

	public final void drop(int i, int j)
	{
		GroupModel groupModel = (GroupModel)activity.groups.get(i);
		// Example: with [A, B, C], drop(0, 2) removes A to give [B, C], then inserts it at 2 to
		// give [B, C, A]. The loop then sets B=1, C=2, A=3, because m is incremented before each
		// setSortOrder.
		activity.groups.remove(groupModel);
		activity.groups.add(j, groupModel);
		int m = 0;
		GroupModel groupModel_;
		for (Iterator iterator = activity.groups.iterator(); iterator.hasNext(); groupModel_.setSortOrder(m))
		{
			groupModel_ = (GroupModel)iterator.next();
			m++;
		}
		activity.adapter.notifyDataSetChanged();
		activity.changed = true;
	}

}
