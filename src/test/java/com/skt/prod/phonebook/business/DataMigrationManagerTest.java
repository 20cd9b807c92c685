/*
 * Runs the update migration from a stored old client version and checks its end state. The test
 * signs in and stores an old version, a leftover preference and an empty login id. It registers a
 * listener on the DataMigrationManager singleton that records progress reports and end codes. It
 * then starts checkUpdateMigration with an activity and waits on the main looper for the end
 * callback. Afterwards the stored version must equal the installed one, the leftover key must be
 * gone, and no migration may be needed.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The post-update migration: after an update every pending step runs in order, progress reaches
 * 100% and the stored client version becomes the installed one.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationManagerTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	/**
	 * Each entry is the varargs array from one progress report. The last report is expected to
	 * have its first two values equal, marking completion.
	 */
	private final List<Integer[]> progress = new ArrayList<Integer[]>();
	private final List<Integer> ends = new ArrayList<Integer>();

	@Test
	public void updateRunsEveryPendingStep() throws Exception {
		CoreTestSupport.signIn();
		TestEnv.setNetwork(false);
		TestEnv.grantMandatoryPermissions();
		AccountPreferences prefs = AccountPreferences.getInstance();
		prefs.setOldClientVersion("1.7.1");
		// A leftover key that one of the steps is expected to remove. It is checked afterwards by
		// reading it back with a default.
		prefs.setValueImmediately("PREFERENCE_KEY_INCOMPLETE_LIFE_ICON", "x");
		prefs.setLoginId("");
		DataMigrationManager migration = DataMigrationManager.getInstance();
		// Checked before the run, so the final false shows that the migration itself cleared the
		// need.
		assertTrue(migration.isNeedMigration());
		migration.setListener(new MigrationListener() {
			public void onApplicationUpdateStart() {
			}
			public void onApplicationUpdateProgress(Integer... percents) {
				progress.add(percents);
			}
			public void onApplicationUpdateEnd(int resultCode) {
				ends.add(resultCode);
			}
		});

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		migration.checkUpdateMigration(activity);
		CoreTestSupport.waitFor(() -> !ends.isEmpty());

		assertEquals(Integer.valueOf(1), ends.get(0));
		// From 1.7.1 the steps of 1.7.2, 1.8.0, 1.8.4 and 1.8.7 run, then the final 100% report.
		assertEquals(5, progress.size());
		Integer[] last = progress.get(progress.size() - 1);
		assertEquals(last[1], last[0]);
		assertEquals(AppVersion.current().getVersionInfo(), prefs.getOldClientVersion());
		// Reading with "gone" as the default returns "gone" only when the key no longer exists.
		assertEquals("gone", prefs.getStringValue("PREFERENCE_KEY_INCOMPLETE_LIFE_ICON", "gone"));
		assertFalse(migration.isNeedMigration());
	}
}
