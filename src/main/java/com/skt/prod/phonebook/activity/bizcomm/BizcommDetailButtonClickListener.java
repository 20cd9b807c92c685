package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;

/**
 * Dispatches the detail screen's buttons.
 */
final class BizcommDetailButtonClickListener extends SingleClickListener {

  BizcommDetailButtonClickListener(BizcommDetailActivity activity) {
    super();
    this.activity = activity;
  }

  // returns true when the click is consumed here
  @Override
  public final boolean onSingleClick(View view) {
    BizcommDetailModel m = activity.bizcommModel;
    // Nothing is handled while the detail model is absent.
    if (view == null || m == null) {
      return false;
    }
    int buttonId = view.getId();
    // If the network check fails for this button, the click counts as handled and nothing else
    // runs.
    if (!activity.isAnyNetworkAvailableById(buttonId)) {
      return true;
    }
    switch (buttonId) {
    case R.id.phoneCallBtn:
      // The call click is only logged; returning false leaves the call itself to other handling.
      StatManager.getInstance().sendT114ClickLog(activity.entryModel.getQueryKey(), String.valueOf(activity.entryModel.getBizcommId()),
          BizcommDetailActivity.class.getSimpleName(), "CALL");
      return false;

    case R.id.saveContactsBtn:
      BizcommDetailActivity.saveToContacts(activity);
      BizcommDetailActivity.logSaveContactClick(activity);
      return true;

    case R.id.category_homepage_hyper_link_btn:
      BizcommDetailActivity.openHomepage(activity, m);
      return true;

    case R.id.mapview_expand_btn:
      BizcommDetailActivity.openExpandMap(activity, m);
      return true;

    case R.id.goto_search_route_btn:
      activity.checkLocationAndSearchRoute();
      return true;

    case R.id.goto_navigation_btn:
      BizcommDetailActivity.startNavigation(activity, m);
      return true;

    case R.id.modify_public_information:
      BizcommDetailActivity.openModifyPublicInfo(activity);
      return true;

    case R.id.internet_search_result_btn:
      BizcommDetailActivity.openInternetSearch(activity, m);
      return true;

    case R.id.call_log_count_btn:
      BizcommDetailActivity.openCallLogCount(activity);
      return true;
    }
    // Views not covered by the switch are matched by identity with the image and send-contact
    // buttons.
    if (activity.mImageBG == view) {
      BizcommDetailActivity.openProfileImage(activity);
      return true;
    }
    if (activity.mSendContactBtn == view) {
      BizcommDetailActivity.sendContact(activity);
      return true;
    }
    // Any other view is not handled here.
    return false;
  }

  final BizcommDetailActivity activity;
}
