/*
 * Talks to an ActiveSync server for directory lookups: it negotiates a protocol version, searches
 * the GAL and provisions the device. Each command is an ExchangeRequest subclass that prepare
 * fills with the current version, device id and policy key before it is executed on one pooled
 * HTTP client. The replies are parsed into WBXML element trees. A caller normally calls
 * initialize, then getExchangeServerVersion, then searchGAL. When searchGAL returns 449, it calls
 * provisionDevice and searches again, reading the resulting version, device id and policy key back
 * through the getters to store them.
 */
package com.skt.prod.comm.lib.exchange;

import android.util.Base64;

import com.skt.prod.comm.lib.exchange.adapter.WbxmlParser;
import com.skt.prod.comm.lib.net.http.PlatformSslSocketFactory;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Client of a Microsoft Exchange ActiveSync server for the company directory: it finds the
 * protocol version the server speaks, searches the Global Address List (GAL) and provisions the
 * device when the server asks for it (HTTP 449). The policy key, protocol version and device id it
 * ends with are kept by the caller and passed back in the next time.
 * <p>
 * initialize() only prepares the client; the other calls go to the network and must run off the
 * main thread.
 */
public class ExchangeService {

    /**
     * Listed from highest to lowest. getExchangeServerVersion takes the first one the server
     * offers, and prepare falls back to the first entry when no version is known.
     */
    private static final String[] SUPPORTED_VERSIONS = { "14.1", "14.0", "12.1", "12.0", "2.5" };
    private static final String DEVICE_TYPE = "Android";
    private static final String COMMAND_PREFIX = "";
    /**
     * The number of results asked for in one search, passed to GALSearchRequest.
     */
    private static final int SEARCH_RANGE_SIZE = 100;
    /**
     * Thirty seconds in milliseconds, used for both the connect timeout and the socket timeout.
     */
    private static final int TIMEOUT = 30 * 1000;

    // WBXML tags (code page << 6 | token) of the replies read here
    private static final int PROVISION_PROVISION = 14 << 6 | 0x05;
    /**
     * Each tag joins the code page and the token as page * 64 + token. For example,
     * PROVISION_POLICY_KEY is 14 * 64 + 9 = 905, which is how WbxmlParser element tags are
     * compared here.
     */
    private static final int PROVISION_POLICIES = 14 << 6 | 0x06;
    private static final int PROVISION_POLICY = 14 << 6 | 0x07;
    private static final int PROVISION_POLICY_KEY = 14 << 6 | 0x09;
    private static final int PROVISION_STATUS = 14 << 6 | 0x0b;
    private static final int PROVISION_REMOTE_WIPE = 14 << 6 | 0x0c;
    private static final int SEARCH_SEARCH = 15 << 6 | 0x05;
    private static final int SEARCH_STORE = 15 << 6 | 0x07;
    private static final int SEARCH_STATUS = 15 << 6 | 0x0c;
    private static final int SEARCH_RESPONSE = 15 << 6 | 0x0d;
    private static final int SEARCH_RESULT = 15 << 6 | 0x0e;
    private static final int SEARCH_PROPERTIES = 15 << 6 | 0x0f;
    private static final int GAL_PICTURE = 16 << 6 | 0x10;
    private static final int GAL_DATA = 16 << 6 | 0x12;

    private final String server;
    private final String domain;
    private final String user;
    private final String password;
    private final boolean useSsl;
    private final boolean useCertAll;
    /**
     * Replaced by provisionDevice and sent by prepare on every command. The caller reads it back
     * with getPolicyKey to store it.
     */
    private String policyKey;
    /**
     * Empty until negotiated or passed in. getExchangeServerVersion overwrites it with the version
     * it picks.
     */
    private String activeSyncVersion;
    /**
     * Generated by initialize when missing, and sent as DeviceId on every command.
     */
    private String deviceId;

    /**
     * Created by initialize, or lazily by getClient on the first network call.
     */
    private HttpClient httpClient;
    private int requestStatus;
    /**
     * Replaced at the start of every search, so it never mixes results from two searches.
     */
    private ArrayList<GALContact> results = new ArrayList<GALContact>();

    public ExchangeService(String server, String domain, String user, String password, boolean useSsl,
            boolean useCertAll, String policyKey, String activeSyncVersion, String deviceId) {
        this.server = stripScheme(server);
        this.domain = domain;
        this.user = user;
        this.password = password;
        this.useSsl = useSsl;
        this.useCertAll = useCertAll;
        // Null keys and versions become "", so later length checks never meet null.
        this.policyKey = policyKey == null ? "" : policyKey;
        this.activeSyncVersion = activeSyncVersion == null ? "" : activeSyncVersion;
        this.deviceId = deviceId;
    }

