/*
 * Click handler for the detail screen's buttons, working from the activity's current model and
 * entry model. Each click goes through a guard on a null view or a null model, then a per-button
 * network check, then a switch on the view id. Two views that share no case id are matched by
 * identity with fields of the activity. The call and save buttons also send a click log line built
 * from the entry model's query key and bizcomm id. The return value tells the caller whether the
 * click was handled here.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;

final class BizcommDetailButtonClickListener extends SingleClickListener {

  BizcommDetailButtonClickListener(BizcommDetailActivity activity) {
    super();
    this.activity = activity;
  }

  // returns true when the click is consumed here
  @Override
  public final boolean onSingleClick(View view) {
    BizcommDetailModel m = activity.bizcommModel;
    // A null model leaves every click unconsumed, even for buttons that would not read it.
    if (view == null || m == null) {
      return false;
    }
    int buttonId = view.getId();
    // The activity checks network availability for this specific button id; when that check fails,
    // the click is consumed and no action runs.
    if (!activity.isAnyNetworkAvailableById(buttonId)) {
      return true;
    }
    switch (buttonId) {
    // The call button only logs the click and returns false, so the click is left unconsumed; the
    // save button logs and returns true.
    case R.id.phoneCallBtn:
      StatManager.getInstance().sendT114ClickLog(activity.entryModel.getQueryKey(), String.valueOf(activity.entryModel.getBizcommId()),
          BizcommDetailActivity.class.getSimpleName(), "CALL");
      return false;

    case R.id.saveContactsBtn:
      // The save popup is shown before the log is sent, so the log call runs after the popup
      // request.
      activity.showSaveContactPopup();
      StatManager.getInstance().sendT114ClickLog(activity.entryModel.getQueryKey(), String.valueOf(activity.entryModel.getBizcommId()),
          BizcommDetailActivity.class.getSimpleName(), "SAVE");
      return true;

    case R.id.category_homepage_hyper_link_btn:
      activity.openHomepage(m);
      return true;

    case R.id.mapview_expand_btn:
      activity.expandMapView(m);
      return true;

    case R.id.goto_search_route_btn:
      activity.checkLocationAndSearchRoute();
      return true;

    case R.id.goto_navigation_btn:
      activity.startNavigation(m);
      return true;

    case R.id.modify_public_information:
      activity.modifyPublicInformation();
      return true;

    case R.id.internet_search_result_btn:
      activity.searchInternet(m);
      return true;

    case R.id.call_log_count_btn:
      activity.openContactProfile();
      return true;
    }
    // Views whose id matched no case fall through to these identity checks against views held by
    // the activity.
    if (activity.mImageBG == view) {
      activity.showProfileImagePopup();
      return true;
    }
    if (activity.mSendContactBtn == view) {
      activity.sendContact();
      return true;
    }
    return false;
  }

  final BizcommDetailActivity activity;
}
