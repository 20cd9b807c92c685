/*
 * Checks the login check dialog opened with setup type 2 and a last-used login id hint. The hint
 * must show after the fixed label, confirming with both fields filled must start the login-id
 * existence check, and cancel must finish the dialog.
 */
package com.skt.prod.phonebook.activity.regist;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginWithCheckDialogTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	/**
	 * Both tests need SETUP_TYPE 2 and a LOGIN_ID_HINT; the shown label is built from that hint.
	 */
	private static LoginWithCheckDialog open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWithCheckDialog.class)
				.putExtra("SETUP_TYPE", 2).putExtra("LOGIN_ID_HINT", "u@mail.example");
		return Robolectric.buildActivity(LoginWithCheckDialog.class, intent).setup().get();
	}

	@Test
	public void returningUserSeesTheLastIdAndConfirmLogsIn() {
		LoginWithCheckDialog dialog = open();
		assertEquals(dialog.getString(R.string.last_used_login_id) + "u@mail.example",
				((TextView) dialog.findViewById(R.id.last_login_id_text)).getText().toString());
		((EditText) dialog.findViewById(R.id.loginEmailInput)).setText("u@mail.example");
		((EditText) dialog.findViewById(R.id.loginPasswordInput)).setText("secret12");
		// With both fields filled, the positive button sends the existence check. In this setup it
		// ends in error 99, recorded against CheckExistLoginID.
		click(dialog.findViewById(R.id.llBtnPositive));
		assertEquals("99 CheckExistLoginID", nextApiError(dialog));
	}

	@Test
	public void cancelClosesTheDialog() {
		LoginWithCheckDialog dialog = open();
		// The negative button only has to finish the dialog; no request is checked.
		click(dialog.findViewById(R.id.llBtnNegative));
		assertTrue(dialog.isFinishing());
	}
}
