/*
 * Checked exception holding a string error code, an error message and an optional cause in its own
 * fields; getCause is overridden to return the stored cause.
 */
package com.skt.prod.comm.lib.exception;

public class ProdHttpException extends Exception {
	private static final long serialVersionUID = 100L;
	
	private String mErrorCode;
	private String mErrorMessage;
	private Throwable mCause;
	
	public ProdHttpException(String errorCode, String errorMessage) {
		this(errorCode, errorMessage, null);
	}
	
	public ProdHttpException(String errorCode, String errorMessage, Throwable cause) {
		mErrorCode    = errorCode;
		mErrorMessage = errorMessage;
		mCause		  = cause;
	}
	
	public String getErrorCode() {
		return mErrorCode;
	}
	
	public String getErrorMessage() {
		return mErrorMessage;
	}
	
	@Override
	public Throwable getCause() {
		return mCause;
	}
	
	@Override
	public String toString() {
		// Nothing is passed to the Exception constructor, so the inherited message is null and
		// this yields only the class name.
		return super.toString();
	}
}
