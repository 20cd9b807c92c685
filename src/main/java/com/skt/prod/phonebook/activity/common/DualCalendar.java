/*
 * Date holder for the picker that works either as a plain java.util.Calendar (type 0, solar) or as
 * three separate lunar fields (any other type; 2 marks a leap month). get, set, add, getMinimum
 * and getActualMaximum all branch on that mode. In lunar mode only YEAR, MONTH and DATE are
 * stored, and the month is zero-based like Calendar's. LunarDate supplies solar conversion and
 * month lengths. Failed lookups and unhandled fields return -1.
 */
package com.skt.prod.phonebook.activity.common;

import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.comm.lib.utils.lunarcalendar.LunarCalendarOutOfRange;
import com.skt.prod.comm.lib.utils.lunarcalendar.LunarDate;

import java.util.Calendar;
import java.util.Date;

final class DualCalendar {
	final DatePickerBuilder owner;
	
	private Calendar calendar;
	private int lunarYear;
	private int lunarMonth; // lunar 달력은 항상 +1 처리를 해야만 양력 달력과 동일하게 처리 가능
	private int lunarDay;

	// 0: 양력, 2: 윤달 음력
	private int calendarType;

	public DualCalendar(DatePickerBuilder owner, int calendarType) {
		this.owner = owner;
		
		// for lunar date
		calendar = Calendar.getInstance();
		this.calendarType = calendarType;
		// Lunar fields are seeded with today's solar year, month and day numbers, and those
		// numbers are then treated as lunar values.
		if (this.calendarType != 0) {
			lunarYear = calendar.get(Calendar.YEAR);
			lunarMonth = calendar.get(Calendar.MONTH);
			lunarDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
	}

	private boolean isSolarMode() {
		return calendarType == 0;
	}

	private boolean isLeapLunar() {
		return calendarType == 2;
	}

	public final void set(int calendarField, int value) {
		// In lunar mode, any field other than YEAR, MONTH or DATE is silently ignored.
		if (isSolarMode() == false) {
			switch(calendarField) {
			case Calendar.YEAR:
				lunarYear = value;
				break;
			case Calendar.MONTH:
				lunarMonth = value;
				break;
			case Calendar.DATE:
				lunarDay = value;
				break;
			}
		} else {
			calendar.set(calendarField, value);
		}
	}

	public final int get(int calendarField) {
		int value = -1;
		if (isSolarMode() == false) {
			switch(calendarField) {
			case Calendar.YEAR:
				value = lunarYear;
				break;
			case Calendar.MONTH:
				value = lunarMonth;
				break;
			case Calendar.DATE:
				value = lunarDay;
				break;
			case Calendar.DAY_OF_WEEK:
				try {
					// lunarMonth is zero-based, so +1 gives LunarDate its 1-based month. The
					// converted solar date is written into calendar, so the Calendar's time
					// changes as a side effect. Conversion exceptions leave the result at -1.
					Date solar = (new LunarDate(lunarYear, lunarMonth + 1, lunarDay, isLeapLunar())).toSolarDate();
					calendar.setTime(solar);
					value = calendar.get(Calendar.DAY_OF_WEEK);
				} catch (LunarCalendarOutOfRange e) {
				} catch (IllegalArgumentException e) {
				}
				break;
			}
		} else {
			value = calendar.get(calendarField);
		}
		return value;
	}

	public final int getMinimum(int calendarField) {
		int value = -1;
		if (isSolarMode() == false) {
			switch (calendarField) {
			case Calendar.YEAR:
				// Lunar lower bounds are year 1801, month 0 and day 1; every other field gives -1.
				value = 1801;
				break;
			case Calendar.MONTH:
				value = 0;
				break;
			case Calendar.DATE:
				value = 1;
				break;
			}

		} else {
			value = calendar.getMinimum(calendarField);
		}

		return value;
	}

	public final void add(int calendarField, int value) {
		if (isSolarMode() == false) {
			switch(calendarField) {
			case Calendar.YEAR:
				// In leap-lunar mode, year and month steps are ignored; only day steps move the
				// date.
				if (!isLeapLunar()) {
					lunarYear += value;
				}
				break;
			case Calendar.MONTH:
				if (!isLeapLunar()) {
					// The month stays within 0 to DECEMBER (11). A step that would leave that
					// range is dropped rather than wrapping into another year, so month 11 plus 1
					// stays 11.
					if (Calendar.DECEMBER >= (lunarMonth + value) && getMinimum(Calendar.MONTH) <= (lunarMonth + value)) {
						lunarMonth += value;
					}
				}
				break;
			case Calendar.DATE:
				// Day steps stay between 1 and the lunar month's length. If the length lookup
				// fails (-1), nothing changes; for example, day 30 of a 30-day month plus 1 stays
				// 30.
				int lastDate = getActualMaximum(Calendar.DATE);
				if (lastDate != -1 && lastDate >= (lunarDay + value) && getMinimum(Calendar.DATE) <= (lunarDay + value)) {
					lunarDay += value;
				}
				break;
			}
		} else {
			calendar.add(calendarField, value);
		}
	}

	public final int getActualMaximum(int calendarField) {
		int value = -1;
		if (isSolarMode() == false) {
			switch (calendarField) {
			// Lunar YEAR and MONTH have no maximum here and return -1.
			case Calendar.YEAR:
				break;
			case Calendar.MONTH:
				break;
			case Calendar.DATE:

				try {

					int[] days = LunarDate.getDaysOfMonth(lunarYear, lunarMonth + 1);
					for (int i = 0; i < days.length; i++) {
						Logger.d("TTT", "Lunar Date : " + lunarYear + " : " + lunarMonth + ", maxDays" + days[i]);
					}
					if (days != null && days.length > 0) {
						// The first length entry is taken for a regular month and the second for a
						// leap month; a leap calendar with only one entry gets -1.
						if (isLeapLunar()) {
							// LEAP 일때, 두번째 값을 출력
							value = (days.length > 1) ? days[1] : -1;
						} else {
							value = days[0];
						}
					}
				} catch (LunarCalendarOutOfRange e) {
				} catch (IllegalArgumentException e) {
				}
				break;
			}
		} else {
			value = calendar.getActualMaximum(calendarField);
		}
		return value;
	}
}
