/*
 * Listens to the slide-out of the drop message and, when it ends, closes drag-and-drop mode on the
 * DragDropModeView, unless a new drag has already made the drawing view visible.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends drag-and-drop mode once the drop message has slid out: the overlay is hidden and every
 * listener is told that the mode is over.
 */
final class DragAnimationListener implements Animation.AnimationListener {
	/**
	 * The view whose visibility and listener list this callback changes and reads.
	 */
	final DragDropModeView dragDropView;

	DragAnimationListener(DragDropModeView dragDropView) {
		this.dragDropView = dragDropView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// A new drag started during the slide-out shows the drawing view again; that drag keeps
		// the overlay.
		if (dragDropView.isDragViewVisible()) {
			return;
		}
		// GONE also takes the overlay out of the layout.
		dragDropView.setVisibility(View.GONE);
		// Listeners are told only after the view is hidden, in list order; after the early return
		// above, none is told.
		for (DragDropListener l : dragDropView.dragDropListeners)
			l.onDragDropModeEnd();
	}
}
