package com.skt.prod.phonebook.activity.widget.zoom;

/**
 * Zoom state of an ImageViewTouch.
 */
public enum ScaleState {
	/** Shown at its display size. */
	NO_SCALE,
	/** Zoomed in by the user. */
	SCALE_UP
}
