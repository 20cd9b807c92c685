/*
 * Base screen for entering an SMS verification code. On creation it builds the input and buttons,
 * registers a receiver that fills in codes from incoming SMS, and requests the first code at once.
 * Its package-private fields are state shared with the helper classes here: SmsCheckRequestTask
 * sets smsRequested and mSmsRequestId and starts authTimer, AuthCodeCountDownTimer clears
 * timerRunning, and the listeners read these fields to decide whether a code may be submitted.
 * Subclasses supply the extras, the phone number, the retry type and the requestAPI call that
 * checks the code.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.SmsCheckRequest;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.SmsRetryType;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

public abstract class SmsAuthActivityBase extends SlideTransitionActivity {
    /**
     * Per-type cap on successful code requests, checked by requestSmsCode and SmsRetryCheckTask. A
     * stored count of 4 still allows one more request; a count of 5 blocks it.
     */
    public static final int SMS_DAILY_MAX_COUNT = 5;

    EditText authInput;

    TextView completeButton;

    TextView resendButton;

    private MessageDialog messageDialog;

    /**
     * Set only to true, by SmsCheckRequestTask after a successful send.
     */
    boolean smsRequested = false;

    boolean timerRunning = false;

    String remainTime;

    /**
     * Non-null while a code request is pending. SmsCheckRequestTask clears it in both callbacks,
     * which lets requestSmsCode start another request.
     */
    SmsCheckRequest smsRequestTask;

    CountDownTimer authTimer;

    /**
     * Holds the ID from the last successful code request; getSmsRequestId returns it.
     */
    public long mSmsRequestId;

    private SmsReceiver smsReceiver;

    /**
     * One instance serves both the complete and resend buttons.
     */
    private SingleClickListener clickListener = new AuthButtonClickListener(this);

    @Override
    protected void onCreateAfterPermission(final Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.account_sms_auth_layout);
        
        // Called before any view setup or abstract getter below.
        loadIntentExtras();

        ((CommonTopMenu) findViewById(R.id.commonTopMenu)).setLeftButtonListener(new CloseButtonListener(this));

        authInput = (EditText) findViewById(R.id.auth_input);
        authInput.addTextChangedListener(new AuthCodeLengthWatcher(this));
        authInput.setOnClickListener(new AuthInputClickListener(this));
        authInput.setOnFocusChangeListener(new AuthInputFocusListener(this));
        authInput.setOnEditorActionListener(new AuthInputEditorListener(this));

        completeButton = (TextView)findViewById(R.id.complete_btn);
        completeButton.setOnClickListener(clickListener);
        // getCompleteButtonTextId supplies the button label resource, and subclasses may override it.
        completeButton.setText(getCompleteButtonTextId());
        completeButton.setEnabled(false);

        resendButton = (TextView)findViewById(R.id.resend_btn);
        resendButton.setOnClickListener(clickListener);

        TextView sendCodeInfo = (TextView) findViewById(R.id.sendCodeInfo);
        sendCodeInfo.setText(getString(R.string.account_sms_auth_info, PhoneFeatureHelper.getRegExPhoneNumber(getSmsRequestPhoneNumber())));

        TextView tvRetryMaxCountDesc = (TextView) findViewById(R.id.tv_retry_max_count_desc);

        // 무제한 재시도 횟수가 아닌경우에만 재시도 불가 설명글이 활성화
        if (!getSmsRequestType().isRetryCountUnlimited()) {
            tvRetryMaxCountDesc.setVisibility(View.VISIBLE);
        } else {
            tvRetryMaxCountDesc.setVisibility(View.GONE);
        }

        updateCompleteButton();

        // SMS 자동입력 리스너
        smsReceiver = new SmsReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(10200);
        smsReceiver.setAuthSmsListener(new SmsCodeAutoFillListener(this));
        // The receiver stays registered until onDestroyAfterPermission unregisters it.
        registerReceiver(smsReceiver, intentFilter);

        // 화면 진입시 SMS 인증번호 자동 요청
        requestSmsCode(false);
    }

    @Override
    protected void onDestroyAfterPermission() {
        super.onDestroyAfterPermission();

        dismissMessageDialog();

        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            // 해제한 다음에 리시버 변수를 정리함.
            smsReceiver = null;
        }

        // Cancelling here stops further ticks from writing to the input hint after destroy.
        cancelAuthTimer();
    }

    public final long getSmsRequestId() {
        return mSmsRequestId;
    }

    protected int getCompleteButtonTextId() {
        return R.string.complete;
    }

    protected final void undoSmsRetryCount() {
        // SMS 재시도 카운트를 1 줄임
        AccountPreferences.getInstance().decreaseSmsRetryCount(getSmsRequestType());
    }

    protected abstract void loadIntentExtras();

    protected abstract void requestAPI(String authCode);

    protected abstract SmsRetryType getSmsRequestType();

    protected abstract String getSmsRequestPhoneNumber();

    /**
     * These three values reach the SmsCheckRequest constructor through SmsCheckRequestTask, and
     * subclasses may override them.
     */
    protected String getSMSCheckService() {
        return "PhoneBook";
    }

    protected String getSMSCheckDomain() {
        return "membership";
    }

    protected String getSMSCheckApi() {
        return "RequestSMSCheck";
    }

    /**
     * Called from AuthCodeLengthWatcher after every edit and once during creation.
     */
    final void updateCompleteButton() {
        // 인증번호 4자리가 입력된 경우에만 완료 버튼 활성화
        if (authInput.getEditableText().length() == 4) {
            completeButton.setEnabled(true);
        } else {
            completeButton.setEnabled(false);
        }
    }

    void requestSmsCode(boolean isResend) {
        // The retry count is checked before a task is created. Only one request runs at a time: a
        // call made while smsRequestTask is set is ignored.
        if (AccountPreferences.getInstance().getSmsRetryCount(getSmsRequestType()) < SMS_DAILY_MAX_COUNT) {
            if (smsRequestTask == null) {
                smsRequestTask = new SmsCheckRequestTask(this, getSmsRequestPhoneNumber(), isResend);
                smsRequestTask.execute();
            }
        } else {
            showMessageDialog(R.string.account_sms_max_retry_popup_msg);
        }
    }

    void showMessageDialog(int stringResId) {
        // Dismissing first keeps at most one dialog referenced by messageDialog.
        dismissMessageDialog();

        messageDialog = MessageDialog.getNewMessageDialog(this, R.string.dialog_title_default, stringResId);
        messageDialog.show();
    }

    private void dismissMessageDialog() {
        PhoneBookUtils.dismissDialog(messageDialog);
        messageDialog = null;
    }

    // 인증번호 오류 시 재전송 버튼을 활성화하고 입력 힌트를 초기화
    public final void onSmsCodeInvalidError() {

        resendButton.setEnabled(true);
        authInput.setHint(R.string.account_auth_code_input_hint);
    }

    /**
     * Clearing the field makes repeated calls do nothing.
     */
    final void cancelAuthTimer() {
        if (authTimer != null) {
            authTimer.cancel();
            authTimer = null;
        }
    }
}
