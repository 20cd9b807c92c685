package com.skt.prod.phonebook.activity.group;

import android.view.View;

final class GroupAddCancelListener implements View.OnClickListener {
    final GroupAddActivity activity;

    GroupAddCancelListener(final GroupAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The photo file is deleted before the result is set and the activity finishes.
        GroupAddActivity.deletePhotoFile(this.activity);
        // Result 0 is Activity.RESULT_CANCELED, and it has to be set before finish() so the caller
        // receives it.
        this.activity.setResult(0);
        this.activity.finish();
    }
}
