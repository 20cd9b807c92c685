/*
 * Runs on every response the client receives and splits an X-MobileMe WWW-Authenticate challenge
 * into two separate headers when a second challenge follows it after a comma, so the client's
 * authentication handling sees each one as its own header.
 */
package com.skt.prod.phonebook.sync.server.icloud;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HttpContext;

final class AuthHeaderInterceptor implements HttpResponseInterceptor {
    @Override
    public final void process(HttpResponse response, HttpContext context) {
        Header[] authHeaders = response.getHeaders("WWW-Authenticate");

        if (authHeaders != null) {
            for (Header header : authHeaders) {
                // Only the first header starting with X-MobileMe is handled; the break stops the
                // loop whether or not that header was split.
                if (header.getValue().startsWith("X-MobileMe")) {
                    String value = header.getValue();
                    if (value != null) {
                        // Split the combined challenge into two separate WWW-Authenticate headers
                        int commaIndex = value.indexOf(",");
                        // Splits at the first comma only: X-MobileMe a, Basic b gives X-MobileMe a
                        // and " Basic b", leading space kept. A value with no comma is left alone.
                        if (commaIndex != -1) {
                            response.removeHeader(header);
                            response.addHeader(new BasicHeader(header.getName(), value.substring(0, commaIndex)));
                            response.addHeader(new BasicHeader(header.getName(), value.substring(commaIndex+1)));
                        }
                    }
                    break;
                }
            }
        }
    }
}
