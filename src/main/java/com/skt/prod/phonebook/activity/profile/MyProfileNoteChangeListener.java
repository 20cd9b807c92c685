/*
 * Saves an edited memo on the user's own profile by starting a SaveMyProfileTask of type MEMO with
 * the new note text.
 */
package com.skt.prod.phonebook.activity.profile;

final class MyProfileNoteChangeListener implements NoteChangeListener {

    final MyProfileDetailActivity activity;

    MyProfileNoteChangeListener(MyProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoteChanged(String noteData) {
        new SaveMyProfileTask(activity, ProfileChangeType.MEMO).execute(noteData);
    }

}
