/*
 * Holds one row of an account picker: the icon and account are set once in the constructor, while
 * the contacts count and checked flag are set afterwards by callers and read by AccountListAdapter
 * when it draws the row.
 */
package com.skt.prod.phonebook.activity.setting;

import android.accounts.Account;
import android.graphics.drawable.Drawable;

/**
 * 계정 선택 정보.
 */
public final class AccountEntry {
    private Drawable accountIcon = null;
    private Account account = null;
    /**
     * Stays 0 until setCount is called.
     */
    private int contactsCount = 0;
    private boolean checked = false;

    public AccountEntry(Drawable icon, Account account) {
        super();
        accountIcon = icon;
        this.account = account;
    }

    public final Drawable getAccountIcon() {
        return accountIcon;
    }

    public final Account getAccount() {
        return account;
    }

    public final void setChecked(boolean isChecked) {
        checked = isChecked;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final int getCount() {
        return contactsCount;
    }

    public final void setCount(int count) {
        contactsCount = count;
    }

}
