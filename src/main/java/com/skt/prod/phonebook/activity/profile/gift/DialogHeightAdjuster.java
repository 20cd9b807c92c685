/*
 * Shrinks the capacity dialog's list after its first layout, so the dialog fits when its root is
 * shorter than a fixed 564 dp height.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class DialogHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {

    final DataCapacityDialog dialog;
    final View rootView;

    DialogHeightAdjuster(DataCapacityDialog dialog, View rootView) {
        super();
        this.dialog = dialog;
        this.rootView = rootView;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener is removed first so the adjustment runs only once. Changing the list's
        // height triggers another layout, which would otherwise shrink the list again.
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(DialogHeightAdjuster.this);

        // Shrink the list by the amount the root view falls short of its expected height
        int viewHeight = rootView.getHeight();
        int screenHeight = PhoneBookUtils.getDpToPixel(564.0F);
        if (viewHeight < screenHeight) {
            int heightGap = screenHeight - viewHeight;
            ViewGroup.LayoutParams listLayout = dialog.capacityList.getLayoutParams();
            listLayout.height -= heightGap;
            // For example, a root 100 px short with a list height of 80 would give -20, so the
            // height is held at 0.
            if (listLayout.height < 0) {
                listLayout.height = 0;
            }
            dialog.capacityList.setLayoutParams(listLayout);
        }
    }
}
