/*
 * Lets the user enter Exchange account details, tries a server connection with them, and shows
 * either an input form or a read-only summary of the saved account. onCreateAfterPermission binds
 * the views and listeners. updateViews then picks one of three states from PhoneBookUtils: no
 * account (an editable form), connected with an auth failure (the form refilled from
 * AccountPreferences with only the password editable), or connected normally (the info panel).
 * updateViews always ends by calling updateConfirmButton, and a shared text watcher sits on
 * username, password and server. The static helpers take the activity explicitly and work on its
 * fields and dialogs.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.exchange.ExchangeVersionTask;
import com.skt.prod.comm.lib.exchange.ExchangeService;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.Locale;

/**
 * Exchange 서버 계정 설정 화면
 */
public class ExchangeServerActivity extends MandatoryPermissionActivity {
    private static String TAG = "";
    private TextView descriptionText;
    private View authFailDescView;
    private View deleteButton;
    private View domainLabelView;
    private View usernameLabelView;
    private View serverLabelView;
    SafeAsyncTask<Void, Void, Void> exchangeTask;
    /**
     * Null until connectExchangeServer gets past the server checks; each such call replaces it
     * with a new service built from the current input.
     */
    ExchangeService exchangeService = null;
    private CommonTopMenu topMenu = null;
    private LinearLayout accountLayout = null;

    private LinearLayout bottomButton = null;

    private LinearLayout infoLayout = null;
    ClearableEditText domainEdit = null;
    ClearableEditText usernameEdit = null;
    ClearableEditText passwordEdit = null;
    ClearableEditText serverEdit = null;
    private View useSslText = null;
    private View useCertAllText = null;
    /**
     * These checkboxes keep their checked state in the view's selected flag, set in
     * onCreateAfterPermission.
     */
    ImageView useSslCheck = null;
    ImageView useCertAllCheck = null;

    private TextView infoUsernameText = null;
    private TextView infoDomainText = null;
    private TextView infoServerText = null;

    /**
     * 입력한 계정 정보로 Exchange 서버 연결을 시도
     */
    static void connectExchangeServer(ExchangeServerActivity activity, String server, String domain, String username,
            String password, boolean useSsl, boolean useCertAll) {
        // The progress dialog goes up first, so every failure branch below must hide it again
        // after showing the failure dialog. On the success path this method leaves it showing
        // while ExchangeVersionTask runs.
        activity.showProgressDialogHold(R.string.setting_exchange_server_account_ok_setting);
        if (TextUtils2.isTrimEmpty(server)) {
            activity.showConnectFailDialog();
            activity.hideProgressDialog();
        } else if (!server.contains(".")) {
            activity.showConnectFailDialog();
            activity.hideProgressDialog();
        } else {
            // The service is built from the raw field values and stored on the activity. If
            // initialize() returns false, that is handled the same way as an invalid server
            // string.
            activity.exchangeService = new ExchangeService(server, domain, username, password, useSsl, useCertAll,
                    "", "", null);
            if (!activity.exchangeService.initialize()) {
                activity.showConnectFailDialog();
                activity.hideProgressDialog();
            } else {
                // The version check runs asynchronously on the new service. The listener receives
                // every input value along with the activity.
                new ExchangeVersionTask(new ExchangeAccountTaskListener(activity, server, domain, username,
                        password, useSsl, useCertAll))
                        .execute(new ExchangeService[]{activity.exchangeService});
                // The click statistic is recorded only when a connection attempt actually starts,
                // not when validation fails.
                StatManager.getInstance()
                        .addClickAction(ExchangeServerActivity.class.getSimpleName(), "EXSV");
            }
        }
    }

    /**
     * 계정 삭제 확인 다이얼로그
     */
    static void showDeleteAccountDialog(ExchangeServerActivity activity) {
        // Cancel has no listener, so it only closes the dialog. Confirm goes to
        // ExchangeDeleteConfirmListener, and the statistic below is logged each time the dialog is
        // shown, whether or not the user confirms.
        CommonDialogBuilder builder = new CommonDialogBuilder(activity);
        builder.setDialogType(100);
        builder.setCancelable(true);
        builder.setTitle(activity.getResources().getString(R.string.setting_exchange_server_info_button));
        builder.setMessage(activity.getString(R.string.setting_exchange_server_info_delete_dialog));
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.setPositiveButton(activity.getString(R.string.confirm), new ExchangeDeleteConfirmListener(activity));
        builder.create().show();
        StatManager.getInstance()
                .addClickAction(ExchangeServerActivity.class.getSimpleName(), "EXDE");
    }

