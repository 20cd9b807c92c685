/*
 * Observer that relays server-sync ProgressState updates to the main activity. It keeps the latest
 * counts in static fields that any code can read through the getters. The constructor registers
 * the instance with the given Observable. Each update reads the total, current count and command,
 * zeroes the statics unless the command is 2, and then dispatches on the command. Commands 1 and 2
 * report start and progress. Commands 3, 5, 4 and 6 each end the sync with the endticker, no,
 * errorticker or stopticker message. Command 3 also posts a notification and reserves a
 * clean-contacts toast.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Context;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.main.CleanContactsToastReserver;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.NotificationHelper;
import com.skt.prod.phonebook.database.data.ProgressState;

import java.util.Observable;
import java.util.Observer;

public final class SyncProgressObserver
implements Observer {

	public static int getCurrentProgress() {
		return currentProgress;
	}

	public static int getTotalProgress() {
		return totalProgress;
	}
	public static int getPercentProgress() {
		return percentProgress;
	}


	private  Context context;
	private static String statusMessage = "";

	/**
	 * These are static, so every instance writes the same values and the getters return whatever
	 * the last update left.
	 */
	private static int currentProgress = 0;
	private static int totalProgress = 0;
	private static int percentProgress = 0;
	private long totalCount;
	private long curCount;
	private int command;

	Observable observable;

	public SyncProgressObserver(final Observable observable) {
		this.observable = observable;
		observable.addObserver(this);
		context = TpdApplication.getInstance().getApplicationContext();
	}


	@Override
	public final void update(Observable o, Object arg) {
		// Updates from any other Observable type are ignored.
		if(o instanceof ProgressState) {
			ProgressState state = (ProgressState)o;
			totalCount = state.getTotalCount();
			curCount = state.getCurCount();
			command = state.getCommand();

			// progress values are only kept while a progress update (command 2) is reported
			if (command != 2) {
				currentProgress = 0;
				totalProgress = 0;
				percentProgress = 0;
			}

			switch(command) {
			case 2:
				currentProgress = (int)curCount;
				totalProgress = (int)totalCount;

				// With a total of 0, the method returns before the percent and the callback.
				// Because command 2 skips the reset, percentProgress keeps its previous value.
				if (0 == totalCount) return;
				// Integer division truncates before rounding. For curCount 7 and totalCount 9: 700
				// / 9 = 77, so the result is 77 rather than 77.8.
				percentProgress = (int) Math.round( ((int)curCount * 100 / (int)totalCount * 1L) / 1.0 );

				// MainActivity.activity may be null. When it is, the callback is skipped, but the
				// statics above are still updated.
				if (MainActivity.activity != null) {
					MainActivity.activity.onServerSyncProgressUpdate(currentProgress, totalProgress, percentProgress);
				}

				break;

			case 1:
				if (MainActivity.activity != null) {
					MainActivity.activity.onServerSyncStart();
				}
				break;

			case 3:
				if (MainActivity.activity != null) {
					MainActivity.activity.onServerSyncEnd(context.getString(R.string.setting_noti_progress_endticker));
				}

				NotificationHelper.getInstance().notifyNotification(1, context.getString(R.string.setting_noti_progress_endticker), 1);
				CleanContactsToastReserver.reserveCleanContactsToastIfOEMSyncCompleted(
						TpdApplication.getInstance().getApplicationContext()
				);
				break;

			case 5:
				if (MainActivity.activity != null) {
					MainActivity.activity.onServerSyncEnd(null);
				}
				break;

			case 4:
				if (MainActivity.activity != null) {
					MainActivity.activity.onServerSyncEnd(context.getString(R.string.setting_noti_progress_errorticker));
				}
				break;

			case 6:
				if (MainActivity.activity != null) {
					MainActivity.activity.onServerSyncEnd(context.getString(R.string.setting_noti_progress_stopticker));
				}
				break;
			}
		}
	}
}
