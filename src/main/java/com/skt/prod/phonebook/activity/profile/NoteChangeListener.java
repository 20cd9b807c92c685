package com.skt.prod.phonebook.activity.profile;

/**
 * Listens to events occur by changing note messages.
 * 
 */
public interface NoteChangeListener {
	
	/**
	 * Called when note is changed.
	 * 
	 * @param note is a new message.
	 */
	public void onNoteChanged(String note);
}
