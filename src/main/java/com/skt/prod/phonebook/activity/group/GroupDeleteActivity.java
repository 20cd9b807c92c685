/*
 * Lists groups so one can be deleted after a confirmation. onCreateAfterPermission builds the list
 * with a spacer header, registers a receiver for two internal broadcasts, and starts
 * GroupLoadTask. The loaded groups arrive through onGroupListLoaded, which refills and sorts the
 * shared groups list and switches between the list and the empty view. A row's delete control
 * opens a dialog that hands the chosen group to GroupDeleteConfirmListener, and startDeleteTask
 * runs at most one DeleteGroupTask at a time through the deleteTask field. The receiver is removed
 * in onDestroyAfterPermission.
 */
package com.skt.prod.phonebook.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.Collections;

public class GroupDeleteActivity extends GroupBaseActivity
{
	private static String defaultTag = "";

	ListView listView;

	View emptyView;
	GroupListAdapter2 adapter;
	/**
	 * Shared with the adapter; it is refilled in place, so the adapter sees new contents without
	 * being replaced.
	 */
	ArrayList<GroupModel> groups = new ArrayList<GroupModel>();
	private GroupListRefreshReceiver receiver = null;

	DeleteGroupTask deleteTask;

	// 진행 중인 삭제 작업이 없을 때만 새 삭제 작업을 시작한다.
	static void startDeleteTask(GroupDeleteActivity activity , GroupModel group)
	{
		// A non-null deleteTask blocks new deletes, so a later delete starts only once deleteTask
		// is set back to null.
		if(activity.deleteTask == null)
		{
			activity.deleteTask = new DeleteGroupTask(activity , group);
			activity.deleteTask.execute();
		}
	}

	// 불러온 그룹 목록을 정렬해 반영하고, 비어 있으면 빈 화면을 보여준다.
	static void onGroupListLoaded(GroupDeleteActivity activity , ArrayList<GroupModel> list)
	{
		// The caller's list is copied, not kept, so later changes to it do not reach the screen.
		activity.groups.clear();
		activity.groups.addAll(list);

		// After sorting, positions in groups are the indexes that onDeleteClicked reads from row
		// tags.
		Collections.sort(activity.groups , GroupSortOrderComparator.getInstance());

		if(activity.adapter != null)
		{
			if(!PhoneBookUtils.isEmptyList(activity.groups))
			{
				activity.emptyView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
			}
			else
			{
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	public static void invokeActivity(Activity activity)
	{
		//통합동기화 && 동기화 이중실행에 대한 예외처리
		if( SyncStateHelper.showDialogIfFullSyncIsDoing(activity) )
		{
			return ;
		}

		Intent intent = new Intent(activity , GroupDeleteActivity.class);
		// SINGLE_TOP reuses an instance already on top of the stack instead of stacking a second
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("CALL_FROM_INNER_APPLICATION" , 1);

		activity.startActivity(intent);
	}

	/**
	 * One listener serves both the top menu's left button and the rows built by the adapter.
	 */
	private SingleClickListener menuListener = new GroupDeleteClickListener(this);

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState)
	{
		super.onCreateAfterPermission(savedInstanceState);

		setContentView(R.layout.group_delete_main);

		initTopMenu();

		listView = (ListView) findViewById(R.id.group_delete_list);
		adapter = new GroupListAdapter2(this , R.layout.group_delete_row , groups , menuListener);

		emptyView = findViewById(R.id.empty_group_list);

		// An empty view with a 17dp minimum height works as top padding for the list.
		View headerView = new View(this);

		headerView.setMinimumHeight(PhoneBookUtils.getDpToPixel(17.0F));
		listView.addHeaderView(headerView);

		listView.setAdapter(adapter);

		setBroadcastReceiver();

		new GroupLoadTask(this).execute();
	}

	public void initTopMenu()
	{
		CommonTopMenu topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);

		topMenu.setLeftButtonListener(menuListener);
	}

	@Override
	public void onDestroyAfterPermission()
	{
		removeBroadcastReceiver();

		super.onDestroyAfterPermission();
	}

	public void setBroadcastReceiver()
	{
		receiver = new GroupListRefreshReceiver(this);

		IntentFilter filter = new IntentFilter("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL");
		filter.addAction("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");

		BroadcastManager.getInstance(this).registerReceiver(receiver , filter);
	}

	public void removeBroadcastReceiver()
	{
		// The null check and the reset make a second removal do nothing.
		if(receiver != null)
		{
			BroadcastManager.getInstance(this).unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public void onDeleteClicked(View v)
	{
		// The tag holds the row's index into groups; an index past the end is ignored.
		int position = (Integer) v.getTag();

		if((groups != null) && (position < groups.size()))
		{
			final GroupModel group = groups.get(position);

			CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(this);
			// The group is captured for the confirm listener; cancel closes the dialog with no
			// action.
			dialogBuilder.setTitle(R.string.delete_group).setDialogType(100).setCancelable(true).setMessage(getString(R.string.group_delete_ask , group.getTitle())).setMessageSub(R.string.group_delete_ask_sub).setPositiveButton(R.string.confirm , new GroupDeleteConfirmListener(this , group)).setNegativeButton(R.string.cancel , null).show();
		}
	}
}
