package com.skt.prod.phonebook.business;

/**
 * 대기 중인 번호들의 부가정보를 요청하고, 필요하면 call log db 갱신을 요청하는 Runnable
 */
final class CallLogSyncRunnable implements Runnable {
	final CallLogManager owner;

	private CallLogSyncRunnable(CallLogManager owner) {
		this.owner = owner;
	}

	CallLogSyncRunnable(CallLogManager owner, byte unused) {
		this(owner);
	}

	@Override
    public final void run() {
        try {
			// A true result requests a call log refresh (command 4).
			if (owner.requestInfoForPendingNumbers()) {
				CallLogManager.enqueueRefresh(4);
			}
        } finally {
			// Always cleared, even on an exception, so worker command 5 can start a new run.
			owner.callLogObserver = null;
        }
    }
}
