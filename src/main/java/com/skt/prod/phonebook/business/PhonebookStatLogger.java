package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.calllog.StatLogSender;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Phonebook Common Stat 전용 StatLogSender
 *
 */
public final class PhonebookStatLogger extends StatLogSender {
	/**
	 * Phonebook Common Stat의 카테고리 앞에 붙이는 Prefix 문자열이다.
	 */
	public static final String CATEGORY_PREFIX = "phonebook_194_";
	private static String defaultText = "";

	// Holder 클래스에서 사용하는 생성자
	PhonebookStatLogger(byte unused) {
		this();
	}

	private PhonebookStatLogger() {
	}

	/* Singleton */
	public static PhonebookStatLogger getInstance() {
		return PhonebookStatLoggerHolder.instance;
	}

	@Override
	protected final Runnable newSendLogRunner(String category, ArrayList<NameValuePair> params, int stampTime) {
		// Every category gets the prefix, e.g. "X" is sent as "phonebook_194_X". The stamp time is
		// passed through unchanged.
		return new ReportClientInfoRequest(PhonebookStatLogger.this, CATEGORY_PREFIX + category, params, stampTime);
	}

}