    /**
     * Prepares the HTTP client (TLS checked against the platform's trusted certificates and the
     * host name, or any certificate for any host when useCertAll is set) and a device id when none
     * was given.
     *
     * @return false when the account can't be used (no server or user, or TLS can't be set up)
     */
    public boolean initialize() {
        // A null server from the constructor is caught here as well.
        if (server == null || server.trim().length() == 0 || user == null || user.trim().length() == 0) {
            return false;
        }
        if (deviceId == null || deviceId.length() == 0) {
            // A random UUID without its four dashes, 32 hex characters, kept for the caller to
            // reuse.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        // The client is built once with the connect and socket timeouts. Both branches give the
        // pool a registry made by PlatformSslSocketFactory and differ only in the socket factory
        // passed in.
        try {
            HttpClientBuilder builder = HttpClientBuilder.create()
                    .setDefaultRequestConfig(RequestConfig.custom()
                            .setConnectTimeout(TIMEOUT)
                            .setSocketTimeout(TIMEOUT)
                            .build());
            if (useCertAll) {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[] { new TrustAllManager() }, new SecureRandom());
                builder.setConnectionManager(new PoolingHttpClientConnectionManager(PlatformSslSocketFactory.registry(
                        new PlatformSslSocketFactory(context.getSocketFactory(), NoopHostnameVerifier.INSTANCE))));
            } else {
                builder.setConnectionManager(new PoolingHttpClientConnectionManager(
                        PlatformSslSocketFactory.registry(PlatformSslSocketFactory.getDefault())));
            }
            httpClient = builder.build();
        } catch (Exception e) {
            // Any failure while setting up the client gives false and leaves httpClient null, so
            // getClient will try again.
            return false;
        }
        return true;
    }

    /**
     * Asks the server which protocol versions it speaks (HTTP OPTIONS) and takes the highest one
     * this client knows.
     *
     * @param useKnownVersion when true and a version is already known, the server is not asked
     * @return whether the server answered with a version this client can use
     */
    public boolean getExchangeServerVersion(boolean useKnownVersion) throws IOException {
        // Skips the network only when a version is already known. An empty version always asks the
        // server.
        if (useKnownVersion && activeSyncVersion.length() > 0) {
            return true;
        }
        HttpOptions options = new HttpOptions((useSsl ? "https://" : "http://") + server + "/Microsoft-Server-ActiveSync");
        options.setHeader("Authorization", ExchangeRequest.getAuthorization(getLogin(), password));
        options.setHeader("User-Agent", DEVICE_TYPE);
        HttpResponse response = getClient().execute(options);
        try {
            if (response.getStatusLine().getStatusCode() != 200) {
                return false;
            }
            Header versions = response.getFirstHeader("MS-ASProtocolVersions");
            if (versions == null) {
                return false;
            }
            // Spaces are removed and commas placed around the list so only whole entries match.
            // For "2.5,12.0, 12.1" the text becomes ",2.5,12.0,12.1,"; 14.1 and 14.0 do not match,
            // so "12.1" is taken.
            String offered = "," + versions.getValue().replace(" ", "") + ",";
            for (String version : SUPPORTED_VERSIONS) {
                if (offered.contains("," + version + ",")) {
                    activeSyncVersion = version;
                    return true;
                }
            }
            return false;
        } finally {
            // The entity is consumed on every return path, so the pooled connection is released
            // even when the reply is rejected.
            if (response.getEntity() != null) {
                EntityUtils.consume(response.getEntity());
            }
        }
    }

    /**
     * Searches the GAL for the keyword. On HTTP 200, getRequestStatus() gives the search status
     * (1: success) and getResults() the contacts found.
     *
     * @return the HTTP status code (401: authentication failed, 449: the device must be
     *         provisioned first)
     */
    public int searchGAL(String keyword) throws IOException {
        // Cleared before the request, so a failure or a non-200 reply leaves no results and a
        // status of 0.
        results = new ArrayList<GALContact>();
        requestStatus = 0;

        GALSearchRequest request = new GALSearchRequest(COMMAND_PREFIX, server, getLogin(), useSsl, password,
                keyword, SEARCH_RANGE_SIZE);
        // A non-200 status such as 401 or 449 is returned without parsing the body.
        int httpStatus = prepare(request).execute(getClient());
        if (httpStatus != 200) {
            return httpStatus;
        }

        WbxmlParser.Element search = WbxmlParser.parse(request.getResponseBody());
        // A 200 reply whose root is not Search is treated as an I/O failure.
        if (search.tag != SEARCH_SEARCH) {
            throw new IOException("Not a Search reply");
        }
        // The top-level status is used first, and the Store status replaces it when the store
        // carries one.
        requestStatus = parseStatus(search.childText(SEARCH_STATUS));
        WbxmlParser.Element response = search.child(SEARCH_RESPONSE);
        WbxmlParser.Element store = response == null ? null : response.child(SEARCH_STORE);
        if (store != null) {
            String storeStatus = store.childText(SEARCH_STATUS);
            if (storeStatus != null) {
                requestStatus = parseStatus(storeStatus);
            }
            for (WbxmlParser.Element result : store.children(SEARCH_RESULT)) {
                WbxmlParser.Element properties = result.child(SEARCH_PROPERTIES);
                if (properties == null) {
                    continue;
                }
                GALContact contact = new GALContact();
                // Each property other than a picture is added by its tag with its text. For a
                // picture, only its Data child is decoded from Base64 into the contact's photo.
                for (WbxmlParser.Element property : properties.children) {
                    if (property.tag == GAL_PICTURE) {
                        String data = property.childText(GAL_DATA);
                        if (data != null) {
                            contact.setPhoto(Base64.decode(data, Base64.DEFAULT));
                        }
                    } else if (property.text != null) {
                        contact.add(property.tag, property.text);
                    }
                }
                // A result with a Properties element is added even when none of its properties
                // held any text.
                results.add(contact);
            }
        }
        return httpStatus;
    }

