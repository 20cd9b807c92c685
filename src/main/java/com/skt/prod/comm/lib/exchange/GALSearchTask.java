/*
 * Runs a GAL search on the first keyword passed to execute, and keeps the contacts only when the
 * HTTP result is 200 and the request status is 1. A 449 response provisions the device and
 * searches again, for at most three searchGAL calls. Any other failure stores its code in
 * lastError. onPostExecute sends 0 or that code to the listener, or calls onSearchStopped instead
 * if stop() cleared the running flag.
 */
package com.skt.prod.comm.lib.exchange;

import java.util.ArrayList;

/**
 * Exchange 검색 Task
 */
public final class GALSearchTask  extends com.skt.prod.comm.lib.common.SafeAsyncTask {

	private static String CLS_NM = "";
    /**
     * Equals the lastError value stored for an HTTP 401 response, which the listener receives as
     * its error code.
     */
    public static int SEARCH_RESULT_AUTH_FAIL = 401;
    private String keyword;
    private int lastError = 0;
    private ExchangeService service;
    /**
     * Reset to null at the start of each search, and assigned only when a search succeeds with
     * request status 1.
     */
    ArrayList<GALContact> contacts = null;
    protected volatile OnSearchCompletedListener listener;
    private volatile boolean running = true;

    public final String getSearchKeyword() {
        return keyword;
    }

    public final ArrayList<GALContact> getContacts() {
        return contacts;
    }

    public GALSearchTask(ExchangeService exchangeService) {
        service = exchangeService;
    }
     
    public GALSearchTask(ExchangeService exchangeService, String keyword) {
        service = exchangeService;
        this.keyword = keyword;
    }

    public final OnSearchCompletedListener getOnSearchCompletedListener() {
        synchronized (this) {
            return this.listener;
        }
    }

    public final void setOnSearchCompletedListener(OnSearchCompletedListener onSearchCompletedListener) {
        synchronized (this) {
            this.listener = onSearchCompletedListener;
        }
    }
    
    /**
     * 현재 작업을 중단한다.
     */
    public final void stop() {
        running = false;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }
    
    private Boolean performSearch(String... keywords) {
        try {
            contacts = null;
            // Counts attempts. Each pass decrements it, and the loop repeats only while the result
            // is not 200, so it stops after the first 200 or after three tries.
            int remainCount = 3;
            int result = -1;
            do {
            	// Checked before each attempt, so a stop() between retries returns false without
            	// another network call.
            	if (!running)
					return false;
                result = service.searchGAL(keywords[0]);
                switch (result) {
                    case 200:
                    	switch(service.getRequestStatus()){
                    	case 1:
                    		// The inner break leaves result at 200, so the do-while condition ends
                    		// the loop and the method returns true.
                    		contacts = service.getResults();
                    		break;
                    	case 177:
                    		lastError = 177;
                    		return false;
                    	case 449:
                    		lastError = 449;
                    		return false;
                    	default:
                    		lastError = service.getRequestStatus();
                    		return false;
                    	}
                        break;
                    case 401:
                        lastError = 401;
                        return false;
                    case 449:
                        // 프로비저닝 후 재시도
                        service.provisionDevice();
                        // This break leaves result at 449, so the loop condition allows another
                        // attempt while remainCount is above zero.
                        break;
                    case 403:
                        lastError = 403;
                        return false;
                        default:
                        lastError = result;
                        return false;
                }
                remainCount--;
            } while (result != 200 && remainCount > 0);
        } catch (Exception e) {
            // 결과 체크용
            lastError = -1;
            return false;
        }
        return true;
    }
    
    @Override
	protected final Object doInBackground(Object... params) {
		// The cast needs the runtime array to really be String[], which execute called with String
		// arguments provides; otherwise it throws ClassCastException.
		return performSearch((String[]) params);
	}

    @Override
	protected final void onPostExecute(Object result) {
    	
    	Boolean booleanResult = (Boolean) result;

        // The running flag, not the Boolean, chooses the callback, so a task stopped after the
        // search finished still reports onSearchStopped.
        if (running) {
            if (getOnSearchCompletedListener() != null)
                getOnSearchCompletedListener().onSearchCompleted(booleanResult ? 0 : lastError, this);
        } else {
            if (getOnSearchCompletedListener() != null)
                getOnSearchCompletedListener().onSearchStopped();
        }
	}

}
