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
        // On agreement the only reaction is calling isExported on the activity; its return value
        // is not used.
        searchActivity.isExported();
    }
}
