/*
 * Click handler for the expanded map's controls. Clicks are ignored until the activity has loaded
 * the POI map, and a network check then runs before the view id picks the map action.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.R;

final class ExpandMapButtonClickListener extends SingleClickListener {

  ExpandMapButtonClickListener(ExpandMapViewActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onSingleClick(View view) {
    // A null view, or a POI map that has not finished loading, drops the click silently.
    if (view == null || !activity.poiMapLoaded) {
      return;
    }
    int buttonId = view.getId();
    // The network check comes before the id switch, so with no network every button shows the
    // error dialog, including the zoom buttons.
    if (!TelephonyUtils.isAnyNetworkAvailable()) {
      activity.showNetworkErrorDialog();
      return;
    }
    switch (buttonId) {
    // A default label placed first in a switch still only matches ids with no case below, so
    // unknown ids return without action.
    default:
      return;

    case R.id.move_current_location:
      activity.moveCurrentLocation();
      return;

    case R.id.move_biz_location:
      activity.moveBizLocation();
      return;

    case R.id.zoom_in:
      activity.zoomIn();
      return;

    case R.id.zoom_out:
      activity.zoomOut();
      return;

    case R.id.goto_search_route:
      // The route options popup first checks location terms and permission.
      activity.showRouteOptions();
      return;

    case R.id.goto_navigation:
      activity.launchNavigation();
      return;
    }
  }

  final ExpandMapViewActivity activity;
}
