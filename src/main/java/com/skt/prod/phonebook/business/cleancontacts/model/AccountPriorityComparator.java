/*
 * Sorts contacts so that those whose account equals the given account come first. Contacts on the
 * same side of that test are ordered by a descending score built from their email, other-number
 * and mobile-number counts.
 */
package com.skt.prod.phonebook.business.cleancontacts.model;

import android.accounts.Account;

import java.util.Comparator;

/**
 * 그룹구성시 선택한 계정을 우선으로 표시
 */
final class AccountPriorityComparator implements Comparator<CleanContact> {
    private Account account;

    public AccountPriorityComparator(Account account) {
        this.account = account;
    }

    /**
     * The contact's account must be non-null because equals is called on it. A null comparator
     * account compares as unequal under AccountWithDataSet.equals.
     */
    private boolean isSameAccount(CleanContact o) {
        return o.getAccount().equals(this.account);
    }

    @Override
    public final int compare(CleanContact lhs, CleanContact rhs) {
        int result;

        boolean l = this.isSameAccount(lhs);
        boolean r = this.isSameAccount(rhs);

        if (l && !r) {
            result = -1;

        } else if (!l && r) {
            result = 1;

        } else {
            // 같은 account 일때는 score 가 큰 순으로 sort
            result = score(rhs) - score(lhs);
        }

        return result;
    }

    /**
     * 이메일 유무, 기타 번호 유무, Mobile 번호 수 (최대 2개로 제한)의 합
     */
    private static int score(CleanContact o) {
        int score = 0;

        if (o.getEmailSet().size() > 0) {
            score++;
        }

        if (o.getEtcPhoneSet().size() > 0) {
            score++;
        }

        // Mobile numbers add at most MAX_NUMBER_OF_MOBILE_PHONE_DISPLAY (2), so a score lies in
        // 0..4 and the subtraction in compare cannot overflow.
        score += CleanContact.MAX_NUMBER_OF_MOBILE_PHONE_DISPLAY < o.getMobilePhoneSet().size() ?
                CleanContact.MAX_NUMBER_OF_MOBILE_PHONE_DISPLAY : o.getMobilePhoneSet().size();

        return score;
    }

}
