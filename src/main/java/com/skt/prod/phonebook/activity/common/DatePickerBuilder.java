/*
 * Builds a year/month/day picker dialog whose state lives in one calendar object. The plus and
 * minus buttons and the typed text change that calendar, and updateViews copies it back into the
 * year, month and day fields, the three edit boxes and the title. The constructor inflates the
 * layout, wires the button and text listeners, seeds the calendar from any given values and draws
 * once. create() must then be called to build the dialog that the cancel listener later dismisses.
 * Date type 0 and the other types clamp differently at the 1801 and 2050 bounds, and type 2 leaves
 * only the day editable.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;

import java.util.Calendar;

/**
 * 날짜 선택 다이얼로그
 * 
 *
 */
public final class DatePickerBuilder {

	/**
	 * Dialog 애니메이션 타입
	 */
	private int animationType = 100;

	public int change = 0;

	/**
	 * 취소 버튼 클릭 listener
	 */
	DialogInterface.OnClickListener negativeListener = null;

	/**
	 * 확인 버튼 클릭 listener
	 */
	DialogInterface.OnClickListener positiveListener = null;

	/**
	 * 날짜지정 리스너
	 */
	OnDateSetListener dateSetListener = null;

	/**
	 * 년 (1819710 은 값이 지정되지 않았음을 뜻함)
	 */
	public int year = 1819710;

	/**
	 * 일
	 */
	public int day = 1819710;

	/**
	 * 월
	 */
	public int month = 1819710;

	/**
	 * 년 텍스트 변경감지자
	 */
	private TextWatcher yearWatcher = new YearTextWatcher(this);

	/**
	 * 월 텍스트 변경감지자
	 */
	private TextWatcher monthWatcher = new MonthTextWatcher(this);

	/**
	 * 일 텍스트 변경감지자
	 */
	private TextWatcher dayWatcher = new DayTextWatcher(this);

	/**
	 * 입력 일자 타입
	 */
	public int mDateType;

	/**
	 * 이전 월
	 */
	public int prevMnth;

	/**
	 * context
	 */
	private Context context;

	/**
	 * 레이아웃 inflater
	 */
	private LayoutInflater inflater;

	/**
	 * 컨텐츠 뷰
	 */
	private LinearLayout contentView;

	/**
	 * 타이틀 뷰
	 */
	private TextView titleView;

	/**
	 * 취소 버튼
	 */
	private LinearLayout negativeButton;

	/**
	 * 확인 버튼
	 */
	LinearLayout positiveButton;

	/**
	 * 취소 버튼 텍스트
	 */
	private TextView negativeText;

	/**
	 * 확인 버튼 텍스트
	 */
	private TextView positiveText;

	/**
	 * 취소 버튼 체크 image
	 */
	private ImageView negativeCheckedImage;

	/**
	 * 확인 버튼 체크 image
	 */
	private ImageView positiveCheckedImage;

	/**
	 * 버튼 구분선
	 */
	private View divider;

	/**
	 * 년 입력 EditText
	 */
	private EditText yearEdit;

	/**
	 * 월 입력 EditText
	 */
	EditText monthEdit;

	/**
	 * 일 입력 EditText
	 */
	EditText dayEdit;

	/**
	 * 날짜 계산용 Calendar
	 */
	DualCalendar calendar;

	/**
	 * 다이얼로그
	 */
	PlainDialog dialog;

