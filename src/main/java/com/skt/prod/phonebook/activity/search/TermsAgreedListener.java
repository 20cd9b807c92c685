package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.business.AgreementCallback;

/**
 * 약관 동의 결과 수신 Listener
 */
final class TermsAgreedListener implements AgreementCallback {

    final SearchActivity searchActivity;


    // 생성자
    TermsAgreedListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }


    @Override
    public final void onAgreed() {
        // Once the terms are agreed, the location layer is checked again: it asks for the
        // permission next, or hides itself and searches.
        searchActivity.refreshLocationAgreement();
    }
}
