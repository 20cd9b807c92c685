/*
 * Click listener that forwards a single click to whatever listener a row holder stores at the
 * moment of the click.
 */
package com.skt.prod.phonebook.activity.notification;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

final class ForwardingClickListener extends SingleClickListener {

    final NotificationRowHolder holder;

    ForwardingClickListener(NotificationRowHolder newHolder) {
        holder = newHolder;
    }

    @Override
    public boolean onSingleClick(View v) {
        // With no listener stored, the click reports false; otherwise the row's notiMainLayout is
        // passed on in place of the view that was tapped.
        return holder.clickListener == null ? false : holder.clickListener.onSingleClick(holder.notiMainLayout);
    }

}
