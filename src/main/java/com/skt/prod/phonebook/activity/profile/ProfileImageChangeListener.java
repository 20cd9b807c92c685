/*
 * Routes profile image events from the detail screen into background work. Each event starts a new
 * task: user image changes, user image deletions and icon changes run a SaveContactTask of the
 * matching change type, and a new representative image runs a RepresentativeImageTask.
 */
package com.skt.prod.phonebook.activity.profile;

import android.graphics.Bitmap;

import com.skt.prod.phonebook.business.photo.PhotoInfo;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileDetailActivity, SaveContactTask

final class ProfileImageChangeListener
    implements ProfileImageListener
{

    ProfileImageChangeListener(ProfileDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void onUserImageChanged(Bitmap bitmap)
    {
        (new SaveContactTask(activity, ProfileChangeType.IMAGE_MODIFIED)).execute();
    }

    public final void onUserImageDeleted()
    {
        (new SaveContactTask(activity, ProfileChangeType.IMAGE_DELETED)).execute();
    }

    /**
     * The task receives this listener, not the activity, and reaches the activity's rawContactId
     * through it.
     */
    public final void onRepresentativeImageChanged(PhotoInfo photoInfo)
    {
        (new RepresentativeImageTask(this, photoInfo)).execute();
    }

    /**
     * The chosen icon value is passed as the task's only argument.
     */
    public final void onIconChanged(int i)
    {
        (new SaveContactTask(activity, ProfileChangeType.ICON_MODIFIED)).execute(new Integer[] {
            Integer.valueOf(i)
        });
    }

    final ProfileDetailActivity activity;
}
