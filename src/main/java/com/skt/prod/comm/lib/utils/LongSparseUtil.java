/*
 * Copies the values of a LongSparseArray into a plain list, keeping key order.
 */
package com.skt.prod.comm.lib.utils;

import android.support.v4.util.LongSparseArray;

import java.util.ArrayList;

public final class LongSparseUtil {

    private LongSparseUtil() {
    }

    /**
     * The values of the array in key order.
     */
    public static <T> ArrayList<T> valuesFromLongSparseArray(LongSparseArray<T> array) {
        // Sized up front so the list never regrows. An empty array gives an empty list, and a null
        // array throws NullPointerException at size().
        ArrayList<T> values = new ArrayList<T>(array.size());
        for (int i = 0; i < array.size(); i++) {
            values.add(array.valueAt(i));
        }
        return values;
    }
}
