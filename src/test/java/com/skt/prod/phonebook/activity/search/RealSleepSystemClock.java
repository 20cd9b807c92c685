/*
 * Replaces SystemClock.sleep in Robolectric tests. On the main looper's thread, the paused shadow
 * clock only moves its time on, as before. On any other thread, the call blocks in Thread.sleep
 * for real.
 */
package com.skt.prod.phonebook.activity.search;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep on a background thread really sleeps, as on a phone. Robolectric's clock
 * would only move its time on, so a task that polls other tasks with sleep (SearchAllTask waits
 * for the contact, Exchange and business searches that way) would give up at once.
 */
@Implements(SystemClock.class)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again, so the sleeping task can still see that it was
			// interrupted.
			Thread.currentThread().interrupt();
		}
	}
}