    /**
     * The status of the last search: 1 on success, otherwise the server's error status.
     */
    public int getRequestStatus() {
        return requestStatus;
    }

    public ArrayList<GALContact> getResults() {
        return results;
    }

    /**
     * Provisions the device in the two steps of the protocol: asks for the policy, then
     * acknowledges it with the temporary key and keeps the final policy key.
     *
     * @return whether the device now holds a policy key
     */
    public boolean provisionDevice() throws IOException {
        // The first request is built with no key, and policyKey is cleared so prepare sends no
        // X-MS-PolicyKey header.
        ProvisionRequest first = new ProvisionRequest(COMMAND_PREFIX, server, getLogin(), useSsl, password, "", false);
        policyKey = "";
        if (prepare(first).execute(getClient()) != 200) {
            return false;
        }
        WbxmlParser.Element reply = WbxmlParser.parse(first.getResponseBody());
        // null means the reply was not a Provision reply, or one of its statuses was not 1.
        String temporaryKey = readPolicyKey(reply);
        if (temporaryKey == null) {
            return false;
        }
        // Whether the server sent a remote-wipe element is passed on to the acknowledgement.
        boolean remoteWipe = reply.child(PROVISION_REMOTE_WIPE) != null;

        ProvisionRequest acknowledge = new ProvisionRequest(COMMAND_PREFIX, server, getLogin(), useSsl, password,
                temporaryKey, remoteWipe);
        // Set before prepare so the acknowledgement carries the temporary key in its header. If a
        // later step fails, getPolicyKey returns this temporary key.
        policyKey = temporaryKey;
        if (prepare(acknowledge).execute(getClient()) != 200) {
            return false;
        }
        String finalKey = readPolicyKey(WbxmlParser.parse(acknowledge.getResponseBody()));
        if (finalKey == null) {
            return false;
        }
        // Only a fully acknowledged provision stores the final key and returns true.
        policyKey = finalKey;
        return true;
    }

    public String getActiveSyncVersion() {
        return activeSyncVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPolicyKey() {
        return policyKey;
    }

    private ExchangeRequest prepare(ExchangeRequest request) {
        // Uses the negotiated version, or "14.1" from SUPPORTED_VERSIONS when none has been
        // negotiated yet.
        request.setProtocolVersion(activeSyncVersion.length() > 0 ? activeSyncVersion : SUPPORTED_VERSIONS[0]);
        request.setDevice(deviceId, DEVICE_TYPE);
        request.setPolicyKey(policyKey);
        return request;
    }

    private HttpClient getClient() throws IOException {
        // Initializes on first use, so the network calls also work when initialize was not called.
        // If the account cannot be used, an IOException is thrown instead of returning null.
        if (httpClient == null && !initialize()) {
            throw new IOException("Exchange account is not usable");
        }
        return httpClient;
    }

    private String getLogin() {
        // A blank domain gives the bare user. Otherwise domain "DOMAIN" and user "name" give
        // "DOMAIN\\name", and ExchangeRequest removes the "DOMAIN\\" part again for the URI.
        return domain == null || domain.trim().length() == 0 ? user : domain.trim() + "\\" + user;
    }

    /** The policy key of a Provision reply whose status and policy status are 1, or null. */
    private static String readPolicyKey(WbxmlParser.Element provision) {
        // The root must be a Provision element and its own status must be 1 before the policy is
        // looked at.
        if (provision.tag != PROVISION_PROVISION || parseStatus(provision.childText(PROVISION_STATUS)) != 1) {
            return null;
        }
        WbxmlParser.Element policies = provision.child(PROVISION_POLICIES);
        WbxmlParser.Element policy = policies == null ? null : policies.child(PROVISION_POLICY);
        // The policy carries its own status, which must also be 1. Its PolicyKey text may still be
        // null, and that null is returned.
        if (policy == null || parseStatus(policy.childText(PROVISION_STATUS)) != 1) {
            return null;
        }
        return policy.childText(PROVISION_POLICY_KEY);
    }

    /**
     * A missing or non-numeric status gives 0, which never counts as success (1).
     */
    private static int parseStatus(String status) {
        if (status == null) {
            return 0;
        }
        try {
            return Integer.parseInt(status.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String stripScheme(String host) {
        if (host == null) {
            return null;
        }
        String result = host.trim();
        if (result.startsWith("https://")) {
            result = result.substring(8);
        } else if (result.startsWith("http://")) {
            result = result.substring(7);
        }
        // Every trailing slash is removed, so "host//" becomes "host" and the path added later
        // starts with a single slash.
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
