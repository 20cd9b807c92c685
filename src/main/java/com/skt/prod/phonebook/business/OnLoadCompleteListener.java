/*
 * Callback given to each ad web view as its load listener; it takes one completion flag.
 */
package com.skt.prod.phonebook.business;

public interface OnLoadCompleteListener {
	
	public void onLoadCompete(boolean isComplete);
	
}
