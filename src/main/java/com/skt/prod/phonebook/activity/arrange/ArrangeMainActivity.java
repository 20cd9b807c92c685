/*
 * Entry screen for the arrange functions: list rows 0, 1 and 2 stand for duplicate, similar and
 * needless, and the parallel arrays below, getListCount and openArrangeActivity all use that same
 * position. On create it stops with a dialog if any sync is running; otherwise it starts loading
 * the clean contacts data, builds the list and registers for the clean-data update broadcast. On
 * resume it refreshes the list, hooks itself up as the migration listener when a migration is
 * needed, and restarts the loading-dots runnable on the handler; on pause it removes that
 * runnable. While a migration runs, the clean data load is cancelled behind a progress dialog and
 * started again when the migration ends.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.DataMigrationManager;
import com.skt.prod.phonebook.business.MigrationListener;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;

/**
 * Parent activity for 'Arrange' functions.<br>
 * This activity shows an entry for each function ("Arrange duplicated", "Arrange similar" and "Arrange needless").
 */
public class ArrangeMainActivity extends ArrangeBaseActivity implements MigrationListener {

	private static String emptyValue = "";

	private MainUpdateReceiver updateReceiver;
	private boolean movingFromTphone;
	
	ArrayList< String > subtitles;

	LayoutInflater layoutInflater;

	CleanContactsManager cleanContactsManager;

	MainListAdapter adapter;

	AccountPreferences preferences;

	/**
	 * The arrays below are indexed by list position and all list the rows in the same order, so
	 * adding or reordering a row means changing every one of them.
	 */
	final int buttonImages[] = new int[] {
		R.drawable.clean_btn_img_02,	// arrange_main_duplicate
		R.drawable.clean_btn_img_03,	// arrange_main_similar
		R.drawable.clean_btn_img_04,	// arrange_main_needless
	};
	final int descriptionIds[] = new int[] {
		R.plurals.arrange_main_duplicate_desc,	// arrange_main_duplicate
		R.plurals.arrange_main_similar_desc,	// arrange_main_similar
		R.plurals.arrange_main_needless_desc,	// arrange_main_needless
	};

	/**
	 * The first row gets 17.0 above it and the last row gets 17.0 below it; rows in between get
	 * 8.5 above and nothing below.
	 */
	final float marginTops[] = new float[] {
		17.0f,	// arrange_main_duplicate
		8.5f,	// arrange_main_similar
		8.5f,	// arrange_main_needless
	};
	final float marginBottoms[] = new float[] {
		0.0f,	// arrange_main_duplicate
		0.0f,	// arrange_main_similar
		17.0f,	// arrange_main_needless
	};

	final Class<?> targetActivities[] = new Class<?>[] {
		ArrangeDuplicateActivity.class,
		ArrangeSimilerActivity.class,
		ArrangeNeedlessActivity.class,
	};

	private final int animationDelay = 4;
	private final int animationPeriod = 800;
	/**
	 * Holds zero to three dots; dotIndex picks one of them and resetDotIndex sets it back to 0.
	 */
	final String[] loadingDots = new String[] {"",".","..","..."};
	int dotIndex=0;
	Handler handler = new Handler();
	/**
	 * Posted on handler in onResume and removed by stopDotAnimation.
	 */
	Runnable dotAnimator = new MainRefreshRunnable( this );
	
	//**********************************************************************************************
	// Static Methods
	//**********************************************************************************************

	/**
	 * Opens the arrange activity at the given position when it has data and no load or full sync is running.
	 */
	static void openArrangeActivity( final ArrangeMainActivity activity, final int position ) {
		// The conditions are checked in order and stop at the first one that fails, so the
		// full-sync dialog only shows when the row has groups and no load task is running or on
		// standby. Example: a similar row (position 1) with 0 groups does nothing and shows no
		// dialog. cleanContactsManager is only set in onCreate.
		if( activity.cleanContactsManager.getGroupCount( position ) > 0
		 && !CleanContactsManager.getInstance().isRunningOrStandbyLoadCleanDataTask()
		 && !SyncStateHelper.showDialogIfFullSyncIsDoing( activity ) ) {
			activity.startActivity( new Intent( TpdApplication.getInstance().getApplicationContext(), activity.targetActivities[ position ] ) );
		}
	}

	/**
	 * Reads the counts the sub-activities store when they open (duplicate stores its count for 0,
	 * needless for 2); any other position gives 0.
	 */
	static int getListCount( final ArrangeMainActivity activity, final int position ) {
		int count = 0;
		switch( position ) {
			case 0:
				count = activity.preferences.getCleanContactDuplicateListCount();
				break;
			case 1:
				count = activity.preferences.getCleanContactSimilarListCount();
				break;
			case 2:
				count = activity.preferences.getCleanContactNeedlessListCount();
				break;
			default:
				break;
		}
		return count;
	}

	/**
	 * Sets the index back to the first, empty entry of loadingDots and returns that index.
	 */
	static int resetDotIndex( final ArrangeMainActivity activity ) {
		activity.dotIndex = 0;
		return 0;
	}

	public static void invokeActivity( final Activity activity ) {
		// Open the activity only when no sync is in progress.
		if( !SyncStateHelper.showDialogIfAnySyncIsDoing( activity ) ) {
			final Intent loadLogsActivityIntent = new Intent( TpdApplication.getInstance().getApplicationContext(), ArrangeMainActivity.class );
	        // With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top of the task gets the
	        // intent instead of a second copy being created.
	        loadLogsActivityIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
	        activity.startActivity( loadLogsActivityIntent );
		}
	}

