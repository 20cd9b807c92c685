/*
 * Android account authenticator for the app's account type. Adding an account hands back the app's
 * launch intent, and removal is allowed only while OemSyncManager.syncBypass is true. Each other
 * operation returns null.
 */
package com.skt.prod.phonebook.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AuthResetManager;

public final class PhonebookAuthenticator extends AbstractAccountAuthenticator {
    private Context context;

    public PhonebookAuthenticator(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        // The launcher intent of the app package carries the authenticator response, so the opened
        // activity can report the result to AccountManager, plus the addAccountFromOEM flag.
        Intent accountActivity = context.getPackageManager().getLaunchIntentForPackage("com.skt.prod.phonebook");
        accountActivity.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        accountActivity.putExtra("addAccountFromOEM", true);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, accountActivity);
        // When a user account is already active, only a toast is shown; the intent is still
        // returned, so the app opens either way.
        if(AuthResetManager.getInstance().isUserAccountActivated()) {
            MessageToast.showToastMessage(context, context.getString(R.string.authenticator_toast_account_already_exist), Toast.LENGTH_LONG);
        }
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
            Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
            Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response,
            Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
            Account account, String[] features) {
        return null;
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, final Account account) {
        final Bundle bundle = new Bundle();
        // A false KEY_BOOLEAN_RESULT makes AccountManager refuse the removal, so while syncBypass
        // is false the account cannot be removed through the system.
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, OemSyncManager.syncBypass);
        return bundle;
    }
}
