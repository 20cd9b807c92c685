package com.skt.prod.phonebook.activity.search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.accounts.Account;
import android.accounts.AccountManager;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzSweepTest {
	@Test
	public void sweep() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Thread.setDefaultUncaughtExceptionHandler((th, e) -> { System.out.println("UNCAUGHT in " + th.getName()); e.printStackTrace(System.out); });
		shadowOf(app).grantPermissions("android.permission.READ_CONTACTS","android.permission.WRITE_CONTACTS","android.permission.GET_ACCOUNTS","android.permission.READ_PHONE_STATE","android.permission.READ_CALL_LOG","android.permission.WRITE_CALL_LOG","android.permission.CALL_PHONE","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE");
		AccountPreferences.getInstance().setValueImmediately("auth_id", 5L);
		shadowOf(AccountManager.get(app)).addAccount(new Account("TContacts", "com.skt.prod"));
		PhonebookDatabaseHelper.getInstance().getDatabase(true);
		System.out.println("DB exists " + PhonebookDatabaseHelper.isDatabaseExist());
		String[] names = System.getProperty("sweep.acts", "").split(",");
		for (String n : names) {
			try {
				Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.skt.prod.phonebook.activity." + n);
				Intent i = new Intent(app, c);
				Activity a = Robolectric.buildActivity(c, i).setup().get();
				ShadowLooper.idleMainLooper();
				System.out.println("ACT OK " + n + " finishing=" + a.isFinishing());
			} catch (Throwable t) { System.out.println("ACT " + n + ": " + t); t.printStackTrace(System.out); }
		}
	}
}
