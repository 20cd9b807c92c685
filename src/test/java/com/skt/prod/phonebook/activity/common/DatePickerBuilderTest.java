/*
 * Exercises DatePickerBuilder as a shown dialog. open() builds it on a bare activity with a
 * listener that stores the confirmed year, month and day in picked. Tests then press step buttons
 * or type into the fields and read the fields back through text(). Months are zero-based in both
 * the constructor and the listener. The last argument selects the mode: 0 solar, 1 lunar, 2 the
 * leap-month picker.
 */
package com.skt.prod.phonebook.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date picker of profile events, in solar and lunar calendars. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerBuilderTest {
	private Activity activity;
	/**
	 * Stays null until the positive button fires the listener; each confirm replaces it with a new
	 * array.
	 */
	private int[] picked;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private DatePickerBuilder open(int year, int month, int day, int type) {
		DatePickerBuilder builder = new DatePickerBuilder(activity, (y, m, d) -> picked = new int[] {y, m, d}, year, month, day, type);
		builder.create().show();
		return builder;
	}

	private static String text(DatePickerBuilder b, int id) {
		return ((TextView) b.dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void solarStepsCarryAcrossMonthsAndConfirmReportsTheDate() {
		DatePickerBuilder picker = open(2020, 0, 31, 0);
		// Trace: 2020-01-31 plus one day rolls into February and shows day 01. Two month steps
		// back from index 1 go to January 2020, then December 2019. Confirming therefore reports
		// 2019, 11, 1 and dismisses the dialog.
		picker.dialog.findViewById(R.id.btnDayNext).performClick();
		assertEquals("2020", text(picker, R.id.tsYear));
		assertEquals("01", text(picker, R.id.tsDay));
		picker.dialog.findViewById(R.id.btnMonthPrev).performClick();
		picker.dialog.findViewById(R.id.btnMonthPrev).performClick();

		picker.dialog.findViewById(R.id.llBtnPositive).performClick();
		assertEquals(2019, picked[0]);
		assertEquals(11, picked[1]);
		assertEquals(1, picked[2]);
		assertFalse(picker.dialog.isShowing());
	}

	@Test
	public void aYearOutsideTheCalendarDisablesConfirm() {
		DatePickerBuilder picker = open(2020, 5, 15, 0);
		((EditText) picker.dialog.findViewById(R.id.tsYear)).setText("1700");
		assertFalse(picker.isValidDate());
		assertFalse(picker.dialog.findViewById(R.id.llBtnPositive).isEnabled());
	}

	@Test
	public void lunarDatesShowTheSolarWeekdayAndStopAtTheMonthsEnd() {
		// Lunar 2020-01-01 is solar 2020-01-25, a Saturday.
		DatePickerBuilder picker = open(2020, 0, 1, 1);
		assertTrue(text(picker, R.id.tvTitle), text(picker, R.id.tvTitle).contains(activity.getString(R.string.saturday)));

		// In the Korean calendar the first lunar month of 2020 has 30 days (month 2 begins on solar
		// 2020-02-24): stepping past them is refused.
		for (int i = 0; i < 40; i++) {
			picker.dialog.findViewById(R.id.btnDayNext).performClick();
		}
		assertEquals("30", text(picker, R.id.tsDay));
		assertEquals(0, picker.month);
	}

	@Test
	public void leapMonthPickerOnlyStepsTheDay() {
		DatePickerBuilder picker = open(2020, 3, 1, 2);
		// In the leap-month picker the year step and the month field are disabled; only the day
		// moves, from 01 to 02.
		assertFalse(picker.dialog.findViewById(R.id.btnYearNext).isEnabled());
		assertFalse(picker.dialog.findViewById(R.id.tsMonth).isEnabled());
		picker.dialog.findViewById(R.id.btnDayNext).performClick();
		assertEquals("02", text(picker, R.id.tsDay));
	}

	@Test
	public void typingAShorterMonthOnTheThirtyFirstKeepsThatMonth() {
		DatePickerBuilder picker = open(2021, 0, 31, 0);
		((EditText) picker.dialog.findViewById(R.id.tsMonth)).setText("2");
		assertEquals(1, picker.month);
		assertEquals(28, picker.day);

		picker.dialog.findViewById(R.id.llBtnPositive).performClick();
		assertEquals(2021, picked[0]);
		assertEquals(1, picked[1]);
		assertEquals(28, picked[2]);
	}
}
