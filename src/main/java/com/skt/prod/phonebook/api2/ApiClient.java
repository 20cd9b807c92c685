/*
 * Process-wide API client on BaseApiClient whose single instance ApiClientHolder creates on first
 * access; it sends no device info and hands out the base class's HTTP client obtained with false.
 */
package com.skt.prod.phonebook.api2;

import com.skt.prod.comm.lib.net.client.BaseApiClient;
import com.skt.prod.comm.lib.net.http.HttpClientWrapper;

public final class ApiClient extends BaseApiClient {

    /*
     * Singleton 인스턴스 획득
     */
    public static ApiClient getInstance() {
        return ApiClientHolder.INSTANCE;
    }
    
    /*
     * Holder 클래스 통한 싱글톤
     */
    ApiClient() {
        // Package-private, so only code in this package, such as the holder, can construct it.
        super();
    }
    
    // api 요청시 device-info 붙이지 않음
    @Override
    protected final boolean needDeviceInfo() {
        return false;
    }
    
    public final HttpClientWrapper getHttpClient() {
        return super.getHttpClient(false);
    }        
    
}