	/**
	 * Month is 0-based, as Calendar.MONTH takes it, and the calendar is built with the given date
	 * type before any value is applied to it.
	 */
	public DatePickerBuilder(Context context, OnDateSetListener callBack, int year, int month, int day, int dateType) {
		this.dateSetListener = callBack;
		this.year = year;
		this.month = month;
		this.day = day;
		this.mDateType = dateType;
		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = (LinearLayout) inflater.inflate(R.layout.common_datepicker_main, null);
		titleView = (TextView) contentView.findViewById(R.id.tvTitle);
		negativeButton = (LinearLayout) contentView.findViewById(R.id.llBtnNegative);
		positiveButton = (LinearLayout) contentView.findViewById(R.id.llBtnPositive);
		negativeText = (TextView) contentView.findViewById(R.id.btnNegative);
		positiveText = (TextView) contentView.findViewById(R.id.btnPositive);
		negativeCheckedImage = (ImageView) contentView.findViewById(R.id.ivNegativeChecked);
		negativeCheckedImage.setVisibility(View.GONE);
		positiveCheckedImage = (ImageView) contentView.findViewById(R.id.ivPositiveChecked);

		divider = contentView.findViewById(R.id.vDivide);
		negativeButton.setOnClickListener(new NegativeClickListener(this));
		positiveButton.setOnClickListener(new ConfirmClickListener(this));

		negativeButton.setBackgroundResource(R.drawable.common_dialog_left_btn_selector);
		positiveButton.setBackgroundResource(R.drawable.common_dialog_right_btn_selector);
		divider.setVisibility(View.VISIBLE);
		positiveText.setText(R.string.confirm);
		negativeText.setText(R.string.cancel);

		yearEdit = (EditText) contentView.findViewById(R.id.tsYear);
		monthEdit = (EditText) contentView.findViewById(R.id.tsMonth);
		dayEdit = (EditText) contentView.findViewById(R.id.tsDay);

		addWatchers();

		calendar = new DualCalendar(this, mDateType);

		// A field left at 1819710 is not applied and keeps whatever the new calendar starts with;
		// for example, year 1990, month 1819710 and day 15 sets only the year and the day.
		if (this.year != 1819710)
			calendar.set(Calendar.YEAR, this.year);
		if (this.month != 1819710)
			calendar.set(Calendar.MONTH, this.month);
		if (this.day != 1819710)
			calendar.set(Calendar.DAY_OF_MONTH, this.day);

		LinearLayout btnDayPrev = (LinearLayout) contentView.findViewById(R.id.btnDayPrev);
		LinearLayout btnDayNext = (LinearLayout) contentView.findViewById(R.id.btnDayNext);
		LinearLayout btnMonthPrev = (LinearLayout) contentView.findViewById(R.id.btnMonthPrev);
		LinearLayout btnMonthNext = (LinearLayout) contentView.findViewById(R.id.btnMonthNext);
		LinearLayout btnYearPrev = (LinearLayout) contentView.findViewById(R.id.btnYearPrev);
		LinearLayout btnYearNext = (LinearLayout) contentView.findViewById(R.id.btnYearNext);

		btnDayNext.setOnClickListener(new DayUpClickListener(this));
		btnDayPrev.setOnClickListener(new DayDownClickListener(this));
		btnMonthNext.setOnClickListener(new MonthUpClickListener(this));
		btnMonthPrev.setOnClickListener(new MonthDownClickListener(this));
		btnYearNext.setOnClickListener(new YearUpClickListener(this));
		btnYearPrev.setOnClickListener(new YearDownClickListener(this));

		// Type 2 disables the year and month buttons and edit boxes, so only the day can be
		// stepped or typed.
		if (mDateType == 2) {
			btnYearNext.setEnabled(false);
			btnYearPrev.setEnabled(false);
			btnMonthNext.setEnabled(false);
			btnMonthPrev.setEnabled(false);

			yearEdit.setEnabled(false);
			monthEdit.setEnabled(false);
		}
		// Fills the year, month and day fields, the edit boxes and the title from the calendar,
		// and sets whether the confirm button is enabled.
		updateViews();
	}

	/**
	 * 유효한날짜인지 체크
	 * 
	 * @return boolean
	 */
	final boolean isValidDate() {
		// Checks only the typed text against fixed ranges, not against the calendar: year
		// 1801–2050, month 1–12 and day 1–31. So "2050", "02", "31" counts as valid. A box that
		// doesn't parse as an integer disables the confirm button and yields false.
		int year = 0;
		int month = 0;
		int day = 0;
		boolean valid = false;

		try {
			year = Integer.parseInt(yearEdit.getText().toString());
			month = Integer.parseInt(monthEdit.getText().toString());
			day = Integer.parseInt(dayEdit.getText().toString());

			if ((year >= 1801) && (year <= 2050))
				if ((month > 0) && (month <= 12))
					if ((day > 0) && (day <= 31))
						valid = true;
		} catch (NumberFormatException e) {
			positiveButton.setEnabled(false);
		}

		return valid;
	}

