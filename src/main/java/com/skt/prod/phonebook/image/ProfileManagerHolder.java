/*
 * Lazily builds the PhotoLoader2 singleton from the application context on first access.
 */
package com.skt.prod.phonebook.image;

import com.skt.prod.phonebook.application.TpdApplication;

// Initialization-on-demand holder
final class ProfileManagerHolder {
	static final PhotoLoader2 loader = new PhotoLoader2(TpdApplication.getInstance().getApplicationContext(), (byte) 0);
}
