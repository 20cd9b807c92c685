/*
 * Receives a Boolean result from ExchangeVersionTask at two points of its run.
 */
package com.skt.prod.comm.lib.exchange;

public interface TaskCallback {
    void taskComplete(boolean result);
    void taskDoInBackgroundPostExecute(boolean result);
}
