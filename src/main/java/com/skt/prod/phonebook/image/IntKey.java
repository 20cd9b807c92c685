/*
 * Load key holding one int. It equals only another IntKey with the same value, never other key
 * types.
 */
package com.skt.prod.phonebook.image;

final class IntKey extends LoadKey {
    private int value;


    public IntKey(int value) {
        this.value = value;
    }


    @Override
    public final boolean equals(Object o) {
        if (o instanceof IntKey) {
            final IntKey key = (IntKey) o;
            return key.value == this.value;
        }
        return false;
    }
}
