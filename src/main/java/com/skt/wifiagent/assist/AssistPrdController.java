/*
 * Runs a background loop that asks AssistAgent for a fix through requestFix with the stored
 * listener, then sleeps 60 seconds, until the thread is interrupted. A failed request is only
 * logged. An interrupt during the sleep, or one already pending when the sleep starts, throws and
 * ends the loop.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.util.Log;

import com.skt.wifiagent.common.CommonConstants;
import com.skt.wifiagent.common.Logger;

public final class AssistPrdController extends Thread implements CommonConstants {
	private static final String LOG_PREFIX = "[assist_ctrl] ";
	private static final int REQUEST_INTERVAL_SECONDS = 60;
	private Logger logger;
	private Context context;
	private AssistLocationFilter listener;
	private AssistAgent assistRequester;
	
	private AssistPrdController(Context context, AssistAgent assistRequester, AssistLocationFilter listener) {
		this.logger = Logger.getInstance(context);
		this.context = context;
		this.assistRequester = assistRequester;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// No Runnable was given to this Thread, so super.run() does nothing here.
		super.run();

		String tag = "HPS";
		this.logger.logInfo(tag, LOG_PREFIX + "thread start");
		try {
			while(!Thread.currentThread().isInterrupted()) {
				this.logger.logInfo(tag, LOG_PREFIX + "loop begin!");
				if(!requestAssist()) this.logger.logInfo(tag, LOG_PREFIX + "assistRequest fail");
				
				Thread.sleep(REQUEST_INTERVAL_SECONDS*1000);
			}
		} catch (InterruptedException e) {
			Log.d(tag, LOG_PREFIX + "interrupt occured");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.logger.logInfo(tag, LOG_PREFIX + "thread stopped!");
	}

	private boolean requestAssist() {
		return assistRequester.requestFix(listener, null, 0);
	}
}
