/*
 * ApiException that always carries error code 15000, with a null message and "UNDEFINED" API name
 * and domain.
 */
package com.skt.prod.phonebook.exception;

public class UpdateRequiredException extends ApiException {

    private static final long serialVersionUID = 6397971455739854374L;

    public UpdateRequiredException() {
        super(15000);
    }
}
