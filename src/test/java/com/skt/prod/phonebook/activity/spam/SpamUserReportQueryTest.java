/*
 * Tests how the profile of a number saved in no contact shows users' spam reports. setUp signs the
 * user up offline with a call log, and registers a member under the fixture's DEVICE_NUMBER on the
 * backend that SpamCenter writes to. openProfile starts the screen for a dashed number. Each test
 * waits until the screen's query has been answered, then checks the shown texts and SpamCache,
 * which is keyed by the number without dashes.
 */
package com.skt.prod.phonebook.activity.spam;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.profile.NotSavedProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.database.model.SpamModel;
import com.skt.prod.phonebook.database.profile.SpamCache;
import com.skt.prod.phonebook.testing.TestEnv;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.SpamCenter;

/** The users' reports about a number, counted by the SpamCenter stand-in, on the profile of an unsaved number. */
@RunWith(RobolectricTestRunner.class)
public class SpamUserReportQueryTest {

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		ProfileTestEnv.callLog();
		TestEnv.signUp(TestEnv.member(null, SearchAreaFixture.DEVICE_NUMBER));
	}

	/** As the call log opens a number that is in no contact. */
	private static NotSavedProfileDetailActivity openProfile(String number) {
		Activity callLog = Robolectric.buildActivity(Activity.class).setup().get();
		// Same launch path as a real caller: the recorded intent is passed on to the built
		// activity.
		NotSavedProfileDetailActivity.invokeActivity(callLog, number);
		return Robolectric.buildActivity(NotSavedProfileDetailActivity.class, shadowOf(callLog).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theReportsAboutANumberAreCountedOnItsProfile() {
		SpamCenter reports = SpamCenter.of(TestEnv.backend());
		// Two reports pass false and one passes true; the assertions show these counted as 2
		// dislikes and 1 like.
		reports.report("01044445555", false, "Loan ads");
		reports.report("01044445555", false, "Loan ads");
		reports.report("01044445555", true, "A real bank");

		NotSavedProfileDetailActivity profile = openProfile("010-4444-5555");
		View spam = profile.findViewById(R.id.spamInfoContainer);
		// The container only becomes visible once the answer arrives, so the texts are read after
		// that.
		waitFor("spam reports", () -> spam.getVisibility() == View.VISIBLE);
		List<String> shown = shownTexts(spam);
		assertTrue(shown.toString(), shown.contains("Loan ads"));
		assertTrue(shown.contains(profile.getString(R.string.profile_detail_spam_dislike, 2)));
		assertTrue(shown.contains(profile.getString(R.string.profile_detail_spam_like, 1)));
		// The answer is also written to SpamCache under the dashless number.
		assertEquals(2, SpamCache.getInstance().getSpam("01044445555").getDislikeCount());
	}

	@Test
	public void aNumberNobodyReportsIsDroppedFromTheCache() {
		// Seeds a valid cache entry for a number the backend holds no reports for.
		SpamCache.getInstance().updateOrCreateSpam("01066667777", "Old ads", 0, 5);
		assertTrue(SpamCache.getInstance().getSpam("01066667777").isValid());

		NotSavedProfileDetailActivity profile = openProfile("010-6666-7777");
		// Either outcome counts as dropped: the entry is removed, or it stays but is no longer
		// valid.
		waitFor("answer", () -> {
			SpamModel cached = SpamCache.getInstance().getSpam("01066667777");
			return cached == null || !cached.isValid();
		});
		assertFalse(profile.findViewById(R.id.spamInfoContainer).isShown());
	}
}
