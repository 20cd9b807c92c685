/*
 * Sends an already complete JSON message to a URL the caller gives. It skips the service header
 * that BaseApiRequest would add and leaves a server-unavailable reply untouched in the response.
 * Token refresh, resending and auth reset stay with the base class.
 */
package com.skt.prod.comm.lib.net.request;

import org.json.JSONObject;

/**
 * A request to a full URL whose message is sent as given, with no service header added. It has
 * the same reply handling as BaseApiRequest: codes 16002/16003 refresh the access token and send
 * once more, 16000/16001 reset the auth info. A 9000 (server unavailable) reply is left to the
 * caller in mResponse.
 */
public abstract class ApiRequest extends BaseApiRequest {

    /**
     * The same URL string is passed twice to the base constructor and is also kept here for
     * subclasses and callers to read.
     */
    public String mUrl;

    public ApiRequest(String url, JSONObject requestMsg, int timeout) {
        super(url, null, null, url, requestMsg, true, timeout);
        this.mUrl = url;
    }

    /**
     * The message already is the whole request.
     */
    @Override
    protected JSONObject makeQualifiedMsgWithHeader(JSONObject requestMsg) {
        // Returns the caller's own object, not a copy, so anything later added to the sent message
        // also appears in the caller's JSONObject.
        return requestMsg;
    }

    @Override
    protected void handleServerUnavailableError(String requestApi, String apiDomain, String errorMessage) {
        // A raw request has no service domain whose state could be marked; the 9000 code and the
        // server's message stay in mResponse for the caller.
    }
}
