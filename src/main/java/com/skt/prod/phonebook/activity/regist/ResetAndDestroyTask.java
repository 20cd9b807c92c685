/*
 * Runs AccountReset off the main thread. Afterwards, from ResetProgressDialog, it either restarts
 * MainActivity carrying the given bundle or terminates the application, depending on the launch
 * task state. In both cases it then sends the AUTH_RESET_AND_ACCOUNT_DESTROY broadcast through
 * BroadcastManager.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.account.reset.AccountReset;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AppLaunchStateManager;

final class ResetAndDestroyTask extends SafeAsyncTask {

    final ResetProgressDialog dialog;
    final boolean clearAccount;
    final Bundle bundle;

    ResetAndDestroyTask(ResetProgressDialog resetProgressDialog, boolean clearAccount, Bundle bundle) {
        this.dialog = resetProgressDialog;
        this.clearAccount = clearAccount;
        this.bundle = bundle;
    }

    protected final Object doInBackground(Object[] objArr) {
        // clearAccount is passed straight to AccountReset.run, and the task result is always null.
        new AccountReset().run(this.clearAccount);
        return null;
    }

    protected final void onPostExecute(Object obj) {
        // Task state 2 forces termination; any other state restarts MainActivity.
        if (AppLaunchStateManager.getInstance().getCurrentTaskState() != 2) {
            Intent intent = new Intent();
            intent.setClass(this.dialog.getApplicationContext(), MainActivity.class);
            // setFlags replaces all flags, and addFlags then adds a second one, so the intent
            // carries both.
            intent.setFlags(67108864);
            intent.putExtra("bundle", this.bundle);
            intent.addFlags(268435456);
            this.dialog.startActivity(intent);
            this.dialog.finish();
        } else {
            TpdApplication.getInstance().forceApplicationTerminate(this.dialog);
        }
        // Sent after either branch, so receivers get it even when the app is being terminated.
        BroadcastManager.getInstance(TpdApplication.getInstance()).sendBroadcast(new Intent("com.skt.prod.phonebook.AUTH_RESET_AND_ACCOUNT_DESTROY"));
    }

}
