/*
 * Checked exception with no message, cause or fields; its type alone is the signal.
 */
package com.skt.prod.phonebook.exception;

public class ServerSyncStopException extends Exception {
    private static final long serialVersionUID = -5043157715008945953L;    
}
