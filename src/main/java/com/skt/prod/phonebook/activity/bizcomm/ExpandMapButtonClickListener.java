package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.R;

/**
 * Handles the map control buttons once the map has loaded.
 */
final class ExpandMapButtonClickListener extends SingleClickListener {

  ExpandMapButtonClickListener(ExpandMapViewActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onSingleClick(View view) {
    // Clicks are ignored until poiMapLoaded is set.
    if (view == null || !activity.poiMapLoaded) {
      return;
    }
    int buttonId = view.getId();
    // The network check runs before the id is looked at, so any button shows the network error
    // while offline.
    if (!TelephonyUtils.isAnyNetworkAvailable()) {
      ExpandMapViewActivity.showNetworkError(activity);
      return;
    }
    switch (buttonId) {
    default:
      return;

    case R.id.move_current_location:
      ExpandMapViewActivity.moveToCurrentLocation(activity);
      return;

    case R.id.move_biz_location:
      ExpandMapViewActivity.moveToBizLocation(activity);
      return;

    case R.id.zoom_in:
      ExpandMapViewActivity.zoomIn(activity);
      return;

    case R.id.zoom_out:
      ExpandMapViewActivity.zoomOut(activity);
      return;

    case R.id.goto_search_route:
      // The route search button calls hasMandatoryPermissions() rather than starting a route
      // search itself.
      activity.hasMandatoryPermissions();
      return;

    case R.id.goto_navigation:
      ExpandMapViewActivity.startNavigation(activity);
      return;
    }
  }

  final ExpandMapViewActivity activity;
}
