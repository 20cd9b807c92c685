/*
 * Puts a Robolectric test of this app area back to a known start. reset() stops the server syncs,
 * grants permissions, and rebinds singletons that still point at an earlier test's application. It
 * then switches the network off, empties preferences, tables and caches, and registers a fresh
 * FakeContactsProvider for ContactsContract. member, device, signUp and install build a signed-up
 * device on the Backend. Installed snapshots one install so that resume() can bring it back after
 * another has run. await() and settle() run the main looper until background work ends, so a later
 * test gets no posts from an earlier one.
 */
package com.skt.prod.phonebook.testing;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;

import com.skt.prod.comm.lib.calllog.PreferenceCache;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.sync.server.ServerSync;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.backend.Accounts;

/**
 * The device a test of this area runs on: mandatory permissions granted, no network until a test
 * asks for the backend stand-in (backend()), the device contacts provider, and the app's singletons
 * emptied of what an earlier test in the same JVM left (preferences, local tables, caches).
 */
public final class TestEnv {

	/**
	 * Started once and then reused by every later test in this JVM; access goes through the
	 * synchronized backend().
	 */
	private static standin.backend.Backend backend;

	private TestEnv() {
	}

	/**
	 * The backend stand-in, started once for this test process, with phonebook.server aimed at it (the
	 * app may keep an address from ServerConfig for the life of the process) and the network connected.
	 */
	public static synchronized standin.backend.Backend backend() {
		if (backend == null) {
			try {
				backend = standin.backend.Backend.start(0);
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
			// Set only on the first start. Later calls just reconnect the network, which reset()
			// turns off every time.
			System.setProperty("phonebook.server", backend.url());
		}
		setNetwork(true);
		return backend;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Fresh state; returns the contacts provider now serving ContactsContract. */
	public static FakeContactsProvider reset() {
		// Syncs stop first, so no running sync writes into the preferences, tables or caches while
		// they are cleared below.
		stopSyncs();
		Application app = app();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS,
				android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.WRITE_CALL_LOG,
				android.Manifest.permission.CALL_PHONE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_CALENDAR,
				android.Manifest.permission.WRITE_CALENDAR);
		// Must come before setNetwork(), which also sets the connectivity manager that
		// SystemServices hands out.
		rebindSystemServices();
		signPackage();
		// Every test starts offline; a test goes online through backend() or setNetwork(true).
		setNetwork(false);

		preferences().edit().clear().commit();
		rebindDatabase();
		emptyTables(cacheDatabase());
		// An exception thrown on a background thread without its own handler is printed to stderr;
		// the thread ends and the test goes on.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.err.println("UNCAUGHT in " + t.getName()); e.printStackTrace(); });
		// The in-memory caches are emptied as well, since they would otherwise still hold the
		// previous test's accounts, contacts and profile images.
		TAccountHelper.getInstance().clearCache();
		ContactCache.getInstance().clearCache();
		ImageProfileCache.getInstance().clearCache();

		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		// A new provider replaces the previous one under the contacts authority on every call. The
		// caller keeps the returned instance to seed or inspect device contacts.
		return Robolectric.buildContentProvider(FakeContactsProvider.class).create(info).get();
	}

	/** The app's package carries a signing certificate, as every install does (device info reads it). */
	public static void signPackage() {
		// Signature(String) reads its argument as the hex of the certificate bytes. The package
		// gets exactly this one signature.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
				new android.content.pm.Signature[] {new android.content.pm.Signature("3082019a30820103a003")};
	}

	/** The T account exists on the device and is the current one. */
	public static void createTAccount() {
		// Passes a null password and no user data. Adding an account that already exists returns
		// false and leaves it as it is.
		AccountManager.get(app()).addAccountExplicitly(TAccountHelper.getTAccount(), null, null);
	}

	/** A signed-up user: ids and a server password as the sign-up stores them. */
	public static void signUp() {
		AccountPreferences.getInstance().setAccountInfo(1001L, 2002L, "pw", 3003L, 4004L, 5005L, "user", null, null);
	}

	/**
	 * A member the backend stand-in keeps, as a sign-up leaves it: the user with the name, the line
	 * of the mobile number and one device on it; returns the device.
	 */
	public static Accounts.Device member(String name, String phone) {
		// backend() also connects the network, so building a member leaves the device online.
		Accounts accounts = backend().accounts;
		Accounts.User user = accounts.newUser();
		user.name = name;
		return device(accounts.newLine(user, phone));
	}

	/** Another device on the member's line. */
	public static Accounts.Device device(Accounts.Line line) {
		Accounts.Device device = backend().accounts.newDevice(line, "phone");
		// The password is derived from the device id, so id 7 gives "pw-7". Each device's password
		// differs, and a test can recompute it.
		device.authPassword = "pw-" + device.id;
		return device;
	}

	/**
	 * The member's device signed up in this app: the ids a sign-up stores (the app asks the stand-in
	 * for its access token itself); returns the device.
	 */
	public static Accounts.Device signUp(Accounts.Device device) {
		// The same setAccountInfo call as signUp() without arguments, but with the Backend's ids,
		// so the app's requests name this device. The user name is null here, where the other
		// passes "user".
		AccountPreferences.getInstance().setAccountInfo(device.line.user.id, device.authId, device.authPassword, device.line.id,
				device.line.profileId, device.id, null, null, null);
		return device;
	}

	/**
	 * This app installed on the device of a member: fresh state, the T account, signed up, and the
	 * first copy of the device contacts done; returns the device contacts.
	 */
	public static FakeContactsProvider install(Accounts.Device device) {
		// reset() runs first because it wipes the preferences and the account cache; a sign-up
		// made before it would be undone.
		FakeContactsProvider contacts = reset();
		// Reconnects the network, which reset() has just turned off.
		backend();
		createTAccount();
		signUp(device);
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		ProfileDao.clearMyProfileNameFilled();
		// Reloads the contact cache from the emptied tables and the new contacts provider, after
		// ProfileDao's remembered flag is cleared.
		ContactCache.getInstance().reloadContactList();
		return contacts;
	}

	/**
	 * What an install keeps on its device (preferences, the app's tables, the device contacts),
	 * put aside while another install runs in this process and taken up again with resume().
	 */
	public static final class Installed {
		/**
		 * Holds whatever types getAll() returned; resume() writes each one back by its runtime
		 * type.
		 */
		private final Map<String, ?> preferences;
		/**
		 * Maps each table name to all its rows, read in full when the snapshot is made.
		 */
		private final Map<String, ArrayList<ContentValues>> appRows;
		private final Map<String, ArrayList<ContentValues>> cacheRows;
		private final FakeContactsProvider contacts;

		public Installed(FakeContactsProvider contacts) {
			// Syncs stop before the snapshot, so it is not taken while a sync is still writing
			// rows or preferences.
			stopSyncs();
			this.preferences = preferences().getAll();
			this.appRows = rows(appDatabase());
			this.cacheRows = rows(cacheDatabase());
			this.contacts = contacts;
		}

		/** This install again, as it was put aside; returns its device contacts. */
		public FakeContactsProvider resume() {
			// Clears the other install's state. reset() also registers a fresh contacts provider,
			// which the next line replaces with this install's own.
			reset();
			backend();
			ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
			SharedPreferences.Editor editor = preferences().edit();
			for (Map.Entry<String, ?> e : preferences.entrySet()) {
				Object v = e.getValue();
				// Each value goes back through the setter for its runtime type, so a Long stays a
				// Long rather than turning into a String.
				if (v instanceof Boolean) {
					editor.putBoolean(e.getKey(), (Boolean) v);
				} else if (v instanceof Integer) {
					editor.putInt(e.getKey(), (Integer) v);
				} else if (v instanceof Long) {
					editor.putLong(e.getKey(), (Long) v);
				} else if (v instanceof Float) {
					editor.putFloat(e.getKey(), (Float) v);
				} else {
					editor.putString(e.getKey(), (String) v);
				}
			}
			editor.commit();
			// Rows return into the tables reset() just emptied, with every column they were read
			// with, so primary keys come back unchanged. SQLiteDatabase.insert returns -1 rather
			// than throwing when a row is refused, so such a row is dropped without notice.
			insert(appDatabase(), appRows);
			insert(cacheDatabase(), cacheRows);
			ProfileDao.clearMyProfileNameFilled();
			ContactCache.getInstance().reloadContactList();
			return contacts;
		}

		private static Map<String, ArrayList<ContentValues>> rows(SQLiteDatabase db) {
			Map<String, ArrayList<ContentValues>> rows = new HashMap<String, ArrayList<ContentValues>>();
			for (String table : tables(db)) {
				ArrayList<ContentValues> list = new ArrayList<ContentValues>();
				// A null projection reads every column.
				Cursor c = db.query(table, null, null, null, null, null, null);
				while (c.moveToNext()) {
					ContentValues row = new ContentValues();
					// BLOB columns are kept as byte arrays and all others as strings; column
					// affinity turns the strings back into numbers on insert.
					DatabaseUtils.cursorRowToContentValues(c, row);
					list.add(row);
				}
				c.close();
				rows.put(table, list);
			}
			return rows;
		}

		private static void insert(SQLiteDatabase db, Map<String, ArrayList<ContentValues>> rows) {
			for (Map.Entry<String, ArrayList<ContentValues>> table : rows.entrySet()) {
				for (ContentValues row : table.getValue()) {
					db.insert(table.getKey(), null, row);
				}
			}
		}
	}

	/**
	 * The app's server syncs finish the task they run and drop what is queued, as the app has them
	 * do before its account state changes; then they take tasks again.
	 */
	private static void stopSyncs() {
		ServerSyncManager2 contacts = ServerSyncManager2.getInstance();
		contacts.stopAllSyncAfterProcessingResult();
		contacts.setStopServerSyncAfterProcessingResult(false);
		ServerSyncManager notifications = ServerSyncManager.getInstance();
		notifications.stopAllSyncAfterProcessingResult();
		notifications.setStopServerSyncAfterProcessingResult(false);
		// A sync that an earlier test started ends before this one begins (the app waits for it).
		await(() -> !ServerSync.isFullSync() && !ServerSync.isSync());
	}

	/** The app's server sync (ServerSyncManager2) started and run to its end. */
	public static void serverSync() {
		ServerSyncManager2 manager = ServerSyncManager2.getInstance();
		manager.sync();
		// Runs the main looper through await() until isDoingServerSync() turns false, so work the
		// sync posts there can finish.
		await(() -> !manager.isDoingServerSync());
	}

	/** Runs the main looper until the condition holds (background work posts its end there). */
	public static void await(java.util.function.BooleanSupplier condition) {
		// A fixed 20-second wall-clock limit. A condition still false by then fails the test with
		// an AssertionError.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Runs what is queued on the main looper, then sleeps 10 ms so background threads can
			// post more; the condition is checked again before each round.
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Lets the app's background work end: the AsyncTask pool empties, and every thread running the
	 * app's code only waits for work or sleeps (waitsForWork); what they post to the main looper
	 * runs meanwhile.
	 * Work still running when the next test's environment is set up would post there while the
	 * environment has no application.
	 */
	public static void settle() {
		try {
			await(() -> !busy());
		} catch (AssertionError e) {
			// Names the last thread busy() saw at work, so a test that hangs shows which code kept
			// running.
			throw new AssertionError("still at work: " + working, e);
		}
	}

	/** The thread that busy() found at work last, with its frames. */
	private static String working;

	private static boolean busy() {
		// Active tasks and queued tasks in the AsyncTask pool both count as work.
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			working = "the AsyncTask pool";
			return true;
		}
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] frames = thread.getValue();
			int app = 0;
			// Index 0 is the innermost call. This finds the first frame, counting from there,
			// whose class has one of the two app package prefixes. A thread with no such frame is
			// not the app's and is ignored.
			while (app < frames.length && !frames[app].getClassName().startsWith("com.skt.") && !frames[app].getClassName().startsWith("com.a.")) {
				app++;
			}
			// The calling thread is skipped, since it is the one waiting. Any other thread with
			// app frames is busy unless waitsForWork finds it idle.
			if (thread.getKey() != Thread.currentThread() && app < frames.length && !waitsForWork(thread.getKey().getState(), frames, app)) {
				working = thread.getKey().getName() + " " + java.util.Arrays.toString(frames);
				return true;
			}
		}
		return false;
	}

	/**
	 * The thread waits in its own code (a queue, a condition, a sleep) or in a looper for its next
	 * message: nothing but the JDK above its first app frame, or a looper's poll. A wait inside a
	 * library call (a preferences commit, a pooled connection) is work still running.
	 */
	private static boolean waitsForWork(Thread.State state, StackTraceElement[] frames, int app) {
		// A RUNNABLE or BLOCKED thread always counts as working.
		if (state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) {
			return false;
		}
		// Only frames above the first app frame, the calls the app made last, are checked. A
		// thread in Thread.sleep called from app code, for example, shows only java.lang frames
		// there and counts as waiting.
		for (int i = 0; i < app; i++) {
			String type = frames[i].getClassName();
			// Tested before the package rule, since a looper's poll sits in
			// android.os.MessageQueue, outside the JDK.
			if (frames[i].getMethodName().equals("nativePollOnce")) {
				return true;
			}
			if (!type.startsWith("java.") && !type.startsWith("jdk.")) {
				return false;
			}
		}
		return true;
	}

	/** Sets a static field that outlives a test (a handle from an earlier test's application). */
	public static void setStatic(Class<?> owner, String name, Object value) {
		// getDeclaredField finds only fields that owner itself declares, not inherited ones. A
		// static final field cannot be set this way and ends in an AssertionError.
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * No active network (requests end with code 99 before any connection), or a connected Wi-Fi
	 * network. Set on this application's manager and on the one SystemServices holds, which may be
	 * an earlier test's.
	 */
	public static void setNetwork(boolean connected) {
		// Null active network info means no connection at all. Connected gives a Wi-Fi network in
		// the CONNECTED state, with subtype 0 and marked available.
		NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
		shadowOf((ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		shadowOf(com.skt.prod.comm.lib.calllog.SystemServices.getInstance().getConnectivityManager()).setActiveNetworkInfo(info);
	}

	/** The permissions the app cannot run without (PermissionUtils.MANDATORY_PERMISSIONS). */
	public static void grantMandatoryPermissions() {
		// Each type may carry several permissions, and all of them are granted.
		for (PermissionType type : PermissionUtils.MANDATORY_PERMISSIONS) {
			shadowOf(app()).grantPermissions(type.getPermissions());
		}
	}

	/** The service handles cached by SystemServices are taken from this test's application. */
	private static void rebindSystemServices() {
		try {
			Object services = com.skt.prod.comm.lib.calllog.SystemServices.getInstance();
			// Every instance field is set to null except appContext, which takes this test's
			// application. Static fields, the singleton among them, stay as they are.
			for (Field f : services.getClass().getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				f.set(services, f.getName().equals("appContext") ? app() : null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The preferences AccountPreferences keeps its values in. */
	private static SharedPreferences preferences() {
		try {
			// The field is looked up on PreferenceCache, the class that declares it, because
			// getDeclaredField does not see inherited fields. The AccountPreferences instance must
			// be a PreferenceCache.
			Field f = PreferenceCache.class.getDeclaredField("mPreferences");
			f.setAccessible(true);
			return (SharedPreferences) f.get(AccountPreferences.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static SQLiteDatabase appDatabase() {
		return PhonebookDatabaseHelper.getInstance().getDatabase(true);
	}

	private static SQLiteDatabase cacheDatabase() {
		return com.skt.prod.phonebook.database.schema.ContactCacheDatabase.getInstance().getWritableDatabase();
	}

	/**
	 * The database singleton was made with the first test's application; it is made again for this
	 * one (as a new process would) and every table is emptied.
	 */
	private static void rebindDatabase() {
		try {
			// Class.forName needs the binary name of a nested class, Outer$Inner.
			Class<?> holder = Class.forName(PhonebookDatabaseHelper.class.getName() + "$DatabaseHolder");
			Field f = holder.getDeclaredField("database");
			f.setAccessible(true);
			PhonebookDatabaseHelper old = (PhonebookDatabaseHelper) f.get(null);
			// The old helper is closed before the replacement opens a database under the same
			// name.
			if (old != null) {
				old.close();
			}
			f.set(null, newHelper());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Tables are emptied after the swap, so the rows are deleted through the helper the app
		// uses from now on.
		emptyTables(appDatabase());
	}

	private static ArrayList<String> tables(SQLiteDatabase db) {
		ArrayList<String> tables = new ArrayList<String>();
		// Leaves out SQLite's internal tables and android_metadata, which holds the locale, so
		// neither is emptied nor copied.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		return tables;
	}

	private static void emptyTables(SQLiteDatabase db) {
		for (String table : tables(db)) {
			// Deletes rows only; the schema stays, and a null where clause matches every row.
			db.delete(table, null, null);
		}
	}

	private static PhonebookDatabaseHelper newHelper() throws ReflectiveOperationException {
		java.lang.reflect.Constructor<PhonebookDatabaseHelper> ctor = PhonebookDatabaseHelper.class
				.getDeclaredConstructor(android.content.Context.class, String.class);
		ctor.setAccessible(true);
		// Binds the new helper to this test's application under the app's database name.
		return ctor.newInstance(app(), PhonebookDatabaseHelper.DATABASE_NAME);
	}
}