	/**
	 * 날짜를 조정한다.
	 * 
	 * @param type
	 *            날짜 필드타입(년,월,일)
	 * @param amount
	 *            증감시키는 값
	 */
	final void adjustDate(int type, int amount) {
		// With an empty year box the requested step is dropped; the calendar jumps to today's date
		// and is redrawn instead.
		if (TextUtils2.isEmpty(yearEdit.getText().toString())) {
			Calendar today = Calendar.getInstance();

			int iYear = today.get(Calendar.YEAR);
			int iMonth = today.get(Calendar.MONTH);
			int iDay = today.get(Calendar.DAY_OF_MONTH);

			calendar.set(Calendar.YEAR, iYear);
			calendar.set(Calendar.MONTH, iMonth);
			calendar.set(Calendar.DAY_OF_MONTH, iDay);

			updateViews();
		} else {
			// For type 0 a decrement is blocked only at the combined minimum date, comparing each
			// coarser field too. Other types block a decrement whenever that single field is at
			// its minimum, whatever the other fields hold. Increments are not blocked here; the
			// range clamp below handles them.
			if (mDateType == 0) {
				if (type == Calendar.YEAR) {
					boolean isYearLimit = true;

					if (amount < 0) {
						if (!(calendar.get(Calendar.YEAR) <= calendar.getMinimum(Calendar.YEAR)))
							isYearLimit = false;
					} else {
						isYearLimit = false;
					}

					if (!isYearLimit)
						calendar.add(type, amount);
				} else if (type == Calendar.MONTH) {
					boolean isMonthLimit = true;

					if (amount < 0) {
						if (!(calendar.get(Calendar.YEAR) <= calendar.getMinimum(Calendar.YEAR)
								&& calendar.get(Calendar.MONTH) <= calendar.getMinimum(Calendar.MONTH)))
							isMonthLimit = false;
					} else {
						isMonthLimit = false;
					}

					if (!isMonthLimit)
						calendar.add(type, amount);
				} else if (type == Calendar.DAY_OF_MONTH) {
					boolean isDayLimit = true;

					if (amount < 0) {
						if (!(calendar.get(Calendar.YEAR) <= calendar.getMinimum(Calendar.YEAR)
								&& calendar.get(Calendar.MONTH) <= calendar.getMinimum(Calendar.MONTH) && calendar
								.get(Calendar.DAY_OF_MONTH) <= calendar.getMinimum(Calendar.DAY_OF_MONTH)))
							isDayLimit = false;
					} else {
						isDayLimit = false;
					}
					if (!isDayLimit)
						calendar.add(type, amount);
				}
			} else {

				if (type == Calendar.YEAR) {
					boolean isYearLimit = true;

					if (amount < 0) {
						if (!(calendar.get(Calendar.YEAR) <= calendar.getMinimum(Calendar.YEAR)))
							isYearLimit = false;
					} else {
						isYearLimit = false;
					}

					if (!isYearLimit)
						calendar.add(type, amount);
				} else if (type == Calendar.MONTH) {
					boolean isMonthLimit = true;

					if (amount < 0) {
						if (!(calendar.get(Calendar.MONTH) <= calendar.getMinimum(Calendar.MONTH)))
							isMonthLimit = false;
					} else {
						isMonthLimit = false;
					}

					if (!isMonthLimit)
						calendar.add(type, amount);
				} else if (type == Calendar.DAY_OF_MONTH) {
					boolean isDayLimit = true;

					if (amount < 0) {
						if (!(calendar.get(Calendar.DAY_OF_MONTH) <= calendar.getMinimum(Calendar.DAY_OF_MONTH)))
							isDayLimit = false;
					} else {
						isDayLimit = false;
					}
					if (!isDayLimit) {
						calendar.add(type, amount);
					}
				}
			}

			// The step above does not refresh the views in this branch, so a caller must run
			// updateViews afterwards to show the result.
			int calYear = calendar.get(Calendar.YEAR);

			if (mDateType == 0) {
				// Type 0 clamps to fixed ends with a toast. For example, stepping one day past
				// 2050-12-31 gives 2051, which is reset to 2050-12-31 (MONTH 11).
				if (calYear > 2050) {
					MessageToast.showToastMessage(context, R.string.max_date, Toast.LENGTH_SHORT);

					calendar.set(Calendar.YEAR, 2050);
					calendar.set(Calendar.MONTH, 11);
					calendar.set(Calendar.DAY_OF_MONTH, 31);
				} else if (calYear < 1801) {
					MessageToast.showToastMessage(context, R.string.min_date, Toast.LENGTH_SHORT);

					calendar.set(Calendar.YEAR, 1801);
					calendar.set(Calendar.MONTH, 0);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
				}
			} else {

				int calMonth = calendar.get(Calendar.MONTH);
				int calDay = calendar.get(Calendar.DAY_OF_MONTH);
				int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

				// Other types also treat a day beyond the month's actual maximum in December 2050
				// as past the end. They clamp to that month's actual last day rather than a fixed
				// 31.
				boolean isYearLimit = calYear > 2050 || (calYear == 2050 && calMonth > 11);
				if (!isYearLimit) {
					isYearLimit = calYear == 2050 && calMonth == 11 && calDay > maxDay;
				}

				if (isYearLimit) {
					MessageToast.showToastMessage(context, R.string.max_date, Toast.LENGTH_SHORT);

					calendar.set(Calendar.YEAR, 2050);
					calendar.set(Calendar.MONTH, 11);
					calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				} else if (calYear < 1801) {
					MessageToast.showToastMessage(context, R.string.min_date, Toast.LENGTH_SHORT);

					calendar.set(Calendar.YEAR, 1801);
					calendar.set(Calendar.MONTH, 0);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
				}
			}
		}
	}

