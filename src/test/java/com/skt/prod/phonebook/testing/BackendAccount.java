package com.skt.prod.phonebook.testing;

import com.skt.prod.phonebook.business.AccountPreferences;

import standin.backend.Accounts;
import standin.backend.Backend;

/**
 * A user signed up on the backend stand-in: the user, line and device kept there, and the same ids
 * in the app's preferences, as a sign-up stores them. The app asks for its access token itself.
 */
public final class BackendAccount {

	private BackendAccount() {
	}

	/** Signs up the phone number's line; the network is connected to the stand-in. */
	public static Accounts.Device signUp(String phone) {
		Backend backend = TestEnv.backend();
		Accounts.Line line = backend.accounts.newLine(backend.accounts.newUser(), phone);
		Accounts.Device device = backend.accounts.newDevice(line, "test phone");
		device.authPassword = "pw-" + device.authId;
		AccountPreferences.getInstance().setAccountInfo(line.user.id, device.authId, device.authPassword, line.id, line.profileId,
				device.id, null, null, null);
		return device;
	}
}
