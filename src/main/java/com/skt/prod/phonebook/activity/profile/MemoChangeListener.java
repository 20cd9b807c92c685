/*
 * Note-change callback that saves an edited memo by running a new SaveContactTask of type MEMO,
 * with the new text as its only argument; each change starts its own task.
 */
package com.skt.prod.phonebook.activity.profile;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileDetailActivity, SaveContactTask

final class MemoChangeListener
    implements NoteChangeListener
{

    MemoChangeListener(ProfileDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void onNoteChanged(String s)
    {
        (new SaveContactTask(activity, ProfileChangeType.MEMO)).execute(new String[] {
            s
        });
    }

    final ProfileDetailActivity activity;
}
