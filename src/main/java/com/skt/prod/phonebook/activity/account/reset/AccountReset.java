package com.skt.prod.phonebook.activity.account.reset;

import android.content.Intent;

import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.CacheClearer;
import com.skt.prod.phonebook.business.NotificationHelper;
import com.skt.prod.phonebook.common.FolderPaths;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.schema.ContactCacheDatabase;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.ImageFileHelper;

/**
 * Handles Phonebook account reset processes.
 */
public final class AccountReset {

	/**
	 * Read without a lock by isProcessing; every write goes through the synchronized
	 * setProcessing.
	 */
	private static volatile boolean processing = false;
	private static String emptyString = "";

	/**
	 * Stops the server sync and runs account reset.
	 * @param deleteTBackupOnReset : passed on to the account destruction
	 */
	public final void run( final boolean deleteTBackupOnReset ) {
		// Stop the server sync process.
		ServerSyncManager2.getInstance().stopAllSync();
		// Both server sync paths are told to stop before the reset; the finally block of
		// performReset clears both stop flags again. Unlike startResetProcess, this path does not
		// check or set the processing flag.
		ServerSyncManager.getInstance().stopAllSyncAfterProcessingResult();

		// Perform reset procedure.
		performReset( deleteTBackupOnReset );
	}
	
	/**
	 * Runs account reset unless one is already in progress.
	 * @param deleteTBackupOnReset : passed on to the account destruction
	 */
	public static void startResetProcess( final boolean deleteTBackupOnReset ){
		// A reset is already flagged as running, so this call does nothing.
		if( setProcessing( true ) == false ) {
			return;
		}

		// Perform reset procedure.
		performReset( deleteTBackupOnReset );
	}
	
	/**
	 * Performs account reset.
	 * @param deleteTBackupOnReset : passed on to the account destruction
	 */
	private static void performReset( final boolean deleteTBackupOnReset ) {
		try{
		    // clear my name filled state
		    ProfileDao.clearMyProfileNameFilled();
		    
			// Destroy Phonebook account.
			TpdApplication.getInstance().setStartResetProgress( true );
			// Blocking comes before the running check, so no new OEM sync can start between the
			// check and destroyAccount; the block is lifted in finally.
			OemSyncManager.getInstance().setOemSyncBlock( true );
			if (OemSyncManager.getInstance().isRunningSync() == true) {
				OemSyncManager.getInstance().stopOemSync();
			}
			TAccountHelper.destroyAccount( deleteTBackupOnReset );

			// Notify the Phonebook account status change.
			final Intent i = new Intent( "com.skt.prod.phonebook.TCONTACT_STATUS_CHANGED" );
			i.putExtra( "STATUS_EXTRA", 2 );

			TpdApplication.getInstance().sendBroadcast( i );

			// Drop the database.

			try {
			    // If the first drop throws, the second is not attempted; either way the failure is
			    // ignored and the reset continues.
			    PhonebookDatabaseHelper.getInstance().dropDatabase();
                ContactCacheDatabase.getInstance().dropDatabase();
            } catch ( final Exception ex ) {
            }
            
            // Reopens the helper's database right after the drop.
            PhonebookDatabaseHelper.getInstance().getWritableDatabase();

			// Clear cache.
			CacheClearer.getInstance().clearCache();

			// Clear image cache.
			PhotoLoader2.getInstance().clearAll();

			// Empties the external root folder, then recreates the folders the app expects to
			// exist.
			ImageFileHelper.deleteAllFilesInDirectory( FolderPaths.EXTERNAL_ROOT_FOLDER_PATH );
			ImageFileHelper.createSystemFolderIfNotExist();

			// Initiate the Phonebook account.
			TAccountHelper.setCurrentAccount( TAccountHelper.getTAccount() );
			AppLaunchStateManager.getInstance().resetOEMDelCount();
			
			// Clear OAuth
			OAuthManager.logoutAllOAuth();
		} catch( final Exception ex ) {
			
		} finally {
			// Finalize reset.
			AccountPreferences.getInstance().fullResetPreferences();
			// Runs whether or not any step above threw, so preferences, badge, encryption and sync
			// flags are always reset.
			AuthResetManager.getInstance().clearResetAuthInfoPendingByServerSync();
			NotificationHelper.getInstance().setAppIconBadgeCount( 0 );
			TpdApplication.getInstance().resetEncryption();
			ServerSyncManager2.getInstance().setStopServerSync( false );
			ServerSyncManager.getInstance().setStopServerSyncAfterProcessingResult( false );
			OemSyncManager.getInstance().setOemSyncBlock( false );
			// The reset-in-progress flag is cleared last, after every other flag is restored.
			TpdApplication.getInstance().setStartResetProgress( false );
		}
	}

	//**********************************************************************************************
	// Getters / Setters
	//**********************************************************************************************

	public static boolean isProcessing() {
		return processing;
	}

	/**
	 * Only a request to set true while already true is refused. Setting false is always accepted
	 * and returns true.
	 */
	public synchronized static boolean setProcessing( final boolean processing ) {
		if( processing == true
		 && AccountReset.processing == true ) {
			return false;
		} else {
			AccountReset.processing = processing;
			return true;
		}
	}

}
