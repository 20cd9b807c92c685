/*
 * Collects the title, message, button texts and listeners, cancel settings and a dismiss listener,
 * then applies them all to a new TwoButtonDialog in create. show creates the dialog and shows it
 * in one call. Setters return the builder for chaining, and each create call makes a fresh dialog
 * from the stored values.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 2버튼을 가진 다이얼로그 빌더.
 */
public final class TwoButtonDialogBuilder {

	/**
	 * 생성자
	 */
	public TwoButtonDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	// ---------------------------------------------------------------
	// Method
	// ---------------------------------------------------------------

	/**
	 * 다이얼로그 외부를 터치했을때 종료할지 안할지 설정한다.
	 */
	public final TwoButtonDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		return this;
	}

	/**
	 * 다이얼로그를 취소할 수 있는지 설정한다.
	 */
	public final TwoButtonDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	/**
	 * 다이얼로그가 종료될때의 리스너를 설정한다.
	 */
	public final TwoButtonDialogBuilder setDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
		return this;
	}

	/**
	 * 본문 문자열 리소스
	 */
	public final TwoButtonDialogBuilder setMessage(int message) {
		messageRes = message;
		return this;
	}

	/**
	 * 타이틀 문자열 리소스
	 */
	public final TwoButtonDialogBuilder setTitle(int title) {
		titleRes = title;
		return this;
	}

	/**
	 * 상단 버튼 문자열 리소스와 이벤트 리스너
	 */
	public final TwoButtonDialogBuilder setUpperBtn(int stringId, DialogInterface.OnClickListener listener) {
		upperBtnRes = stringId;
		upperListener = listener;
		return this;
	}

	/**
	 * 하단 버튼 문자열 리소스와 이벤트 리스너
	 */
	public final TwoButtonDialogBuilder setLowerBtn(int stringId, DialogInterface.OnClickListener listener) {
		lowerBtnRes = stringId;
		lowerListener = listener;
		return this;
	}

	/**
	 * builder에 설정된 대로 다이얼로그를 생성한다.
	 */
	public final TwoButtonDialog create() {
		// Unset values keep their field defaults: cancelable true, canceledOnTouchOutside false,
		// no listeners, and 0 for every resource id, which is passed as is to the dialog's setText
		// calls.
		TwoButtonDialog dialog = new TwoButtonDialog(activity);
		dialog.setTitle(titleRes);
		dialog.setMessage(messageRes);
		dialog.setUpperBtn(upperBtnRes, upperListener);
		dialog.setLowerBtn(lowerBtnRes, lowerListener);
		// Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable, so running
		// setCancelable after it lets an explicit false win. For example, cancelable false with
		// outside touch true gives a dialog that no touch or back key cancels.
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setCancelable(cancelable);
		// A null dismiss listener leaves the dialog with no dismiss callback.
		dialog.setOnDismissListener(dismissListener);
		return dialog;
	}

	/**
	 * builder에 설정된 대로 다이얼로그를 생성하고 표시한다.
	 */
	public final TwoButtonDialog show() {
		TwoButtonDialog dialog = create();
		dialog.show();
		return dialog;
	}

	// =================================================================
	// Field
	// =================================================================

	private Activity activity;

	/**
	 * Dialogs from this builder are cancelable unless setCancelable(false) is called.
	 */
	private boolean cancelable = true;

	private boolean canceledOnTouchOutside;

	private DialogInterface.OnDismissListener dismissListener;

	private int messageRes;

	private int titleRes;

	private int upperBtnRes = 0;

	private int lowerBtnRes = 0;

	private DialogInterface.OnClickListener upperListener = null;

	private DialogInterface.OnClickListener lowerListener = null;
}
