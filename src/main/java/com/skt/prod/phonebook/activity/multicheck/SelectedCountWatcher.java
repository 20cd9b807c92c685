/*
 * Enforces the transfer selection limit while numbers are checked in the phone-number dialog.
 */
package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.phonebook.activity.common.OnSelectedItemCountWatcher;

final class SelectedCountWatcher implements OnSelectedItemCountWatcher {
    final PhoneSelectTask task;

    SelectedCountWatcher(PhoneSelectTask task) {
        this.task = task;
    }

    /**
     * Returns true only when `isSelectionFull(count)` is false. Otherwise it shows the limit toast
     * and returns false.
     */
    @Override
    public final boolean onSelectedItemCountChanged(int count) {
        boolean isUnavailable = task.activity.isSelectionFull(count);

        if (isUnavailable) {
            task.activity.showLimitToast();
        }

        return !isUnavailable;
    }
}