	/**
	 * 화면을 재구성 한다.
	 */
	final void updateViews() {
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// The watchers are removed around these setText calls so the writes don't run the text
		// handlers, which would write the values back into the calendar.
		yearEdit.removeTextChangedListener(yearWatcher);
		monthEdit.removeTextChangedListener(monthWatcher);
		dayEdit.removeTextChangedListener(dayWatcher);

		yearEdit.setText(String.valueOf(year));
		monthEdit.setText(formatMonth(month));
		dayEdit.setText(padTwoDigits(day));

		addWatchers();

		// Places each cursor after the text, so typing continues at the end of the box.
		yearEdit.setSelection(yearEdit.getText().length());
		monthEdit.setSelection(monthEdit.getText().length());
		dayEdit.setSelection(dayEdit.getText().length());

		if (isValidDate())
			positiveButton.setEnabled(true);
		else
			positiveButton.setEnabled(false);

		updateTitle(year, month, day, calendar.get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * 이벤트 감지자 추가
	 */
	private void addWatchers() {
		yearEdit.addTextChangedListener(yearWatcher);
		monthEdit.addTextChangedListener(monthWatcher);
		dayEdit.addTextChangedListener(dayWatcher);
	}

	/**
	 * Sets one calendar field from a typed value, then refreshes the year, month and day fields and
	 * the title, as the month field does.
	 */
	final void set(int field, int value) {
		// Unlike updateViews, this leaves the edit boxes untouched, so the text the user is typing
		// is not rewritten.
		calendar.set(field, value);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		updateTitle(year, month, day, calendar.get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * 날짜를 타이틀에 표시
	 */
	final void updateTitle(int year, int month, int day, int dayOfWeek) {
		String dayOfWeekTxt = "";

		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			dayOfWeekTxt = context.getString(R.string.sunday);
			break;
		case Calendar.MONDAY:
			dayOfWeekTxt = context.getString(R.string.monday);
			break;
		case Calendar.TUESDAY:
			dayOfWeekTxt = context.getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			dayOfWeekTxt = context.getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			dayOfWeekTxt = context.getString(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			dayOfWeekTxt = context.getString(R.string.friday);
			break;
		case Calendar.SATURDAY:
			dayOfWeekTxt = context.getString(R.string.saturday);
			break;
		// Any value outside SUNDAY to SATURDAY falls back to the Monday label.
		default:
			dayOfWeekTxt = context.getString(R.string.monday);
			break;
		}

		// For example, year 2024, month 0 and day 5 becomes "2024.01.05 " followed by the weekday
		// label. The formatMonth call here can run its month-12 handling.
		titleView.setText(String.valueOf(year) + "." + formatMonth(month) + "." + padTwoDigits(day)
				+ " " + dayOfWeekTxt);
	}

	/**
	 * int 값을 두 자리 String 값으로 변경
	 * 
	 * @return String Value
	 */
	private static String padTwoDigits(int value) {
		// For example, 5 becomes "05", while 10 and above pass through unchanged, so 31 stays
		// "31".
		return (value < 10) ? "0" + String.valueOf(value) : String.valueOf(value);
	}

	/**
	 * 0부터 시작하는 월 값을 두 자리 문자열로 변환한다. 12가 들어오면 이전 월에 따라 월을 조정하고 화면을 다시 그린다.
	 * 
	 * @return String Value
	 */
	private String formatMonth(int month) {
		// Maps 0–11 to "01"–"12". Only 0 and 11 record themselves in prevMnth, so prevMnth
		// remembers which end of the year was shown last.
		String m = null;

		if (month == 0) {
			m = "01";
			prevMnth = month;
		}

		if (month == 1) {
			m = "02";
		}

		if (month == 2) {
			m = "03";
		}

		if (month == 3) {
			m = "04";
		}

		if (month == 4)
			m = "05";
		if (month == 5)
			m = "06";
		if (month == 6)
			m = "07";
		if (month == 7)
			m = "08";
		if (month == 8)
			m = "09";
		if (month == 9)
			m = "10";
		if (month == 10)
			m = "11";

		if (month == 11) {
			m = "12";
			prevMnth = month;
		}

		// For 12, the calendar is stepped back one month if January was the last end recorded, or
		// forward one otherwise, and then redrawn; this path returns null. The redraw calls
		// formatMonth again with the new month.
		if (month == 12) {
			if (prevMnth == 0) {
				adjustDate(Calendar.MONTH, -1);
			} else {
				adjustDate(Calendar.MONTH, 1);
			}
			updateViews();
		}
		return m;
	}

	/**
	 * 다이얼로그 생성
	 * 
	 * @return PlainDialog
	 */
	public final PlainDialog create() {
		// Each call makes a new dialog and stores it in the dialog field, which the cancel
		// listener dismisses.
		dialog = new PlainDialog(context);

		// With animationType at its initial 100, the drop animation style is set on the window.
		if (animationType == 100)
			dialog.getWindow().getAttributes().windowAnimations = R.style.DropDialogAnimation;

		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	/****************************************************
	 * setting
	 ****************************************************/
	/**
	 * 취소 버튼 활성화
	 */
	public final void setNegativeButtonEnabled(boolean enabled) {
		// The null checks cover views that findViewById may not have found in the layout.
		if (negativeButton != null)
			negativeButton.setEnabled(enabled);
	}

	/**
	 * 취소 버튼 체크이미지 표시
	 */
	public final void setNegativeButtonCheckedImage(boolean isVisible) {
		if (negativeCheckedImage != null) {
			if (isVisible)
				negativeCheckedImage.setVisibility(View.VISIBLE);
			else
				negativeCheckedImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 확인 버튼 체크이미지 표시
	 */
	public final void setPositiveButtonCheckedImage(boolean isVisible) {
		if (positiveCheckedImage != null) {
			if (isVisible)
				positiveCheckedImage.setVisibility(View.VISIBLE);
			else
				positiveCheckedImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 확인 버튼 활성화
	 */
	public final void setPositiveButtonEnabled(boolean enabled) {
		// The text watchers and updateViews also set this button's state, so a value set here can
		// be overwritten by the next edit or step.
		if (positiveButton != null)
			positiveButton.setEnabled(enabled);
	}

	/**
	 * 날자 지정 리스너 지정
	 * 
	 * @param listener
	 *            리스너
	 */
	public final void setOnDateSetListener(OnDateSetListener listener) {
		// Replaces the callback that was given to the constructor.
		this.dateSetListener = listener;
	}

}// ~
