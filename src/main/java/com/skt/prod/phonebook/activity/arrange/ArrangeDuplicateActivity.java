/*
 * Shows the duplicate contact groups (group set 0 of CleanContactsManager) as an expandable list
 * whose groups are all kept open, and lets the user save a merge. On create it takes a cloned copy
 * of the groups, stores their count in AccountPreferences, builds the views, starts the account
 * icon load and registers for the clean-data update broadcast. On destroy it hands the groups back
 * to the manager and unregisters. The close, save and group-click listeners get this activity, and
 * collectMergeTargets reads cleanGroups from it, so cleanGroups must be set in onCreate before
 * they are used.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;
import com.skt.prod.phonebook.database.model.CleanContactsModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "Arrange duplicated" activity.<br>
 * This activity displays duplicated contacts list and let the user merge the duplicated contacts to single contact. 
 */
public class ArrangeDuplicateActivity extends ArrangeBaseActivity {

	private static String emptyValue = "";

	DuplicateListAdapter adapter;
	/**
	 * Clone of group set 0, taken in onCreate; edited through the list, then passed back to
	 * CleanContactsManager in onDestroyAfterPermission.
	 */
	ArrayList<CleanContactGroup> cleanGroups;

	ExpandableListView listView;

	/**
	 * Empty map created in onCreate and handed to loadAccountIconsAsync together with the adapter.
	 */
	HashMap<Account, Drawable> accountIcons = null;
	private BroadcastReceiver updateReceiver = null;

	SafeAsyncTask<Void, Integer, Boolean> loadTask = null;

	boolean isFlagged = false;

	/**
	 * Collects every group that has a selected representative contact.
	 */
	static ArrayList< CleanContactsModel > collectMergeTargets( final ArrangeDuplicateActivity activity ) {
		// The first contact in a group with isDuplicateSelected becomes the representative; the
		// break means any later selected contact in the same group is ignored. Groups with no
		// selected contact are skipped. Example: three groups where only groups 0 and 2 have a
		// selection give a two-item list, in group order.
		final ArrayList< CleanContactsModel > mergeTargets = new ArrayList< CleanContactsModel >();
		final int groupCount = activity.cleanGroups.size();
		for( int i = 0; i < groupCount; i++ ) {
			final CleanContactGroup group = activity.cleanGroups.get( i );
			final CleanContactsModel mergeData = new CleanContactsModel();
			final int contactCount = group.size();
			boolean hasRepresent = false;
			for( int j = 0; j < contactCount; j++ ) {
				final CleanContact contact = group.getCleanContactData( j );
				if( contact.isDuplicateSelected() ) {
					mergeData.setRepresentContactData( contact );
					hasRepresent = true;
					break;
				}
			}
			if( hasRepresent ) {
				mergeData.setCleanDuplicateContacts( group );
				mergeTargets.add( mergeData );
			}
		}
		return mergeTargets;
	}

	@Override
	protected void onCreateAfterPermission( final Bundle savedInstanceState ) {
		super.onCreateAfterPermission( savedInstanceState );		
		setContentView( R.layout.arrange_duplicate );

		cleanGroups = CleanContactsManager.getInstance().getGroupCloneData( 0 );
		// Count for index 0, the value ArrangeMainActivity.getListCount reads back for its first
		// row.
		AccountPreferences.getInstance().setCleanContactDuplicateListCount( CleanContactsManager.getInstance().getGroupCount( 0 ) );
		accountIcons = new HashMap< Account, Drawable >();

		// initViews creates the adapter, so it must run before loadAccountIconsAsync, which would
		// otherwise receive null.
		initViews();
		loadAccountIconsAsync( accountIcons, adapter );
		
		registerUpdateReceiver( true );
	}

	@Override
	protected void onDestroyAfterPermission() {
		super.onDestroyAfterPermission();

		// The possibly edited groups go back to the manager before the update receiver is removed.
		CleanContactsManager.getInstance().checkDefaultForArrangeDuplicate( cleanGroups );
		registerUpdateReceiver( false );
	}

	/**
	 * Initializes view components and variable.
	 */
	private void initViews() {
		final CommonTopMenu topMenu = (CommonTopMenu)findViewById( R.id.commonTopMenu );

		// Initialize observing clicking close button.
		if( topMenu != null ) {
			topMenu.setLeftButtonListener( new DuplicateCloseListener( this ) );
		}

		// Initialize observing clicking save button.
		findViewById( R.id.btnSave ).setOnClickListener( new DuplicateMergeListener( this ) );

		// Set an adapter to the listview.
		listView = (ExpandableListView)findViewById( R.id.listMain );
          
		// Set over scroll mode for motorola models
		PhoneBookUtils.setOverscrollForMotorolaListView( listView );
        
		adapter = new DuplicateListAdapter( this );
		listView.setAdapter( adapter );

		listView.setDividerHeight( 0 );
		// The group count comes from the adapter, so every group present at creation is expanded.
		for( int i = 0; i < adapter.getGroupCount(); i++ ) {
			listView.expandGroup( i );
		}

		listView.setOnGroupClickListener( new DuplicateGroupClickBlocker( this ) );
	}

	//**********************************************************************************************
	// Private Methods
	//**********************************************************************************************

	private void registerUpdateReceiver( final boolean isRegistration ) {
		if( isRegistration == true ) {
			final IntentFilter filter = new IntentFilter( "com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA" );

			updateReceiver = new CleanDataUpdateReceiver( this );
			BroadcastManager.getInstance( this ).registerReceiver( updateReceiver, filter );
		} else {
			// The null check and reset make a second unregister call do nothing.
			if( updateReceiver != null ) {
				BroadcastManager.getInstance( this ).unregisterReceiver( updateReceiver );
				updateReceiver = null;
			}
		}
	}

}
