/*
 * Keeps the photo dialog's pager from swiping while an image in it is zoomed or changing scale.
 */
package com.skt.prod.phonebook.activity.common;

import com.skt.prod.phonebook.activity.widget.zoom.ScaleState;
import com.skt.prod.phonebook.activity.widget.zoom.ScaleStateListener;

final class PagerScaleStateListener implements ScaleStateListener {

    final ImagePagerAdapter adapter;

    PagerScaleStateListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPreScaleStateChange(ScaleState targetScaleState) {
        // Swiping is turned off before any scale change starts and turned back on only when the
        // image settles at NO_SCALE, so a zoomed image can be panned without flipping pages.
        adapter.dialog.photoPager.setTouchSwipeEnabled(false);
    }

    @Override
    public final void onScaleStateChanged(ScaleState scaleState) {
        adapter.dialog.photoPager.setTouchSwipeEnabled((scaleState == ScaleState.NO_SCALE));
    }

}
