package com.skt.prod.phonebook.activity.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Handler
 *
 */
final class DrawerMessageHandler extends Handler {
	final MultiDirectionSlidingDrawer drawer;

    /**
     * 생성자
     * @param drawer holder
     */
	DrawerMessageHandler(MultiDirectionSlidingDrawer drawer) {
        this.drawer = drawer;
    }
	
	@Override
	public final void handleMessage(Message msg) {
        // Only MSG_ANIMATE runs a drawer animation step; all other messages are ignored.
        switch(msg.what)
        {
        case MultiDirectionSlidingDrawer.MSG_ANIMATE: 
        	drawer.doAnimation();
            return;
        }
	}
}
