/*
 * Runnable that re-enables the activity's data gift button when it runs; the code that posts it
 * decides when that happens.
 */
package com.skt.prod.phonebook.activity.profile;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileDetailActivity

final class EnableButtonRunnable
    implements Runnable
{

    EnableButtonRunnable(ProfileDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.dataGiftButton.setEnabled(true);
    }

    final ProfileDetailActivity activity;
}
