package com.skt.prod.phonebook.activity.common;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

/**
 * 상단 메뉴 버튼의 단일 클릭을 전달하는 리스너
 */
final class TopMenuClickListenerTwo extends SingleClickListener {

    /** The owner. */
    final CommonTopMenu owner;
    
    /** The listener. */
    final View.OnClickListener listener;

    /**
     * Instantiates a new top menu click two listener.
     *
     * @param owner the owner
     * @param listener the listener
     */
    TopMenuClickListenerTwo(CommonTopMenu owner, View.OnClickListener listener) {
        // Forwards clicks that reach onSingleClick to the wrapped listener. owner is stored but is
        // not read in this class.
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * On single click.
     *
     * @param v the v
     */
    @Override
    public final void onSingleClick(View v) {
        // With a null listener the click is dropped silently.
        if (listener != null)
            listener.onClick(v);
    }

}
