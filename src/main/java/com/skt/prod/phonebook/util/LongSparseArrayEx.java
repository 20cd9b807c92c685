/*
 * Adds a key-presence test and a lookup of values by position to the support library's
 * LongSparseArray.
 */
package com.skt.prod.phonebook.util;

import android.support.v4.util.LongSparseArray;

public class LongSparseArrayEx<E> extends LongSparseArray<E> {

    public boolean containsKey(long key) {
        return (indexOfKey(key) >= 0);
    }

    public E getAt(int index) {
        return get(keyAt(index));
    }

}
