/*
 * Brings up or releases the mobile high-priority network and routes a configured host over it,
 * reporting the outcome as a RESULT_ code. connectHipriRoute resolves the host stored under
 * CONNECTION_SLP_IP with resolveHostToInt and asks the ConnectivityManager for the feature. It
 * then waits for the connection and requests a host route, releasing the feature again if the
 * route is refused.
 */
package com.skt.wifiagent.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.skt.wifiagent.assist.AssistPreference;
import com.skt.wifiagent.assist.PreferenceKey;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NetworkRoute
{
    /**
     * With b true, it returns RESULT_OK at once if HIPRI is already connected or connecting. It
     * returns RESULT_LOOKUP_FAILED when the host does not resolve, and RESULT_ROUTE_FAILED when
     * the feature request returns -1 or the route is refused. With b false, it releases the
     * feature and returns RESULT_OK. A missing ConnectivityManager gives RESULT_NO_SERVICE.
     */
    private static int connectHipriRoute(final Context context, final boolean b, final Logger logger) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int n;
        if (connectivityManager == null) {
            n = 1;
        }
        else {
            if (b) {
                final NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
                if (state.compareTo(NetworkInfo.State.CONNECTED) == 0) {
                    return 0;
                }
                if (state.compareTo(NetworkInfo.State.CONNECTING) == 0) {
                    return 0;
                }
                final int resolveHostToInt = resolveHostToInt(AssistPreference.getString2(context, PreferenceKey.CONNECTION_SLP_IP), logger);
                if (resolveHostToInt == -1) {
                    return 2;
                }
                final int startUsingNetworkFeature = connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
                if (startUsingNetworkFeature == -1) {
                    return 3;
                }
                // A feature result of 0 is taken as already available, so neither the wait nor the
                // route request follows.
                if (startUsingNetworkFeature == 0) {
                    return 0;
                }
                int n2 = 0;
                try {
                    // wait up to 30 seconds for the HIPRI network to connect
                    while (n2 < 30 && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().compareTo(NetworkInfo.State.CONNECTED) != 0) {
                        Thread.sleep(1000L);
                        ++n2;
                    }
                }
                catch (InterruptedException ex) {}
                if (!connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, resolveHostToInt)) {
                    connectivityManager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
                    return 3;
                }
            }
            else {
                connectivityManager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            }
            n = 0;
        }
        return n;
    }
    
    private static int resolveHostToInt(final String host, final Logger logger) {
        try {
            logger.logError("lookupHost", "====lookupHost in====");
            final InetAddress byName = InetAddress.getByName(host);
            logger.logError("lookupHost", "====lookupHost out====");
            final byte[] address = byName.getAddress();
            // pack the IPv4 address with the first octet in the lowest byte
            return (address[3] & 0xFF) << 24 | (address[2] & 0xFF) << 16 | (address[1] & 0xFF) << 8 | (address[0] & 0xFF);
        }
        catch (UnknownHostException ex) {
            return -1;
        }
    }
    
    /**
     * Return codes of connectHipriRoute.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_SERVICE = 1;
    public static final int RESULT_LOOKUP_FAILED = 2;
    public static final int RESULT_ROUTE_FAILED = 3;
}
