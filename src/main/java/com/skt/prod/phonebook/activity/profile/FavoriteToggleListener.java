/*
 * Handles the end of a favorite toggle task. On success it syncs the favorite button with the
 * contact's stored favorite flag and shows a toast for the new state; otherwise it shows a failure
 * toast. In both cases it clears canShowMemo.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.task.TaskListener;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileDetailActivity

final class FavoriteToggleListener extends TaskListener
{

    FavoriteToggleListener(ProfileDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void onTaskFinished(Object obj)
    {
        String displayName = activity.getDisplayName();
        // The task result is cast to a Boolean success flag.
        if(((Boolean)obj).booleanValue())
        {
            // The state is read back from the contact rather than flipped locally, so the button
            // matches what the task stored.
            boolean favorite = activity.rawContact.getContact().isFavorite();
            activity.favoriteButton.setSelected(favorite);
            if(favorite)
                activity.showToast(displayName + activity.getString(R.string.profile_toast_favor_conn));
            else
                activity.showToast((CharSequence)(displayName + activity.getString(R.string.profile_toast_favor_disconn)));
        } else
        {
            activity.showToastMessage(displayName + activity.getString(R.string.profile_toast_favor_failed));
        }
        activity.canShowMemo = false;
    }

    final ProfileDetailActivity activity;
}
