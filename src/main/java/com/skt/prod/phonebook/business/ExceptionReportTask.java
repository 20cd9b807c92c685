/*
 * Carries one throwable and its optional params to CrashLogReporter.processCustomException,
 * running on the HandlerThread that CaughtExceptionReporter posts it to.
 */
package com.skt.prod.phonebook.business;

import java.util.Map;

/**
 * 예외를 보고하는 Task
 */
final class ExceptionReportTask implements Runnable {
	final Throwable throwable;
	final Map params;

	ExceptionReportTask(Throwable throwable, Map params) {
		this.throwable = throwable;
		this.params = params;
	}

	@Override
	public final void run() {
		CrashLogReporter.getInstance().processCustomException(this.throwable, this.params);
	}
}
