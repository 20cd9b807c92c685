/*
 * Collects a business listing report: name, phone number, address, homepage, a comment, optional
 * business hours, parking and delivery notes, and a feedback opt-in. The activity is started with
 * a detail model in the Intent, and sometimes with auth extras as well. onCreateAfterPermission
 * looks up every field and wires its listener, then calls populateFields to copy the incoming name
 * and number into the form. The static helpers take the activity as an argument: they open the
 * time picker, show a notice, clear the click guard, or finish with RESULT_OK after registration.
 * Clicks pass through a shared clickPending flag, so only one click is handled per delay window.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.widget.CheckBox;
import com.skt.prod.phonebook.activity.widget.ClearableDynamicLineEditText;
import com.skt.prod.phonebook.activity.widget.TimePickerLayout;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.database.model.BizcommModel;

public class BizcommInfoReportActivity extends MandatoryPermissionActivity implements View.OnClickListener {
	// Model handed over to the next created instance; cleared once taken.
	private static BizcommModel pendingSavedModel = null;
	// Intent extra with the detail model from the invoke methods, read again on re-creation.
	private static final String EXTRA_DETAIL_MODEL = "DETAIL_MODEL";

	/**
	 * Filled from the pending field and the Intent in onCreateAfterPermission. If both stay null,
	 * the activity finishes without building the form.
	 */
	private BizcommModel savedModel;
	/**
	 * Holds the name and number that populateFields copies into the form, and is read from the
	 * Intent each time the activity is created.
	 */
	private BizcommDetailModel detailModel;

	/**
	 * Click guard set by onClick and cleared by resetClickPending; while it is true, onClick
	 * ignores both views it listens to, the top-left button and the bottom button.
	 */
	boolean clickPending = false;

	private CommonTopMenu topMenu;
	private LinearLayout nameArea;
	private LinearLayout phoneNumberArea;
	private LinearLayout addressArea;
	private LinearLayout homepageArea;
	LinearLayout extraArea;
	private LinearLayout extraTitleArea;
	private LinearLayout commentArea;
	private LinearLayout feedbackArea;
	private LinearLayout commonArea;
	ImageView arrowImage;
	ClearableDynamicLineEditText nameEdit;
	TextView phoneNumberText;
	ClearableDynamicLineEditText addressEdit;
	ClearableDynamicLineEditText homepageEdit;
	ClearableDynamicLineEditText commentEdit;
	private View commentLayout;

	TextView businessTimeStartText;
	TextView businessTimeEndText;
	ClearableDynamicLineEditText businessTimeDescEdit;
	ClearableDynamicLineEditText parkingDescEdit;
	ClearableDynamicLineEditText deliveryDescEdit;
	CheckBox extraParkingCheck;
	CheckBox extraDeliveryCheck;

	private View feedbackLayout;
	private View feedbackRow;
	CheckBox feedbackCheck;
	private View bottomButtonArea;
	private TextView bottomButtonText;
	private View detailRegistArea;
	private TextView detailRegistText;
	/**
	 * Read from the Intent in onCreateAfterPermission; invokeActivityForResult is the shown
	 * launcher that supplies these values.
	 */
	String authCode;
	long requestId;
	String smsCheckToken;

	/**
	 * The picker starts from the time already shown in the view, else from defaultTime, else at
	 * its own default; for example, a view showing "09:00" with defaultTime "10:00" opens at
	 * 09:00. Confirm hands the picker and the target view to the set listener, while cancel gets
	 * no listener.
	 */
	static void showTimePickerDialog(BizcommInfoReportActivity activity, TextView view, String title, String defaultTime) {
		String currentTime = view.getText().toString();
		CommonDialogBuilder builder = new CommonDialogBuilder(activity);
		builder.setDialogType(101);
		builder.setTitle(title);
		TimePickerLayout timePicker = new TimePickerLayout(activity);
		if (!TextUtils2.isTrimEmpty(currentTime)) {
			timePicker.setSaveTime(currentTime);
		} else if (!TextUtils2.isTrimEmpty(defaultTime)) {
			timePicker.setSaveTime(defaultTime);
		}
		builder.setBodyView(timePicker);
		builder.setCancelable(true);
		builder.setPositiveButton(activity.getString(R.string.confirm), new BizcommInfoReportTimeSetListener(activity, timePicker, view));
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.create().show();
	}

	/**
	 * The dialog is cancelable, so it can close either by its confirm button or by a cancel, and
	 * each path has its own listener holding the activity.
	 */
	static void showNoticeDialog(BizcommInfoReportActivity activity, String message) {
		CommonDialogBuilder builder = new CommonDialogBuilder(activity, true);
		builder.setDialogType(100);
		builder.setTitle(activity.getString(R.string.notice));
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setNeutralButton(activity.getString(R.string.confirm), new BizcommInfoReportDismissListener(activity));
		builder.setOnCancelListener(new BizcommInfoReportCancelListener(activity));
		builder.create().show();
	}

	/**
	 * -1 is Activity.RESULT_OK; BizcommReportNumberCheckActivity starts this screen under request
	 * 1201 and finishes itself with RESULT_OK when it receives this result.
	 */
	static void onRegisterComplete(BizcommInfoReportActivity activity) {
		activity.showToast(R.string.bizcomm_report_popup_reg_complete);
		activity.setResult(-1);
		activity.finish();
	}

	/**
	 * Lets onClick accept the next click; the return value is always false.
	 */
	static boolean resetClickPending(BizcommInfoReportActivity activity) {
		activity.clickPending = false;
		return false;
	}

	/**
	 * Name and number travel in the Intent as a detail model. No auth extras are added, so authCode
	 * and smsCheckToken read as null and requestId as 0.
	 */
	public static void invokeActivity(Context context, String name, String phoneNumber) {
		// The Intent is built on the application context, and the caller's context is used only to
		// start it; no result comes back.
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), BizcommInfoReportActivity.class);
		BizcommDetailModel detail = new BizcommDetailModel();
		detail.setName(name);
		detail.setPhoneNumber(phoneNumber);
		intent.putExtra(EXTRA_DETAIL_MODEL, detail);
		context.startActivity(intent);
	}

	/**
	 * Uses the same detail model as invokeActivity, plus the three auth extras read back in
	 * onCreateAfterPermission; the RESULT_OK from onRegisterComplete reaches
	 * activity.onActivityResult under request.
	 */
	public static void invokeActivityForResult(Activity activity, String name, String phoneNumber, int request, String authCode, long requestId, String smsCheckToken) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), BizcommInfoReportActivity.class);
		BizcommDetailModel detail = new BizcommDetailModel();
		detail.setName(name);
		detail.setPhoneNumber(phoneNumber);
		intent.putExtra(EXTRA_DETAIL_MODEL, detail);
		intent.putExtra("AuthCode", authCode);
		intent.putExtra("RequestId", requestId);
		intent.putExtra("SMS_CHECK_TOKEN", smsCheckToken);
		activity.startActivityForResult(intent, request);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		setContentView(R.layout.activity_bizcomm_info_regist);
		// Take the handed-over models and clear the static so a later instance cannot pick up
		// stale data. The detail model stays in the Intent, so a re-created instance reads it again.
		if (pendingSavedModel != null) this.savedModel = pendingSavedModel;
		// The detail model travels as a Parcelable extra; if the extra is missing, this yields
		// null.
		this.detailModel = getIntent().getParcelableExtra(EXTRA_DETAIL_MODEL);
		pendingSavedModel = null;
		// With neither model there is nothing to prefill, so the form is never built and none of
		// the view fields are assigned.
		if (this.detailModel == null && this.savedModel == null) {
			finish();
		} else {
			Intent intent = getIntent();
			// Missing extras read as null for the two strings and 0 for requestId.
			authCode = intent.getStringExtra("AuthCode");
			requestId = intent.getLongExtra("RequestId", 0);
			smsCheckToken = intent.getStringExtra("SMS_CHECK_TOKEN");
			topMenu = (CommonTopMenu)findViewById(R.id.commonTopMenu);
			topMenu.setLeftButtonListener(this);
			// INVISIBLE hides the right button but keeps its space in the bar.
			topMenu.setRightButtonVisible(View.INVISIBLE);
			topMenu.setTitle(getString(R.string.bizcomm_report_regist_title));
			commentArea = (LinearLayout) findViewById(R.id.llBizcommCommentForRegist);
			feedbackArea = (LinearLayout) findViewById(R.id.llBizcommFeedbackForRegist);
			commonArea = (LinearLayout) findViewById(R.id.llBizcommRegistCommontArea);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Both layouts are inflated without a parent and attached to commentArea and
			// feedbackArea near the end of setup.
			commentLayout = inflater.inflate(R.layout.bizcomm_info_comment_layout, null, false);
			feedbackLayout = inflater.inflate(R.layout.bizcomm_info_feedback_layout, null, false);
			feedbackRow = feedbackLayout.findViewById(R.id.llBizcommFeedback);
			feedbackCheck = (CheckBox) feedbackLayout.findViewById(R.id.checkBizcommFeedback);
			// Feedback is opted in by default, and tapping the whole row, not only the box,
			// toggles it through the listener.
			feedbackCheck.setChecked(true);
			feedbackRow.setOnClickListener(new BizcommInfoReportCheckToggleListener(this));
			detailRegistArea = findViewById(R.id.llBizcommDetailRegist);
			detailRegistText = (TextView) findViewById(R.id.tvBizcommDetailRegist);
			// Html.fromHtml renders the markup held in the string resource as styled text.
			detailRegistText.setText(Html.fromHtml(getString(R.string.bizcomm_report_detail_regist)));
			nameArea = (LinearLayout) findViewById(R.id.llBizcommName);
			nameEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommNameText);
			nameEdit.addTextChangedListener(new BizcommReportHintWatcher(this, nameEdit, R.string.bizcomm_report_name_hint));
			// Length caps are 40 for the name, the same cut populateFields applies; 50 for the
			// address, the homepage and the three extra descriptions; and 300 for the comment.
			// Each over-length message names its own cap.
			nameEdit.setMaxLength(40);
			nameEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length, 40));
			nameEdit.setSingleLine(false);
			nameEdit.setDynamicLineEnable(false);
			phoneNumberArea = (LinearLayout) findViewById(R.id.llBizcommPhoneNumber);
			phoneNumberText = (TextView) findViewById(R.id.tvBizcommPhoneNumberText);
			addressArea = (LinearLayout) findViewById(R.id.llBizcommAddress);
			addressEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommAddressText);
			addressEdit.addTextChangedListener(new BizcommReportHintWatcher(this, addressEdit, R.string.bizcomm_report_address_hint));
			addressEdit.setMaxLength(50);
			addressEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length, 50));
			addressEdit.setSingleLine(false);
			addressEdit.setDynamicLineEnable(false);
			homepageArea = (LinearLayout) findViewById(R.id.llBizcommHomepage);
			homepageEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommHomepageText);
			// The URI variation lets the keyboard offer keys suited to typing a web address.
			homepageEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
			homepageEdit.addTextChangedListener(new BizcommReportHintWatcher(this, homepageEdit, R.string.bizcomm_report_homepage_hint));
			homepageEdit.setMaxLength(50);
			homepageEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length, 50));
			homepageEdit.setSingleLine(false);
			homepageEdit.setDynamicLineEnable(false);
			// Looked up from commentLayout rather than the activity, because that layout is not
			// part of the window until commentArea.addView runs below.
			commentEdit = (ClearableDynamicLineEditText) commentLayout.findViewById(R.id.tvBizcommCommentText);
			commentEdit.setSingleLine(false);
			commentEdit.setDynamicLineEnable(false);
			commentEdit.addTextChangedListener(new BizcommReportHintWatcher(this, commentEdit, R.string.bizcomm_report_comment_hint));
			commentEdit.setMaxLength(300);
			commentEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length, 300));
			businessTimeStartText = (TextView) findViewById(R.id.tvBizcommExtraBusinessTimeStart);
			// The start and end views are read back by the pairing check in onClick, so whatever
			// ends up in them is validated on submit.
			businessTimeStartText.setOnClickListener(new BizcommInfoReportOpenTimeClickListener(this));
			businessTimeEndText = (TextView) findViewById(R.id.tvBizcommExtraBusinessTimeEnd);
			businessTimeEndText.setOnClickListener(new BizcommInfoReportCloseTimeClickListener(this));
			businessTimeDescEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommExtraBusinessTimeDesc);
			businessTimeDescEdit.addTextChangedListener(new BizcommReportHintWatcher(this, businessTimeDescEdit, R.string.bizcomm_report_input_extra_input_business_time_hint));
			businessTimeDescEdit.setMaxLength(50);
			businessTimeDescEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length, 50));
			businessTimeDescEdit.setSingleLine(false);
			businessTimeDescEdit.setDynamicLineEnable(false);
			parkingDescEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommExtraParkingDesc);
			parkingDescEdit.addTextChangedListener(new BizcommReportHintWatcher(this, parkingDescEdit, R.string.bizcomm_report_input_extra_input_parking_hint));
			parkingDescEdit.setMaxLength(50);
			parkingDescEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length, 50));
			parkingDescEdit.setSingleLine(false);
			parkingDescEdit.setDynamicLineEnable(false);
			deliveryDescEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommExtraDeliveryDesc);
			deliveryDescEdit.addTextChangedListener(new BizcommReportHintWatcher(this, deliveryDescEdit, R.string.bizcomm_report_input_extra_input_delivery_desc));
			deliveryDescEdit.setMaxLength(50);
			deliveryDescEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length, 50));
			deliveryDescEdit.setSingleLine(false);
			deliveryDescEdit.setDynamicLineEnable(false);
			// The Done action is set on the last text field of the form.
			deliveryDescEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
			extraParkingCheck = (CheckBox) findViewById(R.id.checkBizcommInfoExtraParking);
			extraParkingCheck.setOnClickListener(new BizcommInfoReportParkingToggleListener(this));
			extraDeliveryCheck = (CheckBox) findViewById(R.id.checkBizcommInfoExtraDelivery);
			extraDeliveryCheck.setOnClickListener(new BizcommInfoReportDeliveryToggleListener(this));
			bottomButtonArea = (View) findViewById(R.id.llBottombutton);
			bottomButtonText = (TextView) findViewById(R.id.bottombutton);
			bottomButtonText.setText(R.string.bizcomm_report_btn_regist);
			bottomButtonArea.setOnClickListener(this);
			extraArea = (LinearLayout) findViewById(R.id.llBizcommInfoExtra);
			extraTitleArea = (LinearLayout) findViewById(R.id.llBizcommInfoExtraTitle);
			arrowImage = (ImageView) findViewById(R.id.ivArrow);
			BizcommInfoReportDetailToggleListener listener = new BizcommInfoReportDetailToggleListener(this);
			extraTitleArea.setOnClickListener(listener);
			// Must run after nameEdit, phoneNumberText and detailRegistArea are assigned above,
			// since it writes into all three.
			populateFields();
			feedbackCheck.setFocusable(true);
			feedbackCheck.setFocusableInTouchMode(true);
			// Focus goes to the checkbox, so no text field holds it when the screen opens.
			feedbackCheck.requestFocus();
			nameArea.setEnabled(true);
			addressArea.setEnabled(true);
			homepageArea.setEnabled(true);
			nameEdit.setClearableVisible(true);
			addressEdit.setClearableVisible(true);
			homepageEdit.setClearableVisible(true);
			nameEdit.setCursorVisible(true);
			addressEdit.setCursorVisible(true);
			homepageEdit.setCursorVisible(true);
			nameEdit.setEditable(true);
			addressEdit.setEditable(true);
			homepageEdit.setEditable(true);
			// Both areas are emptied first so each holds only the freshly inflated layout; those
			// layouts have no parent yet, so addView accepts them.
			commentArea.removeAllViews();
			feedbackArea.removeAllViews();
			commentArea.addView(commentLayout);
			feedbackArea.addView(feedbackLayout);
			commonArea.setVisibility(View.VISIBLE);
			ScrollView scrollView = (ScrollView) findViewById(R.id.sv_main);
			// Posted so the runnable executes after the pending layout pass, once the scroll view
			// has measured the content added above.
			scrollView.post(new BizcommInfoReportScrollTopRunnable(this, scrollView));
		}
	}

	/**
	 * A field keeps its layout default when the detail model is null or its value is blank after
	 * trimming. For example, a 45-character name is cut to its first 40 characters, and a
	 * 24-character phone value to its first 20.
	 */
	final void populateFields() {
		String maxNameStr = null;
		String maxPhoneStr = null;
		detailRegistArea.setVisibility(View.VISIBLE);
		String name = detailModel != null && !TextUtils2.isTrimEmpty(detailModel.getName()) ? detailModel.getName() : null;
		if (!TextUtils2.isTrimEmpty(name)) {
			maxNameStr = name.length() > 40 ? name.substring(0, 40) : name;
			nameEdit.setText(maxNameStr);
		}
		String phone = detailModel != null && !TextUtils2.isTrimEmpty(detailModel.getPhoneNumber()) ? detailModel.getPhoneNumber() : null;
		if (!TextUtils2.isTrimEmpty(phone)) {
			maxPhoneStr = phone.length() > 20 ? phone.substring(0, 20) : phone;
			phoneNumberText.setText(maxPhoneStr);
		}
	}

	@Override
	public void onClick(View v) {
		if (!clickPending) {
			// Ignore further clicks until the delayed reset runs.
			clickPending = true;
			// The runnable is posted on the clicked view with a 500 ms delay, so it runs on the UI
			// thread after that delay.
			v.postDelayed(new BizcommInfoReportUpdateRunnable(this), 500);
			switch (v.getId()) {
			// The top menu's left button, wired through setLeftButtonListener(this), finishes
			// without setting a result, so a caller waiting for one receives RESULT_CANCELED.
			case R.id.ll_left:
				finish();
				break;
			case R.id.llBottombutton:
				String name = nameEdit.getEditableText().toString();
				// Used as a flag: 0 means every check passed, and 1 means a toast has already
				// explained the failure.
				int checkError = 0;
				// A blank or whitespace-only name fails first; the business-hour check runs only
				// when the name passes, so at most one toast appears.
				if (TextUtils2.isTrimEmpty(name)) {
					checkError = 1;
					showToast(R.string.bizcomm_report_not_acceptable_name);
				} else {
					String open = businessTimeStartText.getText().toString();
					boolean isOpenEmpty = TextUtils2.isTrimEmpty(open);
					String close = businessTimeEndText.getText().toString();
					// Hours are optional but must come as a pair. Open "09:00" with close empty
					// gives false ^ true = true, which is an error; both empty or both set gives
					// false.
					if (isOpenEmpty ^ TextUtils2.isTrimEmpty(close)) {
						checkError = 1;
						showToast(R.string.bizcomm_report_not_acceptable_business_time);
					}
				}
				// Registration itself waits for the confirm button; cancel closes the dialog with
				// no listener.
				if (checkError == 0) {
					String title = getString(R.string.bizcomm_report_regist_title);
					String msg = getString(R.string.bizcomm_report_popup_reg);
					CommonDialogBuilder builder = new CommonDialogBuilder(this, true);
					builder.setDialogType(100);
					builder.setCancelable(true);
					builder.setTitle(title);
					builder.setMessage(msg);
					builder.setNegativeButton(getString(R.string.cancel), null);
					builder.setPositiveButton(getString(R.string.confirm), new BizcommInfoReportSubmitListener(this));
					builder.create().show();
				}
				break;
			}
		}
	}
}
