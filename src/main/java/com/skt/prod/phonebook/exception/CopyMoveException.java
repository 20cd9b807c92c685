/*
 * Checked exception that only wraps a cause and adds no fields of its own.
 */
package com.skt.prod.phonebook.exception;

public class CopyMoveException extends Exception {
    private static final long serialVersionUID = 1L;

    public CopyMoveException(Throwable throwable) {
        super(throwable);
    }
}
