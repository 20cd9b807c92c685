/*
 * Handles picks from the profile detail dropdown menu by mapping the item code j to one activity
 * action: 1 edit, 2 delete, 3 connect profile, 4 toggle reception blocking, 5 call log filter
 * picker, 6 call log delete.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.util.PhoneBookUtils;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileDetailActivity

final class ProfileMenuClickListener
    implements DropdownItemClickListener
{

    ProfileMenuClickListener(ProfileDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int i, int j)
    {
        // The menu is dismissed before any action runs, so an action that opens its own screen or
        // dialog does not sit behind the menu.
        PhoneBookUtils.dismissDialog(dialog);
        // Any other code only closes the menu; the index i is ignored.
        switch(j)
        {
        default:
            break;

        case 1:
            activity.editContact();
            break;

        case 2:
            activity.deleteContact();
            break;

        case 3:
            activity.connectProfile();
            break;

        case 4:
            activity.toggleBlockReception();
            break;

        case 5:
            activity.showCallLogFilterPicker();
            break;

        case 6:
            activity.openCallLogDelete();
            break;
        }
    }

    final ProfileDetailActivity activity;
}
