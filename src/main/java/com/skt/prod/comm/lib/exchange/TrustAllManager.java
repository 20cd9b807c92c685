/*
 * X509TrustManager whose check methods return without throwing, whose trust queries return true,
 * and whose issuer list is empty.
 */
package com.skt.prod.comm.lib.exchange;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * ApacheHttpClient에서 인증서를 인증
 */
public final class TrustAllManager implements X509TrustManager {
    /**
     * One shared empty array is returned on every getAcceptedIssuers call.
     */
    private static final X509Certificate[] NO_ISSUERS = new X509Certificate[] {};

    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        // do nothing
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
        // do nothing
    }

    public final boolean isClientTrusted(X509Certificate[] cert) {
        return true;
    }

    public final boolean isServerTrusted(X509Certificate[] cert) {
        return true;
    }

    public final X509Certificate[] getAcceptedIssuers() {
        return (NO_ISSUERS);
    }
}
