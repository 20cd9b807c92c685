/*
 * An Android Account extended with a data-set string, where a null data set is stored as empty.
 * Equality with another AccountWithDataSet compares name, type and data set. Against a plain
 * Account it matches only when this data set is empty.
 */
package com.skt.prod.phonebook.business.cleancontacts.model;

import android.accounts.Account;

import com.skt.prod.comm.lib.utils.TextUtils2;

/**
 * 기존 단말에서 제공하는 계정 + data set 객체
 */
public class AccountWithDataSet extends Account {
    public final String dataSet;

    public AccountWithDataSet(String name, String type) {
        this(name, type, null);
    }

    public AccountWithDataSet(String name, String type, String dataSet) {
        super(name, type);
        // Normalizing null here lets equals call dataSet.equals and isEmpty without null checks.
        this.dataSet = dataSet == null ? "" : dataSet;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (o == this) {
            // pass through
        } else if (o instanceof AccountWithDataSet) {
            AccountWithDataSet account = (AccountWithDataSet) o;
            result = this.name.equals(account.name) &&
                    this.type.equals(account.type) &&
                    this.dataSet.equals(account.dataSet);
        } else if (o instanceof Account) {
            // Example: ("a","b",null) equals Account("a","b"), but ("a","b","x") does not.
            result = super.equals(o) && TextUtils2.isEmpty(dataSet);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public String toString() {
        return "AccountWithDataSet {" + super.toString() + ", dataSet=" + dataSet + "}";
    }


}
