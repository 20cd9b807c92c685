/*
 * Lets image callbacks ask whether their request has since been cancelled.
 */
package com.skt.prod.phonebook.image;

public interface Cancelable {

	public boolean isCancelled();
	
}
