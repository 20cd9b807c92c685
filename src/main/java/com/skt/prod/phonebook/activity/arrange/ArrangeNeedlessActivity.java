/*
 * Shows the needless contact groups (group set 2: no name, no phone, no e-mail) as an expanded
 * list with a select-all header and hide, show and delete buttons held by the ArrangeAction enum.
 * The selection lives in selectedContacts, keyed by raw contact id, and refreshActionButtons turns
 * the buttons on only while it is non-empty. executeNeedlessProcess groups the selected raw
 * contact ids by account and starts one NeedlessCleanTask; the task is kept in loadProfilesTask,
 * and no new task starts until clearProcessTask empties that field. For deletion,
 * getConnectedProfileIds finds profiles linked to the selected phone numbers,
 * showDeleteContactsDialog can add a profile checkbox, and deleteConnectedProfiles removes
 * profiles on the server, then locally, then patches sync.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.utils.StringUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PhonebookBusiness;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.cleancontacts.model.AccountWithDataSet;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;
import com.skt.prod.phonebook.database.profile.ProfileQueries;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.api.profile.DestroyProfileConnectionsRequest;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "Arrange needless" activity.<br>
 * This activity displays needless contacts (no name, no phone number, no e-mail address) and lets the user hide, show or delete them. 
 */
public class ArrangeNeedlessActivity extends ArrangeBaseActivity {

	private static String emptyValue = "";

	ExpandableListView listView;
	DuplicateGroupAdapter adapter;
	CheckBox selectAllCheckBox;
    private LinearLayout headerContainer;
	/**
	 * Clone of group set 2, taken in onCreate.
	 */
	ArrayList< CleanContactGroup > cleanGroups;

	HashMap< Account, Drawable > accountIcons = null;
	/**
	 * Keyed by raw contact id, so a contact that appears in several groups, such as one with
	 * neither name nor phone, is selected at most once.
	 */
	HashMap< Long, CleanContact > selectedContacts = new HashMap< Long, CleanContact >();
	private BroadcastReceiver updateReceiver = null;

	/**
	 * Non-null while a clean task is in progress; executeNeedlessProcess does nothing until
	 * clearProcessTask sets it back to null.
	 */
	SafeAsyncTask< Object, Void, Boolean > loadProfilesTask = null;
	SafeAsyncTask< Void, Void, Void > syncTask = null;

	/**
	 * Label ids for groups and their children, both in the order no name, no phone, no e-mail.
	 */
	final int[] groupNameIds = new int[] {
		R.string.needless_group_noname,
		R.string.needless_group_nophone,
		R.string.needless_group_noemail,
	};
	final int[] childNameIds = new int[] {
		R.string.needless_child_noname,
		R.string.needless_child_nophone,
		R.string.needless_child_noemail,
	};

	/**
	 * Set when the delete dialog includes the profile checkbox; cleared by resetPendingProfiles.
	 */
	boolean showingConnectedDialog = false;
	/**
	 * hasPendingProfileIds treats null and empty the same.
	 */
	ArrayList< Long > pendingProfileIds = null;

	/**
	 * Groups the selected raw contact ids by account and runs the given action on them,
	 * unless a task is already running.
	 */
	static void executeNeedlessProcess( final ArrangeNeedlessActivity activity, final ArrangeAction action ) {
		// Reads the field once; if a task is already stored, the whole method does nothing.
		final SafeAsyncTask< Object, Void, Boolean > runningTask = activity.loadProfilesTask;
		try {
			if( runningTask == null ) {
				// Example: contacts with ids 5 and 7 in account X and 9 in account Y give {X: [5,
				// 7], Y: [9]}. The first contact for an account creates its list and continues;
				// later ones are appended unless the id is already there.
				final HashMap< AccountWithDataSet, ArrayList< Long > > accountContacts = new HashMap< AccountWithDataSet, ArrayList< Long > >();
				for( final CleanContact contact : activity.selectedContacts.values() ) {
					if( !accountContacts.containsKey( contact.getAccount() ) ) {
						final ArrayList< Long > rawContactIds = new ArrayList< Long >();
						rawContactIds.add( Long.valueOf( contact.getRawContactId() ) );
						accountContacts.put( contact.getAccount(), rawContactIds );
						continue;
					}
					final ArrayList< Long > rawContactIds = accountContacts.get( contact.getAccount() );
					if( !rawContactIds.contains( contact.getRawContactId() ) ) {
						rawContactIds.add( Long.valueOf( contact.getRawContactId() ) );
					}
				}
				// With an empty selection the map stays empty, no task starts and loadProfilesTask
				// stays null. An exception is swallowed and leaves the field unchanged.
				if( accountContacts.size() > 0 ) {
					activity.loadProfilesTask = new NeedlessCleanTask( activity, accountContacts ).executeTask( action );
				}
			}
		} catch( final Exception ex ) {
		}
	}

