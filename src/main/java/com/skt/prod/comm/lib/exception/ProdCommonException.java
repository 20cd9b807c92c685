/*
 * Checked exception that carries an integer command code, a message string and an optional message
 * type in its own fields, read back through getters and toString rather than through getMessage.
 */
package com.skt.prod.comm.lib.exception;

public class ProdCommonException extends Exception {
	private static final long serialVersionUID = 100L;

	// ===============================================
	// Constants for command
	// ===============================================
	public static final int COMMAND_NONE 		= 0;
	public static final int COMMAND_AUTH_RESET	= 1;
	
	
	private int mCommand = COMMAND_NONE;
	private String mExceptionMessage;
	private String mMessageType;
	
	/**
	 * Leaves mMessageType null, so toString prints "null" in its place.
	 */
	public ProdCommonException(int command, String exceptionMessage) {
		mCommand 		 = command;
		mExceptionMessage = exceptionMessage;
	}
	
	public ProdCommonException(int command, String exceptionMessage, String messageType) {
		mCommand 		 = command;
		mExceptionMessage = exceptionMessage;
		mMessageType = messageType;
	}

	public int getCommand() {
		return mCommand;
	}
	
	public String getExceptionMessage() {
		return mExceptionMessage;
	}

	public String getMessageType() {
		return mMessageType;
	}
	
	@Override
	public String toString() {
		// Fields are joined by slashes, e.g. command 1 and message "expired" from the two-argument
		// constructor give "ProdCommonException: 1/expired/null".
		return "ProdCommonException: "+mCommand+"/"+mExceptionMessage+"/"+mMessageType;
	}

}
