/*
 * Toggles a MultiDirectionSlidingDrawer on click, animated when the drawer's animateOnClick flag
 * is set and instantly otherwise. Clicks while the drawer is locked are ignored.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;

/**
 * Click Listener
 *
 */
final class DrawerToggleClickListener implements View.OnClickListener {
	/** Drawer Holder */
	final MultiDirectionSlidingDrawer drawer;

	/**
	 * 생성자
	 * @param drawer holder
	 */
	DrawerToggleClickListener(MultiDirectionSlidingDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public final void onClick(View v) {
		if (!drawer.locked) {
			if(drawer.animateOnClick)
            {
                drawer.animateToggle();
                return;
            } else
            {
                drawer.toggle();
                return;
            }
		}
	}

}
