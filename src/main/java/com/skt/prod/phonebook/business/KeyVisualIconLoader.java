/*
 * Decodes a built-in group key-visual icon on a background thread and posts it through the owner's
 * main handler. KeyVisualManager tags the view with the icon type before starting this, and
 * tryClaimTag returns true here only once that tag has changed. The work is therefore dropped
 * whenever a newer request re-tagged the view, checked both before and after decoding.
 */
package com.skt.prod.phonebook.business;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.skt.prod.phonebook.activity.group.GroupIcons;

final class KeyVisualIconLoader implements Runnable {
    final KeyVisualManager owner;
    final ImageView view;
    final int iconType;
    
    KeyVisualIconLoader(KeyVisualManager owner, ImageView view, int iconType) {
        this.owner = owner;
        this.view = view;
        this.iconType = iconType;
    }
    
    @Override
    public final void run() {
        final Integer iconTypeObj = Integer.valueOf(iconType);
        if (KeyVisualManager.tryClaimTag(view, iconTypeObj) == true) {
            // 이미 다른 요청으로 태그가 변경되었음
            return ;
        }
        
        Drawable d = GroupIcons.getGroupKeyVisualImage(iconType);
        if (KeyVisualManager.tryClaimTag(view, iconTypeObj) == true) {
            // 이미지 디코딩중 다른 요청으로 태그가 변경되었음
            return ;
        }
        
        // ImageDrawableUpdater receives this loader and the decoded drawable, and runs through
        // mainHandler.
        owner.mainHandler.post(new ImageDrawableUpdater(this, d));
    }
}
