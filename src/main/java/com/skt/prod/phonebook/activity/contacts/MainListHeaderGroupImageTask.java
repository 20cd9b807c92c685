/*
 * Calls GroupBusiness.processModifyGroupImage in doInBackground for the header's selected group
 * and icon, with a progress dialog around the work. onPreExecute shows the dialog. onPostExecute
 * hides it, shows a toast only when the result is true, and refreshes the key visual image in
 * every case.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.GroupBusiness;

final class MainListHeaderGroupImageTask extends SafeAsyncTask {
	final MainListHeaderView headerView;

	MainListHeaderGroupImageTask(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return GroupBusiness.getInstance().processModifyGroupImage(headerView.mainActivity,
				headerView.selectedGroupId, headerView.selectedIcon, false, null);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean resultBool = (Boolean) result;
		headerView.mainActivity.hideProgressDialog();
		if (resultBool) {
			int temp = headerView.pendingMode;
			// A pendingMode at or below 1 becomes 1 before it is compared with selectedIcon. For
			// example, pendingMode 0 with selectedIcon 1 gives the image-changed message, while
			// selectedIcon 2 gives the icon-and-image message.
			if (temp <= 1)
				temp = 1;
			if (temp == headerView.selectedIcon) {
				MessageToast.showToastMessage(headerView.mainActivity,
						headerView.mainActivity.getString(R.string.image_changed), Toast.LENGTH_SHORT);
			} else {
				MessageToast.showToastMessage(headerView.mainActivity,
						headerView.mainActivity.getString(R.string.group_changed_icon_and_image),
						Toast.LENGTH_SHORT);
			}
		}

		headerView.refreshKeyVisualImage();
	}

	@Override
	protected final void onPreExecute() {
		headerView.mainActivity.showProgressDialogDimHold(
				headerView.mainActivity.getString(R.string.group_saving));
	}

	MainListHeaderGroupImageTask(MainListHeaderView headerView, byte unused) {
		this(headerView);
	}
}
