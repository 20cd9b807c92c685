/*
 * Checks a phone number before the business report form opens. The number comes from an Intent
 * extra, cut to 20 characters, or from the user's typing. startNumberCheck runs one
 * BizcommReportNumberCheckRequest at a time, and applyCheckState turns each state code into the
 * icon, message and button states. Only states 0 and 3 store validNumber, and checkSubmit opens
 * BizcommInfoReportActivity under request 1201 only once it is set. When that form returns
 * RESULT_OK, this screen finishes with RESULT_OK too, while results for other request codes carry
 * the auth values that checkSubmit passes on.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.application.TpdApplication;

public class BizcommReportNumberCheckActivity extends MandatoryPermissionActivity {
	private static String pendingNumber = "";
	private CommonTopMenu topMenu = null;
	FrameLayout bottomButtonArea = null;
	ClearableEditText numberEdit = null;
	TextView checkButton = null;
	LinearLayout checkResultLayout = null;
	private ImageView checkImage = null;
	private TextView checkMessage = null;
	LinearLayout t114ButtonArea = null;
	private TextView t114Button = null;
	private FrameLayout telephoneGuideLayout;
	private FrameLayout cellphoneGuideLayout;
	MessageDialog messageDialog;
	/**
	 * Non-null while a request is running; startNumberCheck will not start another until
	 * clearCheckTask resets it.
	 */
	BizcommReportNumberCheckRequest checkTask = null;
	String validNumber = null;
	String name = null;
	private String presetPhoneNumber = null;
	/**
	 * The last applied state, starting at -1, so an initial applyCheckState(-1, ...) changes
	 * nothing.
	 */
	private int checkState = -1;
	String authCode;
	long requestId;
	protected String smsCheckToken;

	/**
	 * Does nothing until applyCheckState has stored a number for state 0 or 3; the auth fields are
	 * those saved in onActivityResult, or null, 0 and null if none arrived.
	 */
	static void checkSubmit(BizcommReportNumberCheckActivity activity) {
		if (!TextUtils2.isTrimEmpty(activity.validNumber)) {
			BizcommInfoReportActivity.invokeActivityForResult(activity, activity.name, activity.validNumber, 1201, activity.authCode, activity.requestId, activity.smsCheckToken);
		}
	}

	/**
	 * Clears the field so startNumberCheck can start a new request; always returns null.
	 */
	static BizcommReportNumberCheckRequest clearCheckTask(BizcommReportNumberCheckActivity activity) {
		activity.checkTask = null;
		return null;
	}

	/**
	 * Each view is null-checked, so this can run even before onCreateAfterPermission has looked
	 * them up; checkState is left unchanged.
	 */
	static void disableCheckControls(BizcommReportNumberCheckActivity activity) {
		if (activity.checkButton != null) {
			activity.checkButton.setEnabled(false);
		}
		if (activity.t114ButtonArea != null) {
			activity.t114ButtonArea.setVisibility(View.GONE);
		}
		if (activity.bottomButtonArea != null) {
			activity.bottomButtonArea.setEnabled(false);
		}
		if (activity.checkResultLayout != null) {
			activity.checkResultLayout.setVisibility(View.GONE);
		}
	}

	public static void invokeActivity(Context context) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), BizcommReportNumberCheckActivity.class);
		context.startActivity(intent);
	}

	public static void invokeActivity(Context context, String name) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), BizcommReportNumberCheckActivity.class);
		intent.putExtra("EXTRA_NAME", name);
		context.startActivity(intent);
	}

	/**
	 * The name argument is used as the phone number: its dashes are stripped and it goes into
	 * PHONE_NUMBER, which makes onCreateAfterPermission start a check at once.
	 */
	public static void invokeActivityWithPhoneNumber(Activity activity, String name) {
		Intent intent = new Intent(activity, BizcommReportNumberCheckActivity.class);
		intent.putExtra("PHONE_NUMBER", PhoneNumberHelper.getNormalNumberWithoutDash(name));
		activity.startActivity(intent);
	}

	public static void invokeActivityForResult(Activity activity, String name, String phoneNumber, int request) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), BizcommReportNumberCheckActivity.class);
		intent.putExtra("EXTRA_NAME", name);
		intent.putExtra("PHONE_NUMBER", PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber));
		activity.startActivityForResult(intent, request);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			this.name = intent.getStringExtra("EXTRA_NAME");
			this.presetPhoneNumber = intent.getStringExtra("PHONE_NUMBER");
			// Cut to 20 characters, the same cap the text watcher is given for typed input.
			if (this.presetPhoneNumber != null && this.presetPhoneNumber.length() > 20) {
				this.presetPhoneNumber = this.presetPhoneNumber.substring(0, 20);
			}
		}
		setContentView((int) R.layout.activity_bizcomm_info_duplicate_check_layout);
		this.topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
		this.topMenu.setLeftButtonListener(new BizcommReportNumberCheckCloseListener(this));
		this.topMenu.setRightButtonVisible(View.INVISIBLE);
		this.topMenu.setTitle((int) R.string.bizcomm_report_regist_title);
		this.bottomButtonArea = (FrameLayout) findViewById(R.id.llBottomButtonSub);
		// clickListener is assigned by a field initializer, which runs at construction, so it is
		// already set here.
		this.bottomButtonArea.setOnClickListener(this.clickListener);
		this.bottomButtonArea.setEnabled(false);
		this.numberEdit = (ClearableEditText) findViewById(R.id.et_input_number);
		this.numberEdit.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		this.numberEdit.addTextChangedListener(new ReportNumberTextWatcher(this, this.numberEdit, 20, getString(R.string.toast_message_edit_text_over_max_length, 20)));
		this.checkButton = (TextView) findViewById(R.id.ll_check_button);
		this.checkButton.setOnClickListener(this.clickListener);
		// A blank preset leaves the check button disabled; otherwise the number is filled in with
		// the cursor at its end.
		if (TextUtils2.isTrimEmpty(this.presetPhoneNumber)) {
			this.checkButton.setEnabled(false);
		} else {
			this.numberEdit.setText(this.presetPhoneNumber);
			this.numberEdit.setSelection(this.presetPhoneNumber.length());
			this.checkButton.setEnabled(true);
		}
		this.numberEdit.setOnEditorActionListener(new BizcommReportNumberCheckEditorActionListener(this));
		this.checkResultLayout = (LinearLayout) findViewById(R.id.ll_check_layout);
		this.checkImage = (ImageView) findViewById(R.id.iv_check_image);
		this.checkMessage = (TextView) findViewById(R.id.tv_check_message);
		this.t114ButtonArea = (LinearLayout) findViewById(R.id.ll_t114_see_button_area);
		this.t114Button = (TextView) findViewById(R.id.tv_t114_see_button);
		this.t114Button.setOnClickListener(this.clickListener);
		this.telephoneGuideLayout = (FrameLayout) findViewById(R.id.fl_telephone_guide_layout);
		this.telephoneGuideLayout.setOnClickListener(new BizcommReportTelephoneGuideClickListener(this));
		this.cellphoneGuideLayout = (FrameLayout) findViewById(R.id.fl_cellphone_guide_layout);
		this.cellphoneGuideLayout.setOnClickListener(new BizcommReportCellphoneGuideClickListener(this));
		// Any non-null preset, even a blank one, hides the keyboard and starts a check at once
		// with the edit's current text; without a preset, the keyboard opens for typing.
		if (this.presetPhoneNumber != null) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			startNumberCheck();
			return;
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1201 is the request checkSubmit uses for the report form, and only its RESULT_OK is
		// acted on.
		if (requestCode == 1201) {
			if (resultCode == -1) {
				setResult(-1);
				finish();
			}
		} else if (resultCode == -1) {
			this.authCode = data.getStringExtra("AuthCode");
			this.requestId = data.getLongExtra("RequestId", 0);
			this.smsCheckToken = data.getStringExtra("SMS_CHECK_TOKEN");
			applyCheckState(0, this.validNumber, -1);
		} else {
			applyCheckState(-1, null, -1);
			this.numberEdit.setText("");
		}
	}

	/**
	 * Runs only when state differs from the last one; every change clears validNumber first and
	 * disables the check button last. States 0 and 3 mean valid, 1 already registered (the t114
	 * button gets a listener holding bizcommId), 2 processing, 4 invalid and -1 reset. Any other
	 * code shows the common notice for code 99.
	 */
	final void applyCheckState(int state, String number, long bizcommId) {
		if (this.checkState != state) {
			this.validNumber = null;
			switch (state) {
				case -1:
					this.bottomButtonArea.setEnabled(false);
					this.checkResultLayout.setVisibility(View.GONE);
					this.t114ButtonArea.setVisibility(View.GONE);
					break;
				case 0:
				case 3:
					this.checkImage.setImageResource(R.drawable.icon_bizcomm_register_check_ok);
					this.checkMessage.setText(R.string.bizcomm_report_input_valid_number);
					this.checkMessage.setTextColor(getResources().getColor(R.color.color_f5940a));
					this.t114ButtonArea.setVisibility(View.GONE);
					this.bottomButtonArea.setEnabled(true);
					this.checkResultLayout.setVisibility(View.VISIBLE);
					// number holds the argument's value from before validNumber was nulled above,
					// so passing this.validNumber in still stores it.
					this.validNumber = number;
					break;
				case 1:
					this.checkImage.setImageResource(R.drawable.icon_bizcomm_register_check_no);
					this.checkMessage.setText(R.string.bizcomm_report_input_already_exists);
					this.checkMessage.setTextColor(getResources().getColor(R.color.color_dd563c));
					this.t114ButtonArea.setVisibility(View.VISIBLE);
					this.t114Button.setOnClickListener(new BizcommReportBizcommDetailClickListener(this, bizcommId));
					this.bottomButtonArea.setEnabled(false);
					this.checkResultLayout.setVisibility(View.VISIBLE);
					break;
				case 2:
					this.checkImage.setImageResource(R.drawable.icon_bizcomm_register_check_no);
					this.checkMessage.setText(R.string.bizcomm_report_input_processing_number);
					this.checkMessage.setTextColor(getResources().getColor(R.color.color_dd563c));
					this.t114ButtonArea.setVisibility(View.GONE);
					this.bottomButtonArea.setEnabled(false);
					this.checkResultLayout.setVisibility(View.VISIBLE);
					break;
				case 4:
					this.checkImage.setImageResource(R.drawable.icon_bizcomm_register_check_no);
					this.checkMessage.setText(R.string.bizcomm_report_input_invalid_number);
					this.checkMessage.setTextColor(getResources().getColor(R.color.color_dd563c));
					this.t114ButtonArea.setVisibility(View.GONE);
					this.bottomButtonArea.setEnabled(false);
					this.checkResultLayout.setVisibility(View.VISIBLE);
					break;
				default:
					this.bottomButtonArea.setEnabled(false);
					this.checkResultLayout.setVisibility(View.GONE);
					this.t114ButtonArea.setVisibility(View.GONE);
					MessageDialog.getNewMessageDialog(this, getString(R.string.notice), ApiErrorHandler.getCommonMsg(this, 99, null), null).show();
					break;
			}
			if (this.checkButton != null) this.checkButton.setEnabled(false);
			this.checkState = state;
		}
	}

	/**
	 * Without a network a notice appears and no request starts; with one, a running request makes
	 * the call do nothing. The request receives the edit's text as it is at call time.
	 */
	final void startNumberCheck() {
		if (TelephonyUtils.isAnyNetworkAvailable()) {
			if (this.checkTask == null) {
				this.checkTask = new BizcommReportNumberCheckRequest(this, this.numberEdit.getEditableText().toString());
				this.checkTask.execute();
			}
		} else {
			MessageDialog.getNewMessageDialog(this, getString(R.string.notice), ApiErrorHandler.getCommonMsg(this, 99, null), null).show();
		}
	}

	/**
	 * A SingleClickListener bound to this activity, shared by the bottom button, the check button
	 * and the t114 button until applyCheckState replaces the t114 button's listener.
	 */
	private SingleClickListener clickListener = new BizcommReportNumberCheckClickListener(this);
}
