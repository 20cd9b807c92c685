package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;
import android.widget.TextView;

import com.skt.prod.phonebook.activity.widget.TimePickerLayout;

import java.util.Locale;

/**
 * 이 클래스는 BizComm 정보 수정화면의 시간 설정 처리 클래스임.
 */
final class BizcommTimeSetListener implements DialogInterface.OnClickListener {
	final BizcommInfoEditActivity activity;
	final TimePickerLayout timePicker;
	// 시간 설정 View
	final TextView timeView;

	BizcommTimeSetListener(BizcommInfoEditActivity activity, TimePickerLayout timePicker, TextView textView) {
		this.activity = activity;
		this.timePicker = timePicker;
		this.timeView = textView;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int button) {
		// 시간 설정 Calendar를 Update함.
		timePicker.setCalendarByInput();
		// 시간 설정 TextView에 표시하기 위해 현재 Locale의 시간 표시 형식으로 변환함.
		final String time = timePicker.getSaveTime("a hh:mm");
		// setCalendarByInput must run first so both strings reflect the picker. The text shows the
		// device locale form, and the tag keeps the Korean-locale form that
		// BizcommModifySubmitListener sends.
		timeView.setText(time);
		// 해당 항목 데이터 container에 보관하기 위해 한국어 시간 표시 형식으로 변환함.
		timeView.setTag(timePicker.getSaveTime("a hh:mm", Locale.KOREAN));
	}
}
