package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.common.ProgressDialogHelper;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

/**
 * BlockedNumbersLoadTask.java
 * 
 * 차단번호 조회하는 Task
 * 
 */
final class BlockedNumbersLoadTask extends SafeAsyncTask {
		//List of blocked numbers...
		private List<String> blockedNumbers;
		// Referred activity.
		final ProfileDetailBaseActivity activity;
	
		BlockedNumbersLoadTask(final ProfileDetailBaseActivity activity) {
			this.activity = activity;
		}

		BlockedNumbersLoadTask(final ProfileDetailBaseActivity activity, byte unusedFlag) {
			this(activity);
		}
		
		/**
		 * Runs off the main thread, so it stores its result in a field. The activity is only
		 * touched in onPostExecute.
		 */
		@Override
		protected Object doInBackground(Object[] arg0) {
			blockedNumbers = TPhoneHelper.getBlockedNumbers();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// Results are dropped if the activity is already closing.
			if (activity.isFinishing())
				return;
			
			// The progress dialog belongs only to the first load. Clearing loadEnabled keeps later
			// loads silent.
			if(activity.loadEnabled){
				PhoneBookUtils.dismissDialog(activity.activeDialog);
				activity.activeDialog = null;
				activity.loadEnabled = false;
			}
			
			activity.initializeTPhoneLoadTask();
			// The blocked list must be assigned before setContactInfoItems so the rebuilt items
			// see it.
			activity.blockedNumbers = blockedNumbers;
			
			//이미 준비된 정보를 보여주도록 하자!
			activity.setContactInfoItems();
		}
		
		@Override
		protected void onPreExecute() {
		 	if(activity.loadEnabled){
				activity.activeDialog = ProgressDialogHelper.getNewInstance(activity, "", true, true, new BlockedNumbersCancelListener(this));
				activity.activeDialog.show();
			}
		}

	}
