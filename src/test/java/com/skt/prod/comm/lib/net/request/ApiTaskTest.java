/*
 * Drives ApiTask.run() synchronously with a subclass that replaces the network call and records
 * each step in an events list. The order of cases matters because the singleton flag in
 * ApiResponseHelper is shared, static-style state. Each case must leave the flag free for the next
 * one.
 */
package com.skt.prod.comm.lib.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules around one API call: a "singleton" API refuses to run (102) while another holds the
 * flag and frees the flag when done, a task without a body sends nothing (111), and the result
 * code decides between the success and failure callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTaskTest {

    /**
     * requestProdApiProc appends "sent" and returns a canned ApiResponse, while each callback
     * appends its own marker. The events list therefore shows exactly which path run() took and
     * whether the request was made at all.
     */
    static final class Task extends ApiTask {
        final JSONObject body;
        final int replyCode;
        final List<String> events = new ArrayList<String>();

        Task(JSONObject body, int replyCode) {
            super("http://127.0.0.1:9/", "PhoneBook", "contact", "Api");
            this.body = body;
            this.replyCode = replyCode;
        }

        @Override
        protected JSONObject makeBody() {
            // Returning null here is how the no-body case is set up below.
            return body;
        }

        @Override
        protected String getBaseServerUrl() {
            return mBaseUrl;
        }

        @Override
        protected ApiResponse requestProdApiProc(JSONObject requestBody) {
            events.add("sent");
            ApiResponse response = new ApiResponse();
            // The canned code decides the route: 0 leads to onSuccessInBackground, any other value
            // to onFailureInBackground with that same code.
            response.mResultCode = replyCode;
            response.mResultBody = new JSONObject();
            return response;
        }

        @Override
        protected void onSuccessInBackground(JSONObject result) {
            events.add("success");
        }

        @Override
        protected void onFailureInBackground(ApiResult result) {
            events.add("failure " + result.mResultCode);
        }
    }

    @Test
    public void singletonFlagNoBodyAndResultRouting() {
        Task ok = new Task(new JSONObject(), 0);
        ok.setSingletonApi();
        ok.run();
        assertEquals("[sent, success]", ok.events.toString());

        // another singleton API is running
        assertTrue(ApiResponseHelper.setProcessingSingletoneApi());
        Task refused = new Task(new JSONObject(), 0);
        refused.setSingletonApi();
        refused.run();
        // There is no "sent": the refusal happens before any request is built.
        assertEquals("[failure 102]", refused.events.toString());
        // the refused task leaves the other's flag alone
        assertEquals(false, ApiResponseHelper.setProcessingSingletoneApi());
        // Releasing the flag here lets the remaining cases start with it free.
        ApiResponseHelper.clearProcessingSingletoneApi();

        // setSingletonApi is not called, so only the missing-body rule applies.
        Task noBody = new Task(null, 0);
        noBody.run();
        assertEquals("[failure 111]", noBody.events.toString());

        Task serverError = new Task(new JSONObject(), 12005);
        serverError.setSingletonApi();
        serverError.run();
        // The server's nonzero code reaches the failure callback unchanged, after the request was
        // sent.
        assertEquals("[sent, failure 12005]", serverError.events.toString());
        // the flag is free again after a failed singleton call
        assertTrue(ApiResponseHelper.setProcessingSingletoneApi());
        ApiResponseHelper.clearProcessingSingletoneApi();
    }
}
