package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.calllog.CallLogType;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

/**
 * The Class PageLoadTask.
 */
final class PageLoadTask extends SafeAsyncTask {
	
	/** The activity. */
	final ProfileDetailBaseActivity activity;
	
	/** The filter. */
	private CallLogType filter;
	
	/** The show progress. */
	private boolean showProgress;
	
	/** The relaunched. */
	private boolean relaunched;
	
	/** The relaunch flag. */
	private boolean relaunchFlag;
	
	/** The relaunch target. */
	private PageLoadMode relaunchTarget;
	
	/** The load mode. */
	private PageLoadMode loadMode;
	
	/** The has items. */
	private boolean hasItems;
	
	/**
	 * Relaunch.
	 *
	 * @param forceReload the force reload
	 * @param relaunchTarget the relaunch target
	 */
	public final void relaunch(boolean forceReload, PageLoadMode relaunchTarget) {
		// Only records the request. When the current load finishes, onPostExecute calls reloadPage
		// with these values and discards the items it loaded.
		this.relaunched = true;
		this.relaunchFlag = forceReload;
		this.relaunchTarget = relaunchTarget;
	}
	
	/**
	 * Instantiates a new page load task.
	 *
	 * @param activity the activity
	 * @param filter the filter
	 * @param showProgress the show progress
	 * @param loadMode the load mode
	 */
	public PageLoadTask(ProfileDetailBaseActivity activity, CallLogType filter, boolean showProgress, PageLoadMode loadMode) {
		this.activity = activity;
		this.filter = filter;
		this.showProgress = showProgress;
		this.loadMode = loadMode;
	}
	
	/**
	 * On pre execute.
	 */
	@Override
	protected final void onPreExecute() {
		if(showProgress) {
			activity.showProgressDialogHold(R.string.dialog_desc_working);
		}
	}
	
	/**
	 * Do in background.
	 *
	 * @param btns the btns
	 * @return the object
	 */
	@Override
	protected final Object doInBackground(Object... btns) {
		switch(this.loadMode) {
		case AUTO:
			// AUTO steps back one page so the pre-increment below reloads the current page. For
			// example, pageIndex 2 becomes 1, then 2 again, so start is 41. At 0 it is not
			// decremented, so it loads page 1 (start 21).
			if(activity.pageIndex != 0) {
				activity.pageIndex--;
			}
			break;
		case INIT_PAGE:
			activity.pageIndex = 0;
			break;
		default:
			break;
		}
		
		// pages hold 20 entries; the start position is 1-based
		int start = 1 + (++activity.pageIndex * 20);
		
		// Checks whether any log of any type exists, ignoring the filter, so an empty filtered
		// page can still be told apart from no call logs at all.
		hasItems = !PhoneBookUtils.isEmptyList(activity.getCallLogs(CallLogType.ALL, 1));
		
		return activity.getCallLogs(filter, start);
	}
	
	/**
	 * On post execute.
	 *
	 * @param result the result
	 */
	@Override
	protected final void onPostExecute(Object result) {
		List newItems = (List) result;
		
		if(showProgress) {
			activity.hideProgressDialog();
		}
		
		// The loading dialog is dismissed only when either the existence of logs or the emptiness
		// of the shown list changes.
		if(activity.hasCallLogs != hasItems || PhoneBookUtils.isEmptyList(activity.callLogList) != PhoneBookUtils.isEmptyList(newItems)) {
			PhoneBookUtils.dismissDialog(activity.loadingDialog);
		}
		
		activity.hasCallLogs = hasItems;
		
		activity.pageLoadTask = null;
		
		if(relaunched) {
			activity.loadCallLogs(relaunchFlag, relaunchTarget);
		} else {
			// Gets the previous list before the field is overwritten, so these two lines must stay
			// in this order.
			ProfileDetailBaseActivity.copySmsMmsModels(activity.callLogList, newItems);
			activity.callLogList = newItems;
			activity.updateCallLogList(activity.callLogList);
		}
	}
}
