package com.skt.prod.phonebook.activity.widget.zoom;

/**
 * Follows the zoom state of an ImageViewTouch.
 */
public interface ScaleStateListener {
	/** A zoom gesture or animation is about to move the image towards this state. */
	void onPreScaleStateChange(ScaleState targetScaleState);

	/** The zoom settled in this state. */
	void onScaleStateChanged(ScaleState scaleState);
}
