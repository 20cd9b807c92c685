/*
 * Stores five ad-click strings when built and, when run, passes them in the same order to
 * StatManager.sendT114AdClickLog.
 */
package com.skt.prod.phonebook.activity.widget;

import com.skt.prod.phonebook.business.stat.StatManager;

final class AdClickLogRunnable implements Runnable {
	
	final StatJsInterface owner;
	final String firstArg, secondArg, thirdArg;
	final String fourthArg, fifthArg;

	/**
	 * The arguments are stored by position: actionId, adId, link, actionName and location become
	 * firstArg through fifthArg, which is the order run passes them on.
	 */
	AdClickLogRunnable(StatJsInterface jsInterface, String actionId, String adId, String link, String actionName, String location) {
		owner = jsInterface;
		firstArg = actionId;
		secondArg = adId;
		thirdArg = link;
		fourthArg = actionName;
		fifthArg = location;
	}

	@Override
	public final void run() {
		StatManager.getInstance().sendT114AdClickLog(firstArg, secondArg, thirdArg, fourthArg, fifthArg);
	}
}
