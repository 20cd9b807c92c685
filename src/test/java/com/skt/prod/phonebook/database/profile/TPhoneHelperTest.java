/*
 * Checks TPhoneHelper's call blocking, which goes through the dialer's content provider. A
 * RecordingProvider installed under ProviderAuthority.AUTHORITY logs each operation as text and
 * can return a prepared cursor through its answer field.
 */
package com.skt.prod.phonebook.database.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import com.skt.prod.comm.lib.provider.ProviderAuthority;
import com.skt.prod.phonebook.testing.RecordingProvider;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** Call blocking handed to the dialer's provider. */
@RunWith(RobolectricTestRunner.class)
public class TPhoneHelperTest {
	RecordingProvider dialer;

	@Before
	public void setUp() {
		TestEnv.reset();
		dialer = RecordingProvider.install(ProviderAuthority.AUTHORITY);
	}

	@Test
	public void numbersAreBlockedAndUnblockedThroughTheDialer() {
		// Blocking two numbers sends one bulkInsert to call_filtering_block_for_phonebook and
		// returns 2, one per number.
		assertEquals(2, TPhoneHelper.blockNumbers(Arrays.asList("01011112222", "01033334444")));
		assertTrue(dialer.calls.get(0), dialer.calls.get(0).startsWith("bulkInsert call_filtering_block_for_phonebook"));
		assertTrue(dialer.calls.get(0).contains("value=01033334444"));
		// An empty list is expected to return -2, not 0.
		assertEquals(-2, TPhoneHelper.blockNumbers(Collections.<String>emptyList()));

		assertEquals(1, TPhoneHelper.unblockNumbers(Arrays.asList("01011112222", "01033334444")));
		// Unblocking is a single delete with a null selection and the numbers joined by a colon as
		// its arguments, and it returns 1.
		assertEquals("delete call_filtering_block_for_phonebook null [01011112222:01033334444]", dialer.calls.get(1));
	}

	@Test
	public void blockStateIsReadByPosition() {
		// The rows carry no numbers, so getBlockedNumbers is expected to pair them with the
		// requested numbers by position: row 0 with the first number and row 1 with the second.
		MatrixCursor rows = new MatrixCursor(new String[] { "block" });
		rows.addRow(new Object[] { 0 });
		rows.addRow(new Object[] { 1 });
		dialer.answer = rows;
		Map<String, Boolean> state = TPhoneHelper.getBlockedNumbers(Arrays.asList("01011112222", "01033334444"));
		assertEquals(Boolean.FALSE, state.get("01011112222"));
		assertEquals(Boolean.TRUE, state.get("01033334444"));

		MatrixCursor none = new MatrixCursor(new String[] { "block" });
		none.addRow(new Object[] { 0 });
		dialer.answer = none;
		// A single row whose block value is 0 makes hasBlockedNumber false.
		assertFalse(TPhoneHelper.hasBlockedNumber(Arrays.asList("01011112222")));
	}
}
