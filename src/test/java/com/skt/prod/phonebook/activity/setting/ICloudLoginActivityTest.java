package com.skt.prod.phonebook.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The check itself goes to iCloud's own server, which no test may reach; the screen is tested up to
 * that hand-over and from its answer on.
 */
@RunWith(RobolectricTestRunner.class)
public class ICloudLoginActivityTest {

	private ICloudLoginActivity login;

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		// Opened as the copy/move screen's iCloud source opens it.
		CopyMoveAccountActivity copyMove = Robolectric.buildActivity(CopyMoveAccountActivity.class).setup().get();
		ICloudLoginActivity.invokeActivityForResult(copyMove, 404);
		Intent intent = shadowOf(copyMove).getNextStartedActivityForResult().intent;
		login = Robolectric.buildActivity(ICloudLoginActivity.class, intent).setup().visible().get();
	}

	@Test
	public void loginNeedsAnIdAndAPassword() {
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		login.idInput.setText("hong@icloud.example");
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		login.passwordInput.setText("   ");
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		login.passwordInput.setText("secret");
		assertTrue(login.findViewById(R.id.login_btn).isEnabled());
	}

	@Test
	public void anAcceptedLoginReturnsTheContactCount() {
		new ICloudLoginTask(login).onPostExecute(Boolean.TRUE);
		assertTrue(login.isFinishing());
		assertEquals(21, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().hasExtra("CONTACT_COUNT"));
	}

	@Test
	public void aRefusedLoginKeepsTheScreenForAnotherTry() {
		ICloudLoginTask task = new ICloudLoginTask(login);
		login.loginTask = task;
		task.onPostExecute(Boolean.FALSE);
		assertFalse(login.isFinishing());
		assertEquals(null, login.loginTask);
	}
}
