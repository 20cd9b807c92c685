/*
 * Runnable that AuthResetManager starts on a new thread to destroy the T account through
 * TAccountHelper.destroyAccount(true).
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.account.TAccountHelper;

/**
 * 계정 Destroy Task
 */
final class DestroyAccountTask implements Runnable {
	final AuthResetManager manager;

	DestroyAccountTask(AuthResetManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		TAccountHelper.destroyAccount(true);
	}
}
