/*
 * Asks the first ExchangeService passed to execute whether the server version check succeeds,
 * treating any exception (including no argument at all) as false. The Boolean is reported twice:
 * first through taskDoInBackgroundPostExecute from inside doInBackground, then through
 * taskComplete from onPostExecute.
 */
package com.skt.prod.comm.lib.exchange;

import com.skt.prod.comm.lib.common.SafeAsyncTask;

import java.util.Arrays;

public final class ExchangeVersionTask extends SafeAsyncTask {
    
	private static String CLS_NM = "";
    private TaskCallback callback;
    public final void setCallback(TaskCallback callback) {
        this.callback = callback;
    }
	
    public ExchangeVersionTask(TaskCallback callback){
    	this.callback = callback;
    }
    
    private Boolean checkExchangeVersion(ExchangeService... services) {
        boolean result = false;
        try {
        	ExchangeService exchangeService = services[0];
            result = exchangeService.getExchangeServerVersion(false);
        } catch (Exception e) {
            // 결과 체크용
        }
        callback.taskDoInBackgroundPostExecute(result);
        return result;
    }
    
    @Override
	protected final Object doInBackground(Object... params) {
		// Arrays.copyOf retypes the Object varargs array as ExchangeService[]. An element of
		// another type throws ArrayStoreException here, outside the try in checkExchangeVersion.
		return checkExchangeVersion(Arrays.copyOf(params, params.length, ExchangeService[].class));
	}

    @Override
	protected final void onPostExecute(Object result) {
    	Boolean booleanResult = (Boolean) result;
    	callback.taskComplete(booleanResult);
	}
}
