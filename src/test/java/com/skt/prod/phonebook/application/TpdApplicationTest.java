/*
 * Checks what TpdApplication has done by the time Robolectric has created it: it is the singleton
 * instance, CrashLogReporter is the default uncaught exception handler, and getEncryption returns
 * null. It then checks that initIfNecessary creates the app's two folders once the mandatory
 * permissions are granted and external storage is mounted.
 */
package com.skt.prod.phonebook.application;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.business.CrashLogReporter;
import com.skt.prod.phonebook.common.FolderPaths;
import com.skt.prod.phonebook.testing.TestEnv;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The application's start-up work: crash recording for every thread, the app's folders once the
 * mandatory permissions are there, and no encryptor without its native library.
 */
@RunWith(RobolectricTestRunner.class)
public class TpdApplicationTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}


	@Test
	public void startUpInstallsTheCrashReporterAndMakesTheFolders() {
		TpdApplication app = (TpdApplication) RuntimeEnvironment.getApplication();
		assertSame(app, TpdApplication.getInstance());
		assertSame(CrashLogReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertNull("the encryption library is not in this build", app.getEncryption());

		// The paths come from FolderPaths; whether each is a directory is checked only after
		// initIfNecessary.
		File media = new File(FolderPaths.INVISIBLE_MEDIA_FOLDER_WATERMARK_PATH);
		File profile = new File(FolderPaths.INVISIBLE_PROFILE_FOLDER_WATERMARK_PATH);
		// Both conditions are set before the init call, so the folders can be made during it.
		TestEnv.grantMandatoryPermissions();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.initIfNecessary();
		assertTrue(media.getPath(), media.isDirectory());
		assertTrue(profile.getPath(), profile.isDirectory());
	}
}