	/**
	 * Deletes the given profiles on the server, then locally, and applies the server change log.
	 */
	static void deleteConnectedProfiles( final ArrayList profileIds ) {
		// The request runs through sync() and its result code decides what happens next.
		final ApiResponse response = new DestroyProfileConnectionsRequest( profileIds ).sync();
		// Delete locally on result code 0 or 10013.
		if( response.mResultCode == 0 || response.mResultCode == 10013 ) {
			try {
				new ProfileQueries().deleteProfileList( profileIds );
			} catch( final Exception ex ) {
			}
		}
		try {
			// Runs whatever the result code was; if the body lacks the key or is missing, the
			// exception is swallowed and no patch is applied.
			final long lastChangeLogId = response.mResultBody.getLong( "LAST_CHANGE_LOG_ID" );
			ServerSyncManager2.getInstance().syncPatch( lastChangeLogId );
		} catch( final Exception ex ) {
		}
	}

	static void clearSelection( final ArrangeNeedlessActivity activity ) {
		// Unchecks the header box and empties the selection; the caller has to refresh the buttons
		// itself.
		activity.selectAllCheckBox.setChecked( false );
		activity.selectedContacts.clear();
	}

	static void selectAll( final ArrangeNeedlessActivity activity ) {
		// Clearing first means the selection ends up as exactly every contact in every group, with
		// contacts shared by several groups added once.
		activity.selectedContacts.clear();
		activity.selectAllCheckBox.setChecked( true );
		for( final CleanContactGroup group : activity.cleanGroups ) {
			for( int i = 0; i < group.size(); i++ ) {
				final CleanContact contact = group.getCleanContactData( i );
				if( !activity.selectedContacts.containsKey( contact.getRawContactId() ) ) {
					activity.selectedContacts.put( contact.getRawContactId(), contact );
				}
			}
		}
	}

	/**
	 * Returns the ids of profiles connected to the phone numbers of the selected contacts.
	 */
	static ArrayList getConnectedProfileIds( final ArrangeNeedlessActivity activity ) {
		// Empty numbers are skipped and repeats are dropped, so two contacts with the same number
		// add it once.
		final ArrayList< String > phoneNumbers = new ArrayList< String >();
		for( final CleanContact contact : activity.selectedContacts.values() ) {
			final String phoneNumber = contact.getRepresentNormalPhone();
			if( !StringUtils.isEmpty( phoneNumber ) && !phoneNumbers.contains( phoneNumber ) ) {
				phoneNumbers.add( contact.getRepresentNormalPhone() );
			}
		}
		return PhonebookBusiness.getInstance().getConnectedProfileIdsByPhoneNumbers( phoneNumbers );
	}

	static boolean hasPendingProfileIds( final ArrangeNeedlessActivity activity ) {
		return activity.pendingProfileIds != null && activity.pendingProfileIds.size() > 0;
	}

	static void resetPendingProfiles( final ArrangeNeedlessActivity activity ) {
		// Empties the list in place instead of setting the field to null, and always clears the
		// dialog flag.
		if( activity.pendingProfileIds != null ) {
			activity.pendingProfileIds.clear();
		}
		activity.showingConnectedDialog = false;
	}

	static SafeAsyncTask clearProcessTask( final ArrangeNeedlessActivity activity ) {
		// Freeing the field lets the next executeNeedlessProcess call start a task; the return
		// value is always null.
		activity.loadProfilesTask = null;
		return null;
	}

	@Override
	protected void onCreateAfterPermission( final Bundle savedInstanceState ) {
		super.onCreateAfterPermission( savedInstanceState );

		setContentView( R.layout.arrange_needless );

		cleanGroups = CleanContactsManager.getInstance().getGroupCloneData( 2 );
		// Count for index 2, the value ArrangeMainActivity.getListCount reads back for its
		// needless row.
		AccountPreferences.getInstance().setCleanContactNeedlessListCount( CleanContactsManager.getInstance().getGroupCount( 2 ) );

		accountIcons = new HashMap< Account, Drawable >();

		// initViews creates the adapter, so it must run before loadAccountIconsAsync uses it.
		initViews();
		loadAccountIconsAsync(accountIcons, adapter);

		registerUpdateReceiver( true );
	}

	@Override
	protected void onDestroyAfterPermission() {
		super.onDestroyAfterPermission();
		registerUpdateReceiver( false );
	}

	/*
	 * ========================================================================
	 * start private methods
	 * ========================================================================
	 */

