package com.skt.prod.phonebook.sync.server;

import java.lang.reflect.Field;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ServerSyncManager2 borrows the lock of its PriorityBlockingQueue by reflection, as Android
 * allows: the worker holds it while it waits in take(), which releases it. The JVM that hosts the
 * tests refuses that access (java.base does not open java.util.concurrent), so the manager falls
 * back to a lock of its own, which the waiting worker never releases, and isDoingServerSync then
 * blocks. This hands the manager the queue's own lock, as the device would, and wakes the waiting
 * worker so that it waits again under that lock (it reports the interrupt as a sync error, which
 * is let through before the test goes on). Not needed once the test JVM runs with
 * --add-opens=java.base/java.util.concurrent=ALL-UNNAMED.
 */
public final class HostSyncQueue {
	private HostSyncQueue() {
	}

	public static synchronized void ensureWorker() {
		ServerSyncManager2 manager = ServerSyncManager2.getInstance();
		try {
			Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			theUnsafe.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
			Field lockField = PriorityBlockingQueue.class.getDeclaredField("lock");
			ReentrantLock own = (ReentrantLock) unsafe.getObject(ServerSyncManager2.pendingRequests, unsafe.objectFieldOffset(lockField));

			Field workerField = ServerSyncManager2.class.getDeclaredField("worker");
			workerField.setAccessible(true);
			Thread worker = (Thread) workerField.get(manager);
			if (manager.queueLock != own) {
				manager.queueLock = own;
				if (worker != null && worker.isAlive()) {
					worker.interrupt();
					waitUntilWaiting(worker);
					Field handlerField = com.skt.prod.phonebook.business.CaughtExceptionReporter.class.getDeclaredField("handler");
					handlerField.setAccessible(true);
					android.os.Handler reports = (android.os.Handler) handlerField.get(null);
					if (reports != null) {
						waitUntilWaiting(reports.getLooper().getThread());
					}
				}
			}
			if (worker == null || !worker.isAlive()) {
				SyncWorkerThread fresh = new SyncWorkerThread(manager, (byte) 0);
				workerField.set(manager, fresh);
				fresh.start();
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private static void waitUntilWaiting(Thread thread) throws InterruptedException {
		for (int i = 0; i < 200 && thread.isAlive() && thread.getState() != Thread.State.WAITING; i++) {
			Thread.sleep(10);
		}
	}
}
