/*
 * Click handler that finishes the expanded map activity whenever its view is clicked.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

final class ExpandMapCloseClickListener implements View.OnClickListener {

  ExpandMapCloseClickListener(ExpandMapViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }

  final ExpandMapViewActivity activity;
}
