package com.skt.prod.phonebook.activity.bizcomm;

import com.skt.prod.phonebook.business.AgreementCallback;

/**
 * Runs once agreement is given: isExported() first, then hasMandatoryPermissions().
 */
final class ExpandMapAgreementListener implements AgreementCallback {

  ExpandMapAgreementListener(ExpandMapViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAgreed() {
    activity.isExported();
    activity.hasMandatoryPermissions();
  }

  final ExpandMapViewActivity activity;
}
