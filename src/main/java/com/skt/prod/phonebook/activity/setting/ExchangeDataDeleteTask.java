/*
 * Background task that erases the stored Exchange account. doInBackground clears the saved server
 * settings and the auth-fail flag, then deletes the Exchange search logs and all Exchange
 * contacts. The task reaches the activity only through the confirm listener that started it.
 * onPostExecute hides the progress dialog, clears activity.exchangeTask, shows a toast, broadcasts
 * an Exchange data refresh and closes the screen.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Intent;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.ExchangeContactDao;
import com.skt.prod.phonebook.database.profile.SearchLogDao;

/**
 * 
 * <p>Exchange Account 정보를 삭제한다.</p>
 * 
 *
 */
final class ExchangeDataDeleteTask
extends SafeAsyncTask<Void, Void, Void> {

	final ExchangeDeleteConfirmListener listener;

	ExchangeDataDeleteTask(ExchangeDeleteConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		AccountPreferences.getInstance().clearExchangeServerPreference();

		AccountPreferences.getInstance().setExchangeAuthFail(false);

		SearchLogDao.deleteAllExchangeSearchLog();

		final ExchangeContactDao contactDao =  new ExchangeContactDao();
		contactDao.deleteAll();
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		listener.activity.hideProgressDialog();
		// This must be reset here. Until it is null, the confirm listener will not start another
		// delete.
		listener.activity.exchangeTask = null;
		MessageToast.showToastMessage(listener.activity, R.string.setting_exchange_server_info_delete_success, Toast.LENGTH_SHORT);

		final BroadcastManager broadcastManager =  BroadcastManager.getInstance(listener.activity );
		final Intent intent1 = new Intent("com.skt.prod.phonebook.REFRESH_EXCHANGE_DATA");
		broadcastManager.sendBroadcast(intent1);
		// The screen is closed only after the refresh broadcast has gone out.
		listener.activity.finish();
	}

	@Override
	protected final void onPreExecute() {
		listener.activity.showProgressDialog("", false, false,null);
	}

}