	@Override
	protected void onCreateAfterPermission( final Bundle savedInstanceState ) {
		super.onCreateAfterPermission( savedInstanceState );

		// When a sync is running the method returns before setContentView, so adapter,
		// cleanContactsManager, preferences and updateReceiver stay null. The null checks in
		// onResume and in the unregister path rely on this.
		if( SyncStateHelper.showDialogIfAnySyncIsDoing( this, new MainDismissListener( this ) ) ) {
			return;
		}

		movingFromTphone = getIntent().getBooleanExtra( "MOVING_FROM_TPHONE", false );

		// Start loading clean contacts data.
		CleanContactsManager.getInstance().startCleanContactsLoadTask( true );
		setContentView( R.layout.arrange_main );

		final CommonTopMenu topMenu = (CommonTopMenu)findViewById( R.id.commonTopMenu );
		// Initialize observing clicking close button.
		if( topMenu != null ) {
			topMenu.setLeftButtonListener( new MainCancelClickListener( this ) );
		}

		layoutInflater = getLayoutInflater();

		subtitles = new ArrayList< String >();

		subtitles.add( getResources().getString( R.string.arrange_main_duplicate_sub ) );
		subtitles.add( getResources().getString( R.string.arrange_main_similar_sub ) );
		// Coming from the T phone intent, the needless subtitle is left out, so subtitles holds
		// two entries instead of three.
		if( movingFromTphone == false ) {
			subtitles.add( getResources().getString( R.string.arrange_main_needless_sub ) );
		}

		final ListView listView = (ListView)findViewById( R.id.listMain );
		
		// Set over scroll mode for motorola models
		PhoneBookUtils.setOverscrollForMotorolaListView( listView );

		adapter = new MainListAdapter( this );
		listView.setAdapter( adapter );

		listView.setOnItemClickListener( new MainItemClickListener( this ) );

		// Set after the click listener is attached; openArrangeActivity and getListCount both read
		// these two fields.
		cleanContactsManager = CleanContactsManager.getInstance();
		preferences = AccountPreferences.getInstance();

		registerUpdateReceiver( true );

		return;
	}

	@Override
	protected final void onResumeAfterPermission() {
		super.onResumeAfterPermission();

		// Refreshes the rows so counts stored by a sub-activity opened in the meantime are picked
		// up; adapter is null if onCreate returned early.
		if( adapter != null ) {
			adapter.notifyDataSetChanged();
		}

		// Check the migration while it is still needed.
		final DataMigrationManager manager = DataMigrationManager.getInstance();
        
		if( manager.isNeedMigration() == true ) {
			// Set this activity as migration callback.
			manager.setListener( this );
			// check migration state.
			manager.checkUpdateMigration( this );
		}		
		
		// Removing before posting means the runnable is never queued twice, even after several
		// resumes.
		stopDotAnimation();
		if( handler != null ) {
			handler.post( dotAnimator );
		}
	}

	@Override
	protected void onPauseAfterPermission() {
		// Removed before super so no dot update runs while paused.
		stopDotAnimation();
		super.onPauseAfterPermission();
	}

	@Override
	protected void onDestroyAfterPermission() {
		// Runs even when onCreate returned early, since it does not depend on any field set there.
		RefreshScheduler.getInstance().reloadContactAndGroupList();
		super.onDestroyAfterPermission();

		adapter = null;

		registerUpdateReceiver( false );
		
		DeviceInfo.getInstance().launchSystemGC();
	}

	@Override
	public void onBackPressed() {

		// Cancels a running or standby clean data load before the activity finishes.
		CleanContactsManager.getInstance().cancelIfLoadCleanDataTaskRunningOrStandby( this, true );

		super.onBackPressed();
	}

	//**********************************************************************************************
	// Interface Methods : MigrationListener
	//**********************************************************************************************

	@Override
	public void onApplicationUpdateStart() {
		// Cancel the clean task if running
		CleanContactsManager.getInstance().cancel();
		// The clean task is cancelled first so it does not run alongside the migration.
		showProgressDialog( getString( R.string.application_update_progress ), true, true, new MainCancelListener( this ) );
	}

	@Override
	public void onApplicationUpdateEnd( final int result ) {

		// Only if the activity is still alive: hides the dialog and restarts the load with the
		// same argument onCreate uses.
		if( isFinishing() == false ) {
			hideProgressDialog();
			// Start Load Clean task after migration process ends
			CleanContactsManager.getInstance().startCleanContactsLoadTask( true );
		}

	}

	@Override
	public void onApplicationUpdateProgress( final Integer ... progresses ) {
	}

	//**********************************************************************************************
	// Private Methods
	//**********************************************************************************************

	private void registerUpdateReceiver( final boolean isRegistration ) {
		if( isRegistration == true ) {
			// A new receiver is created on each registration; the unregister branch below sets it
			// back to null.
			updateReceiver = new MainUpdateReceiver( this );

			final IntentFilter filter = new IntentFilter();
			filter.addAction( "com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA" );

			BroadcastManager.getInstance( this ).registerReceiver( updateReceiver, filter );
		} else {
			if( updateReceiver != null ) {
				BroadcastManager.getInstance( this ).unregisterReceiver( updateReceiver );
				updateReceiver = null;
			}
		}
	}

	/**
	 * Stops the pending loading dots animation.
	 */
	private void stopDotAnimation() {
		if( handler != null ) handler.removeCallbacks( dotAnimator );
	}
}
