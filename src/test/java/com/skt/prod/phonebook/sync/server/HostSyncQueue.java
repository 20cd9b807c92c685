package com.skt.prod.phonebook.sync.server;

import java.lang.reflect.Field;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ServerSyncManager2 borrows the lock of its PriorityBlockingQueue by reflection, as Android
 * allows. The JVM that hosts the tests refuses that access (java.base does not open
 * java.util.concurrent), the borrowed lock stays null and the sync worker dies at once. This hands
 * the manager the same lock the device would give it and restarts the worker. Not needed once the
 * test JVM runs with --add-opens=java.base/java.util.concurrent=ALL-UNNAMED.
 */
public final class HostSyncQueue {
	private HostSyncQueue() {
	}

	public static synchronized void ensureWorker() {
		ServerSyncManager2 manager = ServerSyncManager2.getInstance();
		try {
			if (manager.queueLock == null) {
				Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
				theUnsafe.setAccessible(true);
				sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
				Field lock = PriorityBlockingQueue.class.getDeclaredField("lock");
				manager.queueLock = (ReentrantLock) unsafe.getObject(ServerSyncManager2.pendingRequests, unsafe.objectFieldOffset(lock));
			}
			Field workerField = ServerSyncManager2.class.getDeclaredField("worker");
			workerField.setAccessible(true);
			Thread worker = (Thread) workerField.get(manager);
			if (worker == null || !worker.isAlive()) {
				SyncWorkerThread fresh = new SyncWorkerThread(manager, (byte) 0);
				workerField.set(manager, fresh);
				fresh.start();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
