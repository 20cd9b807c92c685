/*
 * Reuses HttpClientWrapper instances, with each wrapper's own idle flag as the busy marker. The
 * scan for an idle client and the marking happen under one lock on the list, so two threads never
 * take the same client. Giving a client back is only the unlocked setIsIdle(true). Every client,
 * pooled or not, gets the Device-Info header when the subclass asks for it.
 */
package com.skt.prod.comm.lib.net.client;

import com.skt.prod.comm.lib.net.http.HttpClientWrapper;
import com.skt.prod.comm.lib.net.request.ApiResponseHelper;

import java.util.ArrayList;

/**
 * Hands out HTTP clients for API calls. Clients are kept in a pool: getHttpClient(false) gives an
 * idle one (or a new one when all are busy) and marks it busy; the caller gives it back with
 * setIsIdle(true) when its request is done. getHttpClient(true) always makes a client of its own,
 * outside the pool.
 */
public abstract class BaseApiClient {

    private final ArrayList<HttpClientWrapper> mClients = new ArrayList<HttpClientWrapper>();

    protected BaseApiClient() {
    }

    /**
     * Whether every client carries the Device-Info header (phone number and SIM serial).
     */
    protected abstract boolean needDeviceInfo();

    protected HttpClientWrapper getHttpClient(boolean newInstance) {
        HttpClientWrapper client = null;

        if (!newInstance) {
            synchronized (mClients) {
                for (HttpClientWrapper pooled : mClients) {
                    if (pooled.isIdle()) {
                        client = pooled;
                        break;
                    }
                }
                // When no client is idle the pool grows by one; this class never removes a client
                // from the list.
                if (client == null) {
                    client = createClient();
                    mClients.add(client);
                }
                client.setIsIdle(false);
            }
        } else {
            // Not added to mClients, so the pool never hands this client out again.
            client = createClient();
            client.setIsIdle(false);
        }

        return client;
    }

    private HttpClientWrapper createClient() {
        HttpClientWrapper client = new HttpClientWrapper();
        if (needDeviceInfo()) {
            ApiResponseHelper.setDeviceInfo(client);
        }
        return client;
    }
}