    static void showNetworkErrorDialog(ExchangeServerActivity activity) {
        MessageDialog.getNewMessageDialog(activity, R.string.dialog_title_default, R.string.error_connect_network).show();
    }

    /**
     * start activity
     */
    public static void invokeActivity(Context context) {
        // 계정 관련 설정 화면...
        Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), ExchangeServerActivity.class);
        // The intent is built with the application context, but it is started from the caller's
        // context.
        context.startActivity(intent);
    }

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        // Enter animation; finish() plays the matching exit pair.
        overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);

        setContentView(R.layout.settings_exchange_server_layout);

        topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
        topMenu.setLeftButtonListener(new ExchangeServerCloseListener(this));

        // 계정 [설정] 전
        accountLayout = (LinearLayout) findViewById(R.id.llExchangeServerAccountLayout);
        bottomButton = (LinearLayout) findViewById(R.id.llBottomButton);
        // 계정 [설정] 후
        infoLayout = (LinearLayout) findViewById(R.id.llExchangeServerInfoLayout);

        descriptionText = (TextView) findViewById(R.id.tvExchangeServerDesc);

        // The bottom bar acts as the save button, and updateConfirmButton decides whether it is
        // enabled.
        bottomButton.setOnClickListener(new ExchangeSaveClickListener(this));

        domainEdit = (ClearableEditText) findViewById(R.id.etAccountDomain);
        usernameEdit = (ClearableEditText) findViewById(R.id.etAccountUsername);
        passwordEdit = (ClearableEditText) findViewById(R.id.etAccountPassword);
        serverEdit = (ClearableEditText) findViewById(R.id.etAccountServer);

        useSslCheck = (ImageView) findViewById(R.id.ivAccountUseSsl);
        useSslCheck.setOnClickListener(new ExchangeCheckboxToggleListener(this));
        // Every time the screen is created, SSL defaults to selected and the certificate option
        // defaults to unselected.
        useSslCheck.setSelected(true);

        useCertAllCheck = (ImageView) findViewById(R.id.ivAccountUseCertAll);
        useCertAllCheck.setOnClickListener(new ExchangeOptionToggleListener(this));
        useCertAllCheck.setSelected(false);

        useSslText = findViewById(R.id.useSslTextView);
        useCertAllText = findViewById(R.id.useCertAllTextView);

        // 입력 타입 설정
        domainEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        serverEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // A null typeface with BOLD asks the platform for its default face in bold.
        passwordEdit.setTypeface(null, Typeface.BOLD);

        // 계정 [설정] 후 에러 표기
        authFailDescView = findViewById(R.id.exchangeAuthFailDesc);

        deleteButton = findViewById(R.id.exchangeDeleteButton);
        deleteButton.setOnClickListener(new ExchangeSubmitClickListener(this));

        infoUsernameText = (TextView) findViewById(R.id.tvInfoUsername);
        infoDomainText = (TextView) findViewById(R.id.tvInfoDomain);
        infoServerText = (TextView) findViewById(R.id.tvInfoServer);

        LinearLayout llInfoDeleteButton = (LinearLayout) findViewById(R.id.llInfoDeleteButton);
        llInfoDeleteButton.setOnClickListener(new ExchangeRetryClickListener(this));

        // One watcher is shared by username, password and server. Domain gets none, which matches
        // updateConfirmButton ignoring the domain field.
        ExchangeServerTextWatcher watcher = new ExchangeServerTextWatcher(this);

        usernameEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        serverEdit.addTextChangedListener(watcher);

        domainLabelView = findViewById(R.id.exchangeDomain);
        usernameLabelView = findViewById(R.id.exchangeUserName);
        serverLabelView = findViewById(R.id.exchangeServer);

        // Must come after every findViewById above, because updateViews and updateConfirmButton
        // dereference all of these fields.
        updateViews();
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish() so the exit animation applies to this close; onBackPressed
        // also goes through here.
        overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Maps the saved connection state to one of three layouts, then re-evaluates the confirm
     * button.
     */
    final void updateViews() {

        if (PhoneBookUtils.isExchangeServerConnected()) {

            // Auth-failure state: the saved account is put back into the form, with domain,
            // server, username, both options and their labels disabled. Only the password stays
            // editable for a retry.
            if (PhoneBookUtils.isExchangeServerConnectedAuthFail()) {
                // [계정 설정 후] - 에러 계정
                descriptionText.setText(Html.fromHtml(getString(R.string.setting_exchange_server_account_desc1)));

                accountLayout.setVisibility(View.VISIBLE);
                bottomButton.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                authFailDescView.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);

                domainEdit.setText(AccountPreferences.getInstance().getExchangeServerAccountDomain());
                usernameEdit.setText(AccountPreferences.getInstance().getExchangeServerAccountUsername());
                passwordEdit.setText(AccountPreferences.getInstance().getExchangeServerAccountPassword());
                serverEdit.setText(AccountPreferences.getInstance().getExchangeServerAccountServer());

                domainEdit.setEnabled(false);
                domainEdit.setClearableVisible(false);

                serverEdit.setEnabled(false);
                serverEdit.setClearableVisible(false);

                usernameEdit.setEnabled(false);
                usernameEdit.setClearableVisible(false);

                // 하위 내용들 비활성화 처리
                useCertAllCheck.setEnabled(false);
                useSslCheck.setEnabled(false);

                useSslText.setEnabled(false);
                useCertAllText.setEnabled(false);

                domainLabelView.setEnabled(false);
                usernameLabelView.setEnabled(false);
                serverLabelView.setEnabled(false);

            } else {
                // [계정 설정 후] - 정상 계정
                descriptionText.setText(Html.fromHtml(getString(R.string.setting_exchange_server_account_desc2)));

                // Normal state hides the form and save bar and shows the stored values as text.
                accountLayout.setVisibility(View.GONE);
                bottomButton.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);

                infoUsernameText.setText(AccountPreferences.getInstance().getExchangeServerAccountUsername());

                String domain = AccountPreferences.getInstance().getExchangeServerAccountDomain();
                // A blank or whitespace-only domain shows "-". Otherwise it is upper-cased in the
                // device locale, so "corp" is shown as "CORP".
                if (TextUtils2.isTrimEmpty(domain)) { // 도메인이 없는 경우 처리
                    infoDomainText.setText("-");
                } else {
                    infoDomainText.setText(domain.toUpperCase(Locale.getDefault()));
                }

                String server = AccountPreferences.getInstance().getExchangeServerAccountServer();
                if (TextUtils2.isTrimEmpty(server)) { // 서버가 없는 경우 처리
                    infoServerText.setText("-");
                } else {
                    // The server is shown lower-cased the same way, with "-" when it is blank.
                    infoServerText.setText(server.toLowerCase(Locale.getDefault()));
                }
            }

        } else {
            // [계정 설정 전]
            descriptionText.setText(Html.fromHtml(getString(R.string.setting_exchange_server_account_desc1)));

            // Before setup: the editable form is shown, and the auth-fail notice and delete button
            // are hidden.
            accountLayout.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            authFailDescView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        updateConfirmButton();
    }

    final void updateConfirmButton() {

        // Enabled only when username, password and server are all non-blank after trimming. In the
        // auth-failure state the password must also differ from the saved one: with saved "a1" and
        // field "a1" the button is disabled, and changing the field to "a2" enables it. Outside
        // that state the password comparison is skipped, and the domain is never checked.
        boolean enabled =
                !TextUtils2.isTrimEmpty(usernameEdit.getText().toString()) &&
                        !TextUtils2.isTrimEmpty(passwordEdit.getText().toString())
                        &&
                        !TextUtils2.isTrimEmpty(serverEdit.getText().toString())
                        &&
                        (!PhoneBookUtils.isExchangeServerConnectedAuthFail() ||
                                !TextUtils2.isSame(AccountPreferences.getInstance().getExchangeServerAccountPassword(), passwordEdit.getText().toString()));

        bottomButton.setEnabled(enabled);
    }

    /**
     * 에러 다이얼로그
     */
    final void showConnectFailDialog() {
        // Does not touch the progress dialog; callers hide it themselves.
        MessageDialog.getNewMessageDialog(this,
                R.string.dialog_title_default,
                R.string.setting_exchange_server_account_ok_failure).show();
    }
}
