/*
 * Background task that sets the contact's representative image to the chosen photo. It stores the
 * photo's image source id through ContactCache, using the rawContactId of the listener's activity.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.business.photo.PhotoInfo;
import com.skt.prod.phonebook.database.ContactCache;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileImageChangeListener

final class RepresentativeImageTask extends SafeAsyncTask
{

    RepresentativeImageTask(ProfileImageChangeListener listener, PhotoInfo image)
    {
        this.listener = listener;
        this.image = image;
    }

    protected final Object doInBackground(Object params[])
    {
        // Reads rawContactId when the task runs, not when it is created.
        ContactCache.getInstance().setRepresentativeImage(listener.activity.rawContactId, image.imageSource.getId());
        return null;
    }

    final ProfileImageChangeListener listener;
    final PhotoInfo image;
}
