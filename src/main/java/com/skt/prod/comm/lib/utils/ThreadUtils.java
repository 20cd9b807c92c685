/*
 * Reads identity details of the calling thread: its id, or a one-line signature built from its
 * name, id, priority and thread group name.
 */
package com.skt.prod.comm.lib.utils;

import java.util.Locale;

public final class ThreadUtils {
	public static long getThreadId() {
		return Thread.currentThread().getId();
	}

	/**
	 * Formatted with the default locale as name:(tid)id:(priority)p:(group)g. Any exception is
	 * returned as a message string instead of being thrown.
	 */
	public static String getThreadSignature() {
		String sig = "";
		try {
			Thread t = Thread.currentThread();
			long l = t.getId();
			String name = t.getName();
			long p = t.getPriority();
			String gname = t.getThreadGroup().getName();
			sig = String.format(Locale.getDefault(), "%s:(tid)%d:(priority)%d:(group)%s", name, l, p, gname);
		} catch (Exception e) {
			sig = "getThreadSignature exception : " + e.toString();
		}

		return sig;
	}

	public static void logThreadSignature(String TAG) {
	}

}
