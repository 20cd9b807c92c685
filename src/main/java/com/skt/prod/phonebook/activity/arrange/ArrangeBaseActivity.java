/*
 * Base screen for the contact arrange screens. After permissions are granted, it starts the
 * clean-contacts load if CleanContactsManager is not yet initialized, and it applies slide
 * transitions when the screen opens and when it finishes. Subclasses call buildContactInfo and
 * ellipsizeEmail to build the second text line of a contact row. They call loadAccountIcons or
 * loadAccountIconsAsync to fill an Account-to-Drawable map that their list adapters read.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.accounts.Account;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.StringUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 정리 과정의 기초 화면
 */
public class ArrangeBaseActivity extends MandatoryPermissionActivity {

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        // 정리 데이터가 아직 초기화되지 않았으면 로딩 시작
        if (!CleanContactsManager.sIsInitialized) {
            // When the static flag is already set, the load is not started again and the existing
            // manager data is used.
            CleanContactsManager.getInstance().startCleanContactsLoadTask(false);
        }

        // Called after super so that this enter animation replaces the default transition for the
        // activity start.
        overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to follow super.finish() to affect the closing transition.
        overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
    }

    /**
     * 중복 제거 화면, 불필요 연락처 화면, 유사항목 연락처 화면에서 사용할 텍스트 가공
     */
    protected final String buildContactInfo(CleanContact contact) {
        // Stays empty when the contact has no phone text, so the email branch below can become the
        // only line.
        String phoneNumbers = "";

        //전화번호 가공
        if (contact.getPhoneNumbersStr() != null) {
            final String[] allPhoneNumbers = contact.getPhoneNumbersStr().split("\n");

            final StringBuilder buf = new StringBuilder();
            int mobileNumberCount = 0;
            String firstNonMobileNumber = null;
            // Keeps at most two mobile numbers in their original order, then the first non-mobile
            // number. For example, for input M1, N1, M2, M3 (M mobile, N not), the result is M1,
            // M2, N1, one per line.
            for (String phone : allPhoneNumbers) {
                final boolean isMobile = PhoneNumberHelper.isMobilePhoneNumber(PhoneNumberHelper.getNormalNumberWithoutDash(phone));
                // 휴대폰 번호는 2개만 최대 표시
                if (isMobile && mobileNumberCount < 2) {
                    buf.append(phone).append("\n");
                    mobileNumberCount++;
                } else if (!isMobile && TextUtils2.isTrimEmpty(firstNonMobileNumber)) {
                    firstNonMobileNumber = phone;
                }

                // Scanning stops once both slots are filled, because later numbers cannot change
                // the result.
                if (mobileNumberCount >= 2
                        && !TextUtils2.isTrimEmpty(firstNonMobileNumber)) {
                    break;
                }
            }
            // The last mobile entry already ends in a newline, so the non-mobile number is
            // appended directly. Without one, the trailing newline is removed instead.
            if (!TextUtils2.isTrimEmpty(firstNonMobileNumber)) {
                buf.append(firstNonMobileNumber);
            } else {
                PhoneBookUtils.removeLastSeparator(buf, "\n");
            }

            phoneNumbers = buf.toString();
        }

        String emailAddresses = "";
        if (contact.getEmailAddressesStr() != null) {
            // Only the first address is shown, shortened by ellipsizeEmail.
            emailAddresses = ellipsizeEmail(contact.getEmailAddressesStr());

            // The email goes on its own line under the numbers, or stands alone when there are no
            // numbers.
            if (TextUtils2.isTrimEmpty(phoneNumbers)) {
                phoneNumbers = emailAddresses;
            } else {
                phoneNumbers += "\n" + emailAddresses;
            }
        }
        return phoneNumbers;
    }

    /**
     * 정해진 바이트 길이에 맞게 첫 번째 이메일 값 가공
     */
    protected final String ellipsizeEmail(String emails) {
        // Only the text before the first newline is kept. It is cut by the StringUtils byte-length
        // helper to the limit in the arrange_duplicate_valid_email_length resource.
        String[] allEmails = emails.split("\n");
        String email = allEmails[0];
        email = StringUtils.getEllipsizeStringByByte(email,
                getResources().getInteger(R.integer.arrange_duplicate_valid_email_length));
        return email;
    }

    /**
     * 계정 아이콘 로드
     */
    protected static void loadAccountIcons(HashMap<Account, Drawable> accountIcons) {
        // Load all account icons
        final List<Account> accountList = TAccountHelper.getAccountList();
        // A null account list leaves the map unchanged.
        if (accountList != null) {
            for (Account account : accountList) {
                // Null entries are skipped so that equals and account.type are never reached on
                // null.
                if (account == null) {
                    continue;
                }

                // The T account gets the fixed setting_icon_tcontacts drawable. Every other
                // account is looked up by its type through PhoneBookUtils, with
                // setting_icon_myphone passed as the default.
                if (account.equals(TAccountHelper.getTAccount())) {
                    accountIcons.put(account, TpdApplication.getInstance().getResources()
                            .getDrawable(R.drawable.setting_icon_tcontacts));
                } else {
                    final Drawable icon = PhoneBookUtils.getAccountIcon(
                            account.type, R.drawable.setting_icon_myphone);
                    accountIcons.put(account, icon);
                }
            }
        }
    }

    /**
     * 비동기식으로 계정 아이콘 로드
     */
    protected final void loadAccountIconsAsync(HashMap<Account, Drawable> accountIcons,
                                               BaseExpandableListAdapter adapter) {
        // The map and the adapter are handed to AccountIconLoadTask. Until the map holds an entry
        // for an account, a HashMap lookup for it returns null.
        new AccountIconLoadTask(this, accountIcons, adapter).execute();
    }

}
