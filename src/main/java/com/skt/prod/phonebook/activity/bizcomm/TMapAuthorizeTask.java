/*
 * Starts TMap authorization, waits in the background until TMapNavigation reports TMap as
 * verified, then starts TMap navigation to the stored address and coordinates. onPreExecute
 * requests authorization and shows a dim-hold loading dialog, and doInBackground polls the
 * verified flag. onPostExecute clears the activity's tmapNavigationTask and hides the dialog. It
 * then either opens TMap or shows the default server error toast. The dialog steps and the final
 * action are skipped when the activity is finishing.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.os.SystemClock;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.TMapNavigation;

final class TMapAuthorizeTask extends SafeAsyncTask {

    final BizcommDetailActivity activity;

    private String address = null;
    private float latitude = 0.0f;
    private float longitude = 0.0f;

    TMapAuthorizeTask(BizcommDetailActivity activity, String address,
            float latitude, float longitude) {
        this.activity = activity;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void onPreExecute() {
        // Authorization is requested before the finishing check, so it runs even when no dialog is
        // shown.
        TMapNavigation.getInstance().authorizeTMap();
        if (!activity.isFinishing()) {
            activity.showProgressDialogDimHold(activity.getString(R.string.loading));
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // TMap 인증이 끝날 때까지 기다린다. (최대 약 10 초)
        if (!TMapNavigation.getInstance().isTMapVerified()) {
            // The loop checks the flag 101 times and sleeps 100 ms after each failed check. If
            // verification never arrives, that is 101 sleeps, about 10.1 seconds, before it
            // returns.
            for (int i = 100; i >= 0; --i) {
                if (TMapNavigation.getInstance().isTMapVerified()) {
                    break;
                }
                SystemClock.sleep(100);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The task is released whether or not the activity is finishing or TMap got verified, so
        // a later tap can start navigation again.
        activity.tmapNavigationTask = null;
        if (!activity.isFinishing()) {
            activity.hideProgressDialog();
            if (TMapNavigation.getInstance().isTMapVerified()) {
                TMapNavigation.getInstance().invokeTMapApplication(activity, address, latitude,
                        longitude);
            } else {
                MessageToast.showToastMessage(activity, R.string.error_server_default, 0);
            }
        }
    }

}
