/*
 * Runs the version-based migration steps and reports start, progress and end through the manager's
 * listener. doInBackground tests the stored old client version against thirteen thresholds to pick
 * the first step and count the steps. It then runs the steps in a switch whose cases fall through,
 * saving each step's threshold as the old version once that step succeeds. A failed step returns
 * false at once, so the stored version stays at the last finished step's threshold, and the next
 * run reads that as its start. onPostExecute stores the current version on success, reports the
 * result and clears the manager's running flag.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.activity.main.CleanContactsToastReserver;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.database.profile.CalendarEventSync;
import com.skt.prod.phonebook.database.profile.FullSyncTask;
import com.skt.prod.phonebook.database.profile.GroupSyncHandler;
import com.skt.prod.phonebook.database.profile.ProfileDao;

final class MigrationTask extends SafeAsyncTask {
	final DataMigrationManager migration;
	/**
	 * Case number of the first step to run. It stays 0 when no threshold applies, and 0 matches no
	 * case.
	 */
	private int startStep = 0;

	MigrationTask(DataMigrationManager migration) {
		this.migration = migration;
	}

	/**
	 * Starts at 1 and gains one for each pending step, so the report after the switch fills the
	 * last 100-point unit.
	 */
	private int totalStep = 1;
	/**
	 * Index of the step now running, passed to each step and listener as its progress slot.
	 */
	private int currentStep = 0;

	@Override
	protected final Object doInBackground(Object[] params) {
		String oldVersion = AccountPreferences.getInstance().getOldClientVersion();
		int oldMajorVersion = AppVersion.intFromVersionString(oldVersion);

		// These checks are independent and run from the newest threshold down. The last one that
		// passes sets startStep, and every one that passes adds a step. For example, if only the
		// 1.8.7, 1.8.4 and 1.8.0 checks pass, startStep ends at 11 and totalStep at 4.
		if (oldMajorVersion < AppVersion.intFromVersionString("1.8.7")) {
			this.startStep = 13;
			this.totalStep += 1;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.8.4")) {
			this.startStep = 12;
			this.totalStep += 1;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.8.0")) {
			this.startStep = 11;
			this.totalStep += 1;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.7.2")) {
			this.startStep = 10;
			this.totalStep += 1;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.7.1")) {
			this.startStep = 9;
			this.totalStep += 1;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.7.0")) {
			this.startStep = 8;
			this.totalStep += 1;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.6.6")) {
			this.startStep = 7;
			this.totalStep += 1;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.6.0")) {
			this.startStep = 6;
			this.totalStep += 1;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.5.0")) {
			this.startStep = 5;
			this.totalStep += 1;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.4.2")) {
			this.startStep = 4;
			++this.totalStep;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.3.0")) {
			this.startStep = 3;
			++this.totalStep;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.2.1")) {
			this.startStep = 2;
			++this.totalStep;
		}

		if (oldMajorVersion < AppVersion.intFromVersionString("1.1.0")) {
			this.startStep = 1;
			++this.totalStep;
		}

		boolean done = false;
		// Each step falls through to the next so every pending migration runs in order
		switch (this.startStep) {
		// Needs all four lunar and calendar passes to succeed, and reports this step's progress
		// only then; the two listeners split the slot into 0 to 20 and 20 to 70.
		case 1:
			boolean lunarFieldDone = ProfileDao.migrateEventDataForLunarField();

			FullSyncTask migrator = new FullSyncTask();
			boolean lunarDataDone = migrator.migrateEventDataForLunarField(new LunarFieldProgressListener(this.migration, this.currentStep, this.totalStep));

			boolean lunarFixDone = migrator.migrateEventDataForFixingLunar(new LunarFixProgressListener(this.migration, this.currentStep, this.totalStep));

			boolean contactEventsDone = CalendarEventSync.addAllContactEvents();
			done = lunarFieldDone && lunarDataDone && lunarFixDone && contactEventsDone;
			if (done) {
				if (this.migration.listener != null) {
					this.migration.listener.onApplicationUpdateProgress(100 + this.currentStep * 100, this.totalStep * 100);
				}
			}

			if (!done) {
				return false;
			}
			AccountPreferences.getInstance().setOldClientVersion("1.1.0");
			++this.currentStep;
		// Progress is reported even when the family-name migration fails, before the early return.
		case 2:
			FullSyncTask migrator2 = new FullSyncTask();
			done = migrator2.migrateFamilyNameGivenNameField(TAccountHelper.getTAccount(), new FamilyNameProgressListener(this.migration, this.currentStep, this.totalStep));
			if (this.migration.listener != null) {
				this.migration.listener.onApplicationUpdateProgress(100 + this.currentStep * 100, this.totalStep * 100);
			}

			if (!done) {
				return false;
			}
			AccountPreferences.getInstance().setOldClientVersion("1.2.1");
			++this.currentStep;
		// Does no migration work and reports no progress; it only moves the stored version
		// forward.
		case 3:
			AccountPreferences.getInstance().setOldClientVersion("1.3.0");
			++this.currentStep;
		case 4:
			// Only clears the address migration flag, so this step cannot fail.
			AccountPreferences.getInstance().setAddressMigrationDone(false);
			if (this.migration.listener != null) {
				this.migration.listener.onApplicationUpdateProgress(100 + this.currentStep * 100, this.totalStep * 100);
			}
			AccountPreferences.getInstance().setOldClientVersion("1.4.2");
			++this.currentStep;
		case 5:
			done = this.migration.migrateNotificationLogs(this.currentStep, this.totalStep);
			if (!done) {
				return false;
			}
			AccountPreferences.getInstance().setOldClientVersion("1.5.0");
			++this.currentStep;
		case 6:
			FullSyncTask migratorFavorite = new FullSyncTask();
			done = migratorFavorite.migrateFavoriteField(TAccountHelper.getCurrentAccount(), new FavoriteProgressListener(this.migration, this.currentStep, this.totalStep));
			// Runs whether or not the favorite migration succeeded, and its own result is not
			// checked.
			migratorFavorite.migrateBefore150DeleteRoute();
			if (this.migration.listener != null) {
				this.migration.listener.onApplicationUpdateProgress(100 + this.currentStep * 100, this.totalStep * 100);
			}
			if (!done) {
				return false;
			}
			AccountPreferences.getInstance().setOldClientVersion("1.6.0");
			++this.currentStep;
		case 7:
			StatManager.getInstance().sendAddInfo_ExchangeSettingLog();
			if (this.migration.listener != null) {
				this.migration.listener.onApplicationUpdateProgress(100 + this.currentStep * 100, this.totalStep * 100);
			}
			AccountPreferences.getInstance().setOldClientVersion("1.6.6");
			++this.currentStep;
		case 8:
			// Marks every group dirty and sets the launched-sync-complete value to 2; this step
			// has no failure path.
			GroupSyncHandler groupSyncHandler = new GroupSyncHandler();
			groupSyncHandler.setDirtyAllGroup();

			AccountPreferences.getInstance().setLaunchedSyncCompleteActivity(2);
			CleanContactsToastReserver.reserveCleanContactsToastIfGetAllDataCompleted(TpdApplication.getInstance().getApplicationContext());
			if (this.migration.listener != null) {
				this.migration.listener.onApplicationUpdateProgress(100 + this.currentStep * 100, this.totalStep * 100);
			}
			AccountPreferences.getInstance().setOldClientVersion("1.7.0");
			++this.currentStep;
		case 9:
			// Fails when the login id sync returns a code other than 0 or 11009, or throws.
			done = this.migration.syncLoginAccount(this.currentStep, this.totalStep);
			if (!done) {
				return false;
			}
			AccountPreferences.getInstance().setOldClientVersion("1.7.1");
			++this.currentStep;
		case 10:
			done = this.migration.removeIncompleteLifeKeys(this.currentStep, this.totalStep);
			if (!done) {
				return false;
			}
			AccountPreferences.getInstance().setOldClientVersion("1.7.2");
			++this.currentStep;
		case 11:
			done = this.migration.cleanupLegacyData(this.currentStep, this.totalStep);
			if (!done) {
				return false;
			}
			AccountPreferences.getInstance().setOldClientVersion("1.8.0");
			++this.currentStep;
		case 12:
			done = this.migration.resetPhotoSyncFlags(this.currentStep, this.totalStep);
			if (!done) {
				return false;
			}
			AccountPreferences.getInstance().setOldClientVersion("1.8.4");
			++this.currentStep;

		case 13:
			// createTContactsAccount always returns true, so this check never stops the task.
			done = this.migration.createTContactsAccount(this.currentStep, this.totalStep);
			if (!done) {
				return false;
			}
			AccountPreferences.getInstance().setOldClientVersion("1.8.7");
			++this.currentStep;
		}

		// In the example above, steps 11, 12 and 13 report 100, 200 and 300, and this line reports
		// 400 of 400. With no pending step it reports 100 of 100.
		if (this.migration.listener != null) {
			this.migration.listener.onApplicationUpdateProgress(100 + this.currentStep * 100, this.totalStep * 100);
		}

		done = true;

		return done;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// On success, the stored old version becomes the current app version, replacing the last
		// threshold the steps wrote.
		if (((Boolean) result).booleanValue()) {
			AccountPreferences.getInstance().setOldClientVersion((String) AppVersion.current().getVersionInfo());

			if (this.migration.listener != null) {
				this.migration.listener.onApplicationUpdateEnd(1);
			}
		} else {
			if (this.migration.listener != null) {
				this.migration.listener.onApplicationUpdateEnd(0);
			}
		}
		// Cleared only after the listener has heard the result, so a new migration can start only
		// from this point on.
		this.migration.migrationRunning = false;
	}

	@Override
	protected final void onPreExecute() {
		if (this.migration.listener != null) {
			this.migration.listener.onApplicationUpdateStart();
		}
	}
}
