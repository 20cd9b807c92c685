/*
 * Broadcast receiver that reloads the profile screen when the internal contacts-list refresh
 * broadcast arrives.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileDetailActivity

final class ContactsRefreshReceiver extends BroadcastReceiver
{

    ContactsRefreshReceiver(ProfileDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // A missing REFRESH_CONTACTS_DB_TYPE_EXTRA defaults to 4, the one type that is ignored;
        // for example, type 1 triggers a reload, while type 4 or an absent extra does not.
        if("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL".equals(intent.getAction()) && 4 != intent.getIntExtra("REFRESH_CONTACTS_DB_TYPE_EXTRA", 4))
            activity.relaunchProfileLoad();
    }

    final ProfileDetailActivity activity;
}
