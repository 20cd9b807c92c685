/*
 * Load key built from four longs, for loads that depend on four ids at once.
 */
package com.skt.prod.phonebook.image;

final class QuadLongKey extends LoadKey {
    private long firstValue;
    private long secondValue;
    private long thirdValue;
    private long fourthValue;


    public QuadLongKey(long first, long second, long third, long fourth) {
        this.firstValue = first;
        this.secondValue = second;
        this.thirdValue = third;
        this.fourthValue = fourth;
    }


    @Override
    public final boolean equals(Object o) {
        // Equal only to another QuadLongKey whose four values all match position by position.
        if (o instanceof QuadLongKey) {
            final QuadLongKey key = (QuadLongKey) o;
            return (key.firstValue == this.firstValue
                    && key.secondValue == this.secondValue
                    && key.fourthValue == this.fourthValue && key.thirdValue == this.thirdValue);
        }
        return false;
    }
}
