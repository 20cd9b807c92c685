/*
 * Dispatches clicks on GroupEditActivity's controls by view id. The add button opens
 * GroupAddActivity for a result with request code 200, and the left area finishes the activity.
 * The right area opens GroupDeleteActivity, and the visibility row is passed back to the activity.
 * Add and delete clicks are also logged to StatManager under the activity's simple class name.
 */
package com.skt.prod.phonebook.activity.group;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.SingleClickListener;

// Referenced classes of package com.skt.prod.phonebook.activity.group:
//            GroupEditActivity

final class GroupEditClickListener extends SingleClickListener
{

	final GroupEditActivity activity;

	GroupEditClickListener(GroupEditActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final boolean onSingleClick(View view)
	{
		int i = view.getId();
		if (i == R.id.btn_group_add)
		{
			GroupAddActivity.invokeActivityForResult(activity, 200);
			StatManager.getInstance().addClickAction(GroupEditActivity.class.getSimpleName(), "GAAG");
		} else
		if (i == R.id.ll_left)
			activity.finish();
		else
		if (i == R.id.ll_right)
		{
			GroupDeleteActivity.invokeActivity(activity);
			StatManager.getInstance().addClickAction(GroupEditActivity.class.getSimpleName(), "GARG");
		} else
		if (i == R.id.rl_visible)
			activity.onVisibilityChangeClicked(view);
		// Returns false for every id, whether or not it was handled.
		return false;
	}
}
