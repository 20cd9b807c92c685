/*
 * Checked exception holding one message string, which both getMessage and toString return.
 */
package com.skt.wifiagent.assist;

public class AssistException extends Exception
{
	private String message;

	public AssistException(String message)
	{
		this.message = message;
	}

	@Override
	public String getMessage()
	{
		return this.message.toString();
	}

	@Override
	public String toString()
	{
		return this.message.toString();
	}
}
