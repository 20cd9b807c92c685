/*
 * Checked exception whose only constructor wraps a cause, with no message of its own.
 */
package com.skt.prod.phonebook.exception;

public class TpdAssertException extends Exception {
    public TpdAssertException(Throwable throwable) {
        super(throwable);
    }
}
