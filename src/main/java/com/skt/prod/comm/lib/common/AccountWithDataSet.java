/*
 * An Account with an extra data set string, which is never null because null becomes the empty
 * string. Two instances are equal when name, type and data set all match. A plain Account counts
 * as equal only when the base fields match and this data set is empty.
 */
package com.skt.prod.comm.lib.common;

import android.accounts.Account;

import com.skt.prod.comm.lib.utils.TextUtils2;

public class AccountWithDataSet extends Account {

    public final String mDataSet;

    public AccountWithDataSet(String name, String type) {
        this(name, type, null);
    }

    public AccountWithDataSet(String accountName, String accountType, String dataSet) {
        super(accountName, accountType);
        // Normalising null to "" is what lets equals call mDataSet.equals without a null check.
        if (dataSet == null) dataSet = "";
        mDataSet = dataSet;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof AccountWithDataSet) {
            AccountWithDataSet other = (AccountWithDataSet) o;
            return name.equals(other.name)
                    && type.equals(other.type)
                    && mDataSet.equals(other.mDataSet);
        }
        if (o instanceof Account) {
            return super.equals(o) && TextUtils2.isEmpty(mDataSet);
        }
        return false;
    }

    @Override
    public String toString() {
        return "AccountWithDataSet {" + super.toString() + ", dataSet=" + mDataSet + "}";
    }

}
