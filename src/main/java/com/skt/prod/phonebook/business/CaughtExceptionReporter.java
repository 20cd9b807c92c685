/*
 * Reports caught throwables off the caller's thread. Each public method wraps the throwable in a
 * type naming its source and posts an ExceptionReportTask, with optional string params, to a
 * Handler on a background HandlerThread. That thread is started on the first report, and reports
 * then run one by one in the order they were posted.
 */
package com.skt.prod.phonebook.business;

import android.os.Handler;
import android.os.HandlerThread;

import com.skt.prod.phonebook.exception.CopyMoveException;
import com.skt.prod.phonebook.exception.IgnoredDuringSyncException;
import com.skt.prod.phonebook.exception.TpdAssertException;

import java.util.Map;

public final class CaughtExceptionReporter {

	private static Handler handler;

	/**
	 * The message becomes an AssertionError wrapped in TpdAssertException, so it is reported like
	 * any caught exception.
	 */
	public static void handleAssert(final String message) {
		AssertionError e = new AssertionError(message);
		postException(new TpdAssertException(e), null);
	}

	public static void handleException(final Throwable e) {
		postException(e, null);
	}

	public static void handleServerSyncException(final Throwable e) {
		postException(new IgnoredDuringSyncException(e), null);
	}

	public static void handleCopyMoveException(final Throwable e) {
		postException(new CopyMoveException(e), null);
	}

	public static void sendServerSyncException(final Throwable e, final Map<String, String> params) {
		postException(new IgnoredDuringSyncException(e), params);
	}

	public static void sendServerSyncException(final Throwable e) {
		sendServerSyncException(e, null);
	}

	private static synchronized void initHandler() {
		final HandlerThread handlerThread = new HandlerThread("CaughtExceptionHandlerThread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	private static void postException(Throwable e, Map<String, String> params) {
		if (handler == null ) {
			initHandler();
		}
		handler.post(new ExceptionReportTask(e, params));
	}

}
