/*
 * Finishes the owning edit activity when the attached view is clicked, with no save or
 * confirmation step in between.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final ProfileEditBaseActivity owner;

    FinishOnClickListener(ProfileEditBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.finish();
    }
}
