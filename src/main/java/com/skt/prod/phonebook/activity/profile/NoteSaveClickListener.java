/*
 * On the dialog's confirm click, reads the current text of the note EditText and passes it to the
 * note change callback.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;
import android.widget.EditText;

final class NoteSaveClickListener implements DialogInterface.OnClickListener
{
	final ProfileDetailBaseActivity activity;
	final NoteChangeListener callback;
	final EditText noteInput;
	
	NoteSaveClickListener(final ProfileDetailBaseActivity activity, final NoteChangeListener callback, final EditText noteInput) {
		this.activity = activity;
		this.callback = callback;
		this.noteInput = noteInput;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		// A null callback makes the click do nothing. The dialog itself is not dismissed or
		// otherwise touched here.
		if (callback != null) {
			callback.onNoteChanged(noteInput.getText().toString());
		}
	}
}
