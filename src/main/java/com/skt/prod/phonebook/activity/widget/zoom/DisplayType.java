package com.skt.prod.phonebook.activity.widget.zoom;

/**
 * How ImageViewTouch places an image before any zoom.
 */
public enum DisplayType {
	/** The image keeps its own size, centred; larger images are scaled down to fit. */
	NONE,
	/** The whole image is scaled up or down to fit the view, centred. */
	FIT_TO_SCREEN
}
