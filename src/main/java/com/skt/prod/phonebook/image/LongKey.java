/*
 * Load key holding one long. It matches only another LongKey with the same value.
 */
package com.skt.prod.phonebook.image;

final class LongKey extends LoadKey {
    private long key;


    public LongKey(long key) {
        this.key = key;
    }


    @Override
    public final boolean equals(Object o) {
        if (o instanceof LongKey) {
            final LongKey k = (LongKey) o;
            return k.key == this.key;
        }
        return false;
    }
}
