/*
 * Hour, minute and AM/PM picker whose single source of truth is calendar. The up and down buttons
 * step it, setTime writes the hour and minute EditTexts and the AM/PM label from it, and
 * applyInput reads typed values back into it before a button step or when a field loses focus.
 * Holding an hour or minute button posts an AutoRepeatRunnable that steps every 200 ms until a
 * touch is released, a button is clicked or the view is detached. getSaveTime and setSaveTime
 * convert the calendar to and from strings through DateUtils.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.phonebook.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimePickerLayout extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	private static String emptyText = "";
	private Context context;
	private AutoRepeatRunnable repeatTask;
	
	private LinearLayout rootLayout, hourUpButton, hourDownButton, minuteUpButton, minuteDownButton, ampmUpButton, ampmDownButton;
	private TextView ampmLabel;
	/**
	 * setSaveTime swaps in a new Calendar instance, so the focus listeners read it through this
	 * field each time instead of keeping a reference.
	 */
	Calendar calendar = Calendar.getInstance();
	View.OnClickListener clickListener = new TimeFieldClickListener(this);

	EditText hourInput, minuteInput;

	
	public TimePickerLayout(Context context) {
		super(context);
		this.context = context;

		initViews();
	}
	
	public TimePickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}
	
	private void initViews() {
		// Inflated with attachToRoot true, so the returned layout is this view itself and the
		// children are found under it.
		LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.common_timepicker_layout, this, true);
		rootLayout = layout;
		hourUpButton = (LinearLayout) rootLayout.findViewById(R.id.hourUpButton);
		hourDownButton = (LinearLayout) rootLayout.findViewById(R.id.hourDownButton);
		minuteUpButton = (LinearLayout) rootLayout.findViewById(R.id.minuteUpButton);
		minuteDownButton = (LinearLayout) rootLayout.findViewById(R.id.minuteDownButton);
		ampmUpButton = (LinearLayout) rootLayout.findViewById(R.id.ampmUpButton);
		ampmDownButton = (LinearLayout) rootLayout.findViewById(R.id.ampmDownButton);
		
		hourInput = (EditText) rootLayout.findViewById(R.id.hour);
		minuteInput = (EditText) rootLayout.findViewById(R.id.minute);
		ampmLabel = (TextView) rootLayout.findViewById(R.id.ampm);
		
		hourInput.setOnClickListener(clickListener);
		minuteInput.setOnClickListener(clickListener);
		
		// Each field gets a NumberRangeInputFilter built with "0" and "12" for hours or "0" and
		// "59" for minutes, plus a two-character length limit.
		hourInput.setFilters(new InputFilter[] {
				new NumberRangeInputFilter("0", "12"), 
				new InputFilter.LengthFilter(2) });
		
		minuteInput.setFilters(new InputFilter[] {
				new NumberRangeInputFilter("0", "59"), 
				new InputFilter.LengthFilter(2) });
		
		hourInput.setOnFocusChangeListener(new HourFocusListener(this));
		minuteInput.setOnFocusChangeListener(new MinuteFocusListener(this));

		// The picker starts at 12:00 AM: HOUR 0 in the AM half is shown as "12" by the hh pattern.
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.AM_PM, 0);
		
		setTime();
		
		hourUpButton.setOnClickListener(this);
		hourDownButton.setOnClickListener(this);
		minuteUpButton.setOnClickListener(this);
		minuteDownButton.setOnClickListener(this);
		ampmUpButton.setOnClickListener(this);
		ampmDownButton.setOnClickListener(this);
		
		// 롱클릭 이벤트를 추가한다.
		hourUpButton.setOnLongClickListener(this);
		hourDownButton.setOnLongClickListener(this);
		minuteUpButton.setOnLongClickListener(this);
		minuteDownButton.setOnLongClickListener(this);
	}

	final void setTimeData(int id) {
		// Step codes come from getButtonType: 1 and 2 move one hour, 3 and 4 one minute, and 5 and
		// 6 twelve hours to flip AM and PM; 0 only redraws. Calendar.add carries into larger
		// fields, so adding a minute at 11:59 AM gives 12:00 PM.
		if(id == 1 || id == 2) {
			if(id == 1) {
				calendar.add(Calendar.HOUR_OF_DAY, 1);
			} else {
				calendar.add(Calendar.HOUR_OF_DAY, -1);
			}
		} else if(id == 3 || id == 4) {
			if(id == 3) {
				calendar.add(Calendar.MINUTE, 1);
			} else {
				calendar.add(Calendar.MINUTE, -1);
			}
		} else if(id == 5 || id == 6) {
			if(id == 5) {
				calendar.add(Calendar.HOUR_OF_DAY, 12);
			} else {
				calendar.add(Calendar.HOUR_OF_DAY, -12);
			}
		}
		setTime();
	}
	
	public final void setTime() {
		hourInput.setText(DateUtils.convertDateToString(calendar.getTime(), "hh"));
		// The hh and mm patterns give two digits, so selection 2 puts the cursor after the value.
		hourInput.setSelection(2);
		minuteInput.setText(DateUtils.convertDateToString(calendar.getTime(), "mm"));
		minuteInput.setSelection(2);
		
		// HOUR_OF_DAY values from 12 to 23 are shown as PM.
		if(calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
			ampmLabel.setText(R.string.timepicker_time_pm);
		} else {
			ampmLabel.setText(R.string.timepicker_time_am);
		}
	}
	
	public final void setCalendarByInput() {
		applyInput(true, true);
	}
	
	final void applyInput(boolean applyHour, boolean applyMinute) {
		if(applyHour) {
			CharSequence hourValue = hourInput.getText();
			int hour;
			
			if (!TextUtils.isEmpty(hourValue)) {
				try {
					hour = Integer.parseInt(hourValue.toString());
					// Calendar.HOUR runs 0 to 11, and 0 is shown as "12". Writing 12 while HOUR is
					// 0 would move into the other half of the day, so that case is skipped. Any
					// other value is set modulo 12: typing 12 over 5 AM gives HOUR 0 in AM, which
					// is shown as 12 AM.
					if ((calendar.get(Calendar.HOUR) != 12 && calendar.get(Calendar.HOUR) != 0) || hour != 12) {
						calendar.set(Calendar.HOUR, hour % 12);
					}
				} catch(Exception e) {}
			}
		} 
		if(applyMinute) {
			CharSequence minuteValue = minuteInput.getText();
			int minute;
			
			// Empty text leaves the calendar unchanged, and any parse error is swallowed with the
			// same result.
			if (!TextUtils.isEmpty(minuteValue)) {
				try {
					minute = Integer.parseInt(minuteValue.toString());
					calendar.set(Calendar.MINUTE, minute);
				} catch(Exception e) {}
			}
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// 연속 스크롤을 종료한다.
		if(this.isEnabled()) {
			// Only ACTION_UP is acted on and false is always returned, so the children still
			// receive every event; a release anywhere over the picker ends a repeat.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:	
				stopRepeat();
				break;
			}
		}
		return false;
	}

	private void stopRepeat() {
		// Because each run reposts itself, removing the pending callback ends the whole chain.
		if (repeatTask != null)
			removeCallbacks(repeatTask);
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		// Stops the repeat so no step stays queued once the view is detached.
		stopRepeat();
		super.onDetachedFromWindow();
	}
	
	@Override
	public final boolean onLongClick(View view) {
		boolean result = false;
		// 연속 스크롤이 계속되고 있을 경우는 종료한다.
		stopRepeat();
		
		if (view != null) {
			int id = getButtonType(view);
			 // 롱프레스로 인한 시간 변경은 수동으로 시간을 빨리돌린다.
			if (repeatTask == null)
				repeatTask = new AutoRepeatRunnable(this);
			repeatTask.setType(id);
			post(repeatTask);
			// Returning true consumes the long press, so no click is delivered when the finger
			// lifts.
			result = true;
		}
		return result;
	}
	
	@Override
	public final void onClick(View view) {
		if (view != null) {
			// 먼저 시간입력값을 calendar 인스턴스에 적용한다.
			setCalendarByInput();
			// Any running repeat is stopped before the single step is applied.
			stopRepeat();
			
			int id = getButtonType(view);
			setTimeData(id);
		}
	}
	
	private static int getButtonType(View view) {
		// Views not listed give 0, which setTimeData treats as a plain redraw.
		int id = 0;
		switch (view.getId()) {
		case R.id.hourUpButton:
			id = 1;		
			break;
		case R.id.hourDownButton:
			id = 2;
			break;
		case R.id.minuteUpButton:
			id = 3;
			break;
		case R.id.minuteDownButton:
			id = 4;
			break;
		case R.id.ampmUpButton:
			id = 5;
			break;
		case R.id.ampmDownButton:
			id = 6;
			break;
		default:
		}
		return id;
	}

	// 0이 붙어서 나간다.
	public final String getSaveTime() {
		// 24-hour form, for example 9:05 PM gives "21:05".
		return DateUtils.convertDateToString(calendar.getTime(), "HH:mm");
	}
	
	public final String getSaveTime(String pattern) {
		return DateUtils.convertDateToString(calendar.getTime(), pattern);
	}
	
	public final String getSaveTime(String pattern, Locale locale) {
		return DateUtils.convertDateToString(calendar.getTime(), pattern, locale);
	}
	
	public final void setSaveTime(String time) {
		setSaveTime(time, Locale.getDefault());
	}
	
	public final void setSaveTime(String time, Locale locale) {
		if(time != null) {
			Calendar tempCalendar = Calendar.getInstance();
			Date date = null;
			// The format is chosen by length: 8 chars for the AM/PM form, such as "PM 09:05" in an
			// English locale, and 5 for the 24-hour form "21:05"; any other length leaves the
			// picker unchanged.
			if(time.length() == 8) {
				date = DateUtils.getDate("a hh:mm", time, locale);
			} else if(time.length() == 5) {
				date = DateUtils.getDate("HH:mm", time, locale);
			} else {
				return;
			}
			
			// A null parse result keeps the old calendar; otherwise a fresh instance set from the
			// parsed date replaces it and the fields are redrawn.
			if(date != null) {
				tempCalendar.setTime(date);
				calendar = tempCalendar;
				setTime();
			}
		}
	}

}
