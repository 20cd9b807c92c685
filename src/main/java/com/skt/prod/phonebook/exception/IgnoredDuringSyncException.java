/*
 * Checked exception wrapping a cause, optionally with a message; with only a cause, Throwable
 * takes the message from the cause's toString.
 */
package com.skt.prod.phonebook.exception;

public class IgnoredDuringSyncException extends Exception
{
    private static final long serialVersionUID = 543157715008945953L;

    public IgnoredDuringSyncException(Throwable throwable) {
        super(throwable);
    }
    
    public IgnoredDuringSyncException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
