/*
 * Fills a shared account-to-icon map off the UI thread behind a progress dialog, then redraws the
 * given list. onPreExecute shows the dialog, doInBackground loads the icons, and onPostExecute
 * hides the dialog and notifies the adapter, so the adapter must read the same map instance to
 * show the icons.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.accounts.Account;
import android.graphics.drawable.Drawable;
import android.widget.BaseExpandableListAdapter;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;

import java.util.HashMap;

final class AccountIconLoadTask extends SafeAsyncTask {

	final ArrangeBaseActivity activity;
	private HashMap<Account, Drawable> iconMap;
	private BaseExpandableListAdapter adapter;

	public AccountIconLoadTask(final ArrangeBaseActivity activity, HashMap iconMap, BaseExpandableListAdapter adapter) {
		super();
		this.activity = activity;
		this.iconMap = iconMap;
		this.adapter = adapter;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.setting_merge_data_loading);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The return value is unused; onPostExecute only needs the map filled in place.
		ArrangeBaseActivity.loadAccountIcons(iconMap);
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		activity.hideProgressDialog();
		adapter.notifyDataSetChanged();
	}
}
