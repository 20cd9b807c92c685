/*
 * Models one ActiveSync command sent as an HTTP POST. A subclass builds its WBXML body, while
 * ExchangeService sets the protocol version, device and policy key through the package-private
 * setters and then calls execute with its HTTP client. execute builds the body, sets the
 * authorization, version, agent and policy headers, posts it, and keeps the status code and reply
 * bytes for the caller. Those setters must run before execute, because the headers and URI are
 * built from them at that moment.
 */
package com.skt.prod.comm.lib.exchange;

import android.util.Base64;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * One Exchange ActiveSync command: subclasses build the WBXML body (buildRequest, or writeBody
 * for commands that only write a body), and execute posts it to
 * {@code http(s)://host/Microsoft-Server-ActiveSync?Cmd=...} with basic authentication, the
 * protocol version and the device's policy key.
 */
public abstract class ExchangeRequest {

    /**
     * Sent both as the Content-Type header and as the entity's own content type.
     */
    private static final String WBXML_CONTENT_TYPE = "application/vnd.ms-sync.wbxml";

    /** The ActiveSync protocol version the request is written for (2.5, 12.0, 12.1, 14.0, 14.1). */
    protected double protocolVersion = 14.1;
    /** The WBXML body; filled by buildRequest. */
    protected byte[] requestBody;

    /**
     * Sent URL-encoded as the Cmd query parameter.
     */
    private final String command;
    private final String host;
    /**
     * The full login, which may include the domain. It goes whole into the credentials, but only
     * the part after the backslash goes into the URI.
     */
    private final String user;
    private final boolean useSsl;
    private final String password;

    /**
     * Kept as the text the server named and sent in MS-ASProtocolVersion, while protocolVersion
     * holds the same value as a number for subclasses to compare.
     */
    private String protocolVersionText = "14.1";
    private String deviceId = "";
    private String deviceType = "Android";
    /**
     * An empty key means execute sends no X-MS-PolicyKey header.
     */
    private String policyKey = "";

    private int statusCode;
    private byte[] responseBody;

    /**
     * @param user the login name, with the domain before a backslash when there is one
     */
    protected ExchangeRequest(String command, String host, String user, boolean useSsl, String password) {
        this.command = command;
        this.host = host;
        this.user = user;
        this.useSsl = useSsl;
        this.password = password;
    }

    final void setProtocolVersion(String version) {
        protocolVersionText = version;
        // A version that is not a number throws NumberFormatException after protocolVersionText
        // has already changed.
        protocolVersion = Double.parseDouble(version);
    }

    final void setDevice(String deviceId, String deviceType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    final void setPolicyKey(String policyKey) {
        // Null is stored as "", so the length check in execute never sees null.
        this.policyKey = policyKey == null ? "" : policyKey;
    }

    /**
     * Builds the body; by default the one writeBody writes.
     */
    protected void buildRequest() throws IOException {
        writeBody();
    }

    /**
     * Writes the body of a command; a command that does not override it sends an empty body.
     */
    protected void writeBody() throws IOException {
        requestBody = new byte[0];
    }

    /**
     * Builds and posts the command, and keeps the reply.
     *
     * @return the HTTP status code
     */
    final int execute(HttpClient client) throws IOException {
        // Runs before any header is set, so the body always matches the version and key the
        // request was prepared with.
        buildRequest();

        HttpPost post = new HttpPost(getUri());
        post.setHeader("Authorization", getAuthorization(user, password));
        post.setHeader("MS-ASProtocolVersion", protocolVersionText);
        post.setHeader("User-Agent", deviceType);
        post.setHeader("Content-Type", WBXML_CONTENT_TYPE);
        // The header is left out rather than sent empty, as for a device that has not been
        // provisioned.
        if (policyKey.length() > 0) {
            post.setHeader("X-MS-PolicyKey", policyKey);
        }
        // A subclass that leaves requestBody null still posts, with an empty body.
        ByteArrayEntity entity = new ByteArrayEntity(requestBody == null ? new byte[0] : requestBody);
        entity.setContentType(WBXML_CONTENT_TYPE);
        post.setEntity(entity);

        HttpResponse response = client.execute(post);
        // Kept for getStatusCode, whatever the status. Non-200 replies are not turned into
        // exceptions here.
        statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        // Reading the whole entity also releases the connection. A reply without an entity leaves
        // responseBody null.
        responseBody = responseEntity == null ? null : EntityUtils.toByteArray(responseEntity);
        return statusCode;
    }

    final int getStatusCode() {
        return statusCode;
    }

    final byte[] getResponseBody() {
        return responseBody;
    }

    private String getUri() throws IOException {
        // Each parameter is URL-encoded. With user "DOMAIN\\name" the User parameter is "name";
        // the domain is sent only inside the Basic credentials.
        return (useSsl ? "https://" : "http://") + host + "/Microsoft-Server-ActiveSync"
                + "?Cmd=" + URLEncoder.encode(command, "UTF-8")
                + "&User=" + URLEncoder.encode(userName(user), "UTF-8")
                + "&DeviceId=" + URLEncoder.encode(deviceId, "UTF-8")
                + "&DeviceType=" + URLEncoder.encode(deviceType, "UTF-8");
    }

    /** The login name without its domain. */
    private static String userName(String login) {
        int slash = login.indexOf('\\');
        // Text after the first backslash is kept: "DOMAIN\\name" gives "name", and a login without
        // a backslash is returned whole.
        return slash < 0 ? login : login.substring(slash + 1);
    }

    static String getAuthorization(String login, String password) throws IOException {
        // A null password is sent as an empty one, so "name" with null gives the credentials
        // "name:". NO_WRAP keeps the encoded value on one header line.
        byte[] credentials = (login + ":" + (password == null ? "" : password)).getBytes("UTF-8");
        return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
    }
}
