/*
 * Asynchronous task that launches TMap navigation to a given name and coordinate. Before it runs,
 * it asks TMap to authorize and shows a loading dialog. The background step waits for
 * verification. On completion the task reference on the activity is cleared and the dialog hidden.
 * TMap is launched if it is verified; otherwise an error toast is shown.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.os.SystemClock;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.TMapNavigation;

final class ExpandMapTMapLaunchTask extends SafeAsyncTask {

  ExpandMapTMapLaunchTask(ExpandMapViewActivity activity, String text, float latitude, float longitude) {
    super();
    phoneName = null;
    this.latitude = 0.0F;
    this.longitude = 0.0F;
    this.activity = activity;
    phoneName = text;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * The byte argument is ignored; this delegates to the four-argument constructor.
   */
  ExpandMapTMapLaunchTask(ExpandMapViewActivity activity, String text, float latitude, float longitude, byte byte0) {
    this(activity, text, latitude, longitude);
  }

  @Override
  protected final Object doInBackground(Object aobj[]) {
    // polls TMap verification for roughly ten seconds
    if (!TMapNavigation.getInstance().isTMapVerified()) {
      // The counter runs from 100 down to 0 inclusive, giving at most 101 sleeps of 100 ms, about
      // 10.1 seconds; it stops early once verification succeeds.
      for (int i = 100; i >= 0 && !TMapNavigation.getInstance().isTMapVerified(); i--) {
        SystemClock.sleep(100L);
      }

    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object obj) {
    // The task is released even when the activity is finishing, so a later tap can launch again.
    activity.tmapTask = null;
    if (!activity.isFinishing()) {
      activity.hideProgressDialog();
      // Verification is checked again here because the wait loop may have ended on its timeout
      // rather than on success.
      if (TMapNavigation.getInstance().isTMapVerified()) {
        TMapNavigation.getInstance().invokeTMapApplication(activity, phoneName, latitude, longitude);
        return;
      } else {
        MessageToast.showToastMessage(activity, R.string.error_server_default, 0);
        return;
      }
    } else {
      return;
    }
  }

  @Override
  protected final void onPreExecute() {
    // Authorization starts even when the activity is finishing; only the progress dialog depends
    // on the finishing check.
    TMapNavigation.getInstance().authorizeTMap();
    if (!activity.isFinishing()) {
      activity.showProgressDialogDimHold(activity.getString(R.string.loading));
    }
  }

  final ExpandMapViewActivity activity;
  private String phoneName;
  private float latitude;
  private float longitude;
}
