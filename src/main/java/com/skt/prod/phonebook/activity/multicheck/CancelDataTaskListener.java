/*
 * Reacts to the user cancelling the loading dialog of LoadDataTask by stopping that task and
 * closing its activity, so the screen is never left without data.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

final class CancelDataTaskListener
  implements DialogInterface.OnCancelListener
{
  final LoadDataTask task;

  CancelDataTaskListener(LoadDataTask paramLoadDataTask)
  {
    this.task = paramLoadDataTask;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    // true lets the running background load be interrupted; the activity is then finished, because
    // it has nothing to show.
    this.task.cancel(true);
    this.task.activity.finish();
  }
}