	/**
	 * Initializes view components and variable.
	 */
	private void initViews() {
		final CommonTopMenu topMenu = (CommonTopMenu)findViewById( R.id.commonTopMenu );

		// Initialize observing clicking close button.
		if( topMenu != null ) {
			topMenu.setLeftButtonListener( new NeedlessFinishClickListener( this ) );
		}

		// Set an adapter to the listview.
        listView = (ExpandableListView)findViewById( R.id.listMain );
        
		// Set over scroll mode for motorola models
		PhoneBookUtils.setOverscrollForMotorolaListView( listView );

		adapter = new DuplicateGroupAdapter( this );

		// Add header for taking select all action.
        final View needlessHeader = getLayoutInflater().inflate( R.layout.arrange_needless_header_item, null );
        // Added before setAdapter, which ListView requires for header views on older Android
        // releases.
        listView.addHeaderView( needlessHeader );

        listView.setAdapter( adapter );

		listView.setDividerHeight( 0 );
		// Header views are not groups, so this loop only opens the adapter's groups.
		for( int i = 0; i < adapter.getGroupCount(); i++ ) {
			listView.expandGroup( i );
		}

		listView.setOnGroupClickListener( new NeedlessGroupClickListener( this ) );

		selectAllCheckBox = (CheckBox)needlessHeader.findViewById( R.id.header_item_checkbox );
		((TextView)needlessHeader.findViewById( R.id.header_item_text )).setText( R.string.needless_check_all );
		headerContainer = (LinearLayout)needlessHeader.findViewById(R.id.header_item_container);
	    // Clicks anywhere in the header row, not only on the checkbox, go to the toggle listener.
	    headerContainer.setOnClickListener( new NeedlessToggleClickListener( this ) );
	    
        // The enum constants are shared by the whole process, so each new activity instance binds
        // them to its own buttons, icons and texts before the listeners below are attached.
        ArrangeAction.HIDE.setLayout( findViewById( R.id.btnHide ) );
        ArrangeAction.SHOW.setLayout( findViewById( R.id.btnShow ) );
        ArrangeAction.DEL.setLayout( findViewById( R.id.btnDel ) );

        ArrangeAction.HIDE.setIcon( findViewById( R.id.ctHideIcon ) );
        ArrangeAction.HIDE.setText( findViewById( R.id.ctHideText ) );
        ArrangeAction.SHOW.setIcon( findViewById( R.id.ctShowIcon ) );
        ArrangeAction.SHOW.setText( findViewById( R.id.ctShowText ) );
        ArrangeAction.DEL.setIcon( findViewById( R.id.ctDelIcon ) );
        ArrangeAction.DEL.setText( findViewById( R.id.ctDelText ) );

        ArrangeAction.HIDE.layout.setOnClickListener( new NeedlessHideClickListener( this ) );
        ArrangeAction.SHOW.layout.setOnClickListener( new NeedlessShowClickListener( this ) );
        ArrangeAction.DEL.layout.setOnClickListener( new NeedlessExecuteClickListener( this ) );

		// Nothing is selected at this point, so all three actions start disabled.
		refreshActionButtons();
	}

	/**
	 * Show deleting needless contacts confirmation dialog.
	 * @param showProfileCheck : Whether the dialog should include check for deleting profile or not.
	 */
	public void showDeleteContactsDialog( final boolean showProfileCheck ) {
		// The plural form and the number shown both come from the selection size; for example, 3
		// selected contacts use the plural form for 3 and show "3".
		final String message = getResources().getQuantityString( R.plurals.arrange_needless_delete_dialog_message, selectedContacts.size(), selectedContacts.size() );

		// Create dialog.
		final CommonDialogBuilder builder = new CommonDialogBuilder( this );
		builder.setDialogType( 100 );
		builder.setTitle( R.string.profile_more_delete );
		builder.setMessage( message );
		builder.setPositiveButton( getString( R.string.yes ), new DeleteConfirmListener( this ) );
		builder.setNegativeButton( getString( R.string.no ), null );
		builder.setAnimationEnabled( false );

		// The profile variant marks the dialog as showing and adds a footer checkbox that starts
		// selected; its clicks go to SelectAllClickListener along with the checkbox view.
		if( showProfileCheck == true ) {
			showingConnectedDialog = true;

			final View checkBoxLayout = builder.setFooterView( R.layout.multicheck_profile_disconnect );
			final View checkbox = checkBoxLayout.findViewById( R.id.delete_check_box );
			checkbox.setSelected( true );
			checkbox.setOnClickListener( new SelectAllClickListener( this, checkbox ) );
			builder.setMessageSub( R.string.user_delete_confirm_for_profile_connected );
			builder.setMessageSubTextSize( getResources().getInteger( R.integer.delete_dialog_message_sub_text_size_dp ) );
		}

		// Show dialog.
		final MessageDialog dialog = builder.create();
		dialog.setCancelable( true );
		dialog.show();
	}
	
	private void registerUpdateReceiver( final boolean isRegistration ) {
		if( isRegistration ) {
			final IntentFilter filter = new IntentFilter( "com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA" );

			updateReceiver = new UpdateReceiver( this );
			BroadcastManager.getInstance( this ).registerReceiver( updateReceiver, filter );
		} else {
			if( updateReceiver != null ) {
				BroadcastManager.getInstance( this ).unregisterReceiver( updateReceiver );
				updateReceiver = null;
			}
		}
	}

	/**
	 * Refreshes the list and enables the action buttons only while contacts are selected.
	 */
	final void refreshActionButtons() {
		// Redraws the rows so their check state matches selectedContacts.
		if( adapter != null ) {
			adapter.notifyDataSetChanged();
		}

		// Every action gets the same state: enabled when at least one contact is selected,
		// disabled otherwise.
		for( final ArrangeAction action : ArrangeAction.values() ) {
			action.setAvailable( selectedContacts.size() != 0 );
		}
	}

}
