/*
 * Tests ApiErrorHandler: which message text getErrorMsg chooses, and which error codes and APIs
 * make handleApiError start the error dialog. Each dialog is read and consumed from the activity's
 * next started intent, and CoreTestSupport.reset runs after each test.
 */
package com.skt.prod.phonebook.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.CoreTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Which API errors the user is shown, and with which text.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorHandlerTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	@Test
	public void messageIsTheServersThenThePerApiTextThenTheCommonOne() {
		// getErrorMsg only needs resources, so the activity is not set up.
		Activity a = Robolectric.buildActivity(Activity.class).get();
		// A non-empty server message wins over any stored text.
		assertEquals("Try tomorrow", ApiErrorHandler.getErrorMsg(a, 11005, "Try tomorrow", "InitPassword", "membership"));
		assertEquals(a.getString(R.string.error_membership_initpassword_11005),
				ApiErrorHandler.getErrorMsg(a, 11005, null, "InitPassword", "Membership"));
		// An empty message and an unknown code, 4242, fall back to the common default.
		assertEquals(a.getString(R.string.error_server_default), ApiErrorHandler.getErrorMsg(a, 4242, "", "InitPassword", "membership"));
	}

	@Test
	public void onlyListedApisAndError900OpenTheDialog() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();

		// Each shown case is taken off the shadow before the next call, so the final null check
		// sees only the calls that must show nothing.
		ApiErrorHandler.handleApiError(a, 500, "Login", "membership");
		Intent shown = shadowOf(a).getNextStartedActivity();
		assertEquals(500, shown.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		assertEquals("Login", shown.getStringExtra("HANDLE_API_ERROR_API_NAME"));

		// Code 900 opens the dialog even for GetContacts under sync_data.
		ApiErrorHandler.handleApiError(a, 900, "GetContacts", "sync_data");
		assertEquals(900, shadowOf(a).getNextStartedActivity().getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));

		ApiErrorHandler.handleApiError(a, 500, "DestroyProfileConnection", "profile");
		assertEquals("DestroyProfileConnection", shadowOf(a).getNextStartedActivity().getStringExtra("HANDLE_API_ERROR_API_NAME"));

		// The same API with 500 instead of 900 opens nothing, and neither does Login under
		// sync_data.
		ApiErrorHandler.handleApiError(a, 500, "GetContacts", "sync_data");
		ApiErrorHandler.handleApiError(a, 500, "Login", "sync_data");
		ApiErrorHandler.handleApiError(a, 16001, "Login", "membership");
		ApiErrorHandler.handleApiError(a, 16000);
		assertNull("unlisted APIs, sync data and auth resets show nothing", shadowOf(a).getNextStartedActivity());
	}
}
