/*
 * Callback that receives the id of a group whose image was deleted.
 */
package com.skt.prod.phonebook.business;

public interface ImageDeleteListener {
	void onDelete(long groupId);
}
