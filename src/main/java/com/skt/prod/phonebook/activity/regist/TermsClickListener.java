/*
 * Routes taps on the terms screen by view ID. The view buttons open the matching terms page in
 * WebViewActivity, and the checkbox areas toggle their boxes. The remaining IDs start the under-14
 * toggle, the agreement, parental SMS consent or the select-all action on TermsActivity. An ID not
 * listed matches no case and does nothing.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.common.TermsType;

final class TermsClickListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.terms_btn: // 약관 전문보기 버튼
                WebViewActivity.invokeTermsPage(activity, TermsType.TERM);
                break;
            case R.id.terms_privacy_btn: // 개인정보 약관 전문보기 버튼
                WebViewActivity.invokeTermsPage(activity, TermsType.PRIVACY);
                break;
            case R.id.terms_privacy_btn1: // 개인정보 약관1 전문보기 버튼
                WebViewActivity.invokeTermsPage(activity, TermsType.TERMS_PRIVACY1);
                break;
            case R.id.terms_privacy_btn2: // 개인정보 약관2 전문보기 버튼
                WebViewActivity.invokeTermsPage(activity, TermsType.TERMS_PRIVACY2);
                break;
            case R.id.terms_location_btn: // 위치정보 약관 전문보기 버튼
                WebViewActivity.invokeTermsPage(activity, TermsType.LOCATION);
                break;
            // Each area ID maps to the checkbox it toggles through TermsActivity.toggleCheckBox.
            case R.id.term_checkbox_layout: // 이용약관 체크박스 영역
                TermsActivity.toggleCheckBox(activity, activity.termsCheckBox);
                break;
            case R.id.privacy_term_checkbox1_layout: // 개인정보 약관1 체크박스 영역
                TermsActivity.toggleCheckBox(activity, activity.privacyCheckBox1);
                break;
            case R.id.privacy_term_checkbox2_layout: // 개인정보 약관2 체크박스 영역
                TermsActivity.toggleCheckBox(activity, activity.privacyCheckBox2);
                break;
            case R.id.privacy_location_checkbox_layout: // 위치정보 약관 체크박스 영역
                TermsActivity.toggleCheckBox(activity, activity.locationCheckBox);
                break;
            case R.id.check_under14: // 만 14세 미만
                TermsActivity.toggleUnder14Check(activity);
                break;
            // This is the same entry point TermsDialogOkListener uses after checking all boxes.
            case R.id.agree_btn: // 약관동의
                TermsActivity.processAgreement(activity);
                break;
            case R.id.sms_auth_btn: // 휴대폰 본인인증 진행
                TermsActivity.startParentalConsent(activity);
                break;
            case R.id.check_all_click_area: // 전체동의
                // Passes true when allCheckBox is unchecked and false when it is checked, so
                // repeated taps alternate.
                TermsActivity.setAllChecked(activity, !activity.allCheckBox.isChecked());
                break;
        }
    }
}
