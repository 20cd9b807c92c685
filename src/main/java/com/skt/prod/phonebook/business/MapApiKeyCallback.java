/*
 * Records the outcome of map API key verification in the owner's tMapVerified field: true on
 * success, false on failure.
 */
package com.skt.prod.phonebook.business;

final class MapApiKeyCallback implements com.a.a.bs {
	final TMapNavigation owner;

	MapApiKeyCallback(TMapNavigation owner) {
		this.owner = owner;
	}

	@Override
    public final void SKPMapApikeySucceed() {
		owner.tMapVerified = true;
	}

	@Override
    public final void SKPMapApikeyFailed(String errmsg) {
		owner.tMapVerified = false;
	}
}
