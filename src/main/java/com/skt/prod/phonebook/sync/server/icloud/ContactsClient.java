/*
 * Talks CardDAV to an iCloud-style contacts server to import groups, contact hrefs, vCards and
 * photos. Before the first query it discovers the address book URL in three requests (principal,
 * home set, then address book) and caches it in addressBookUrl for later calls. Every CardDAV
 * request goes through executeRequest, which follows redirects, turns 401 and 403 into
 * AuthenticationException and then lets the request parse its own reply. setCredentials must run
 * before any request. All traffic shares one client with a single connection, so each response
 * body is consumed before the next request.
 */
package com.skt.prod.phonebook.sync.server.icloud;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.sync.server.carddav.AddressBookHomeSetRequest;
import com.skt.prod.phonebook.sync.server.carddav.AddressBookLocator;
import com.skt.prod.phonebook.sync.server.carddav.AddressBookQueryRequest;
import com.skt.prod.phonebook.sync.server.carddav.CardDavRequest;
import com.skt.prod.phonebook.sync.server.carddav.ContactCardsRequest;
import com.skt.prod.phonebook.sync.server.carddav.ContactUrlsRequest;
import com.skt.prod.phonebook.sync.server.carddav.UserPrincipalRequest;
import com.skt.prod.phonebook.sync.server.vcard.VCard;

import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.auth.params.AuthParams;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public final class ContactsClient {

    /**
     * One context is passed to every CardDAV call, so whatever the client keeps in it between
     * requests carries over; photo downloads do not use it.
     */
    private BasicHttpContext context = new BasicHttpContext();
    private DefaultHttpClient client;
    private BasicHttpParams params;
    /**
     * Cached result of discovery: null before the first attempt, and empty or null when discovery
     * found nothing.
     */
    private String addressBookUrl;
    /**
     * Every href from the server is resolved against this URI, and its host is the scope of the
     * sign-in.
     */
    private URI baseUri;

    public ContactsClient() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();

        try {
            // If building the TLS factory throws, only http is registered below.
            SSLSocketFactory sslFactory = new SSLSocketFactory((KeyStore) null);
            schemeRegistry.register(new Scheme("https", sslFactory, 443));
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException | UnrecoverableKeyException ignored) {}

        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        this.params = new BasicHttpParams();
        // SingleClientConnManager holds one connection, so a response must be read or consumed
        // before the next request is sent.
        this.client = new DefaultHttpClient(new SingleClientConnManager(params, schemeRegistry), params);
        // Socket read timeout of 60 seconds and connect timeout of 30 seconds, both in
        // milliseconds.
        HttpConnectionParams.setSoTimeout(params, 60000);
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        AuthParams.setCredentialCharset(this.params, "UTF-8");
        // Taken from the phonebook.icloud system property when it is set, otherwise from the
        // built-in default.
        this.baseUri = URI.create(System.getProperty("phonebook.icloud", "https://contacts.icloud.com/"));
        // Added once here, so every response, photo downloads included, passes through
        // AuthHeaderInterceptor.
        this.client.addResponseInterceptor(new AuthHeaderInterceptor());
    }

    public final void setCredentials(String username, String password) {
        BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        // Port -1 is AuthScope's any-port value, so the name and password apply to every port on
        // the base host. A new provider replaces any earlier credentials, including those copied
        // during discovery.
        credentialsProvider.setCredentials(new AuthScope(this.baseUri.getHost(), -1), new UsernamePasswordCredentials(username, password));

        if (client != null) {
            client.setCredentialsProvider(credentialsProvider);
        }
    }

    public final ArrayList<VCard> getGroupList() throws IOException, AuthenticationException {
        ArrayList<VCard> importGroupsList = null;

        // Only a null URL triggers discovery here. An empty URL left by an earlier failed
        // discovery is kept, and the method then returns null.
        if (this.addressBookUrl == null) {
            this.addressBookUrl = discoverAddressBookUrl();
        }

        if (this.addressBookUrl != null && this.addressBookUrl.length() > 0) {
            // A path such as /p/book/ keeps the base URI's scheme and host, while a full URL from
            // the server replaces them.
            URI addressBookUri = this.baseUri.resolve(this.addressBookUrl);
            AddressBookQueryRequest request = new AddressBookQueryRequest(addressBookUri);
            executeRequest(request);
            importGroupsList = request.getGroupList();
        }
        return importGroupsList;
    }

    public final ArrayList<String> getContactUrlList() throws IOException, AuthenticationException {
        ArrayList<String> contactUrls = null;

        // Unlike getGroupList, an empty cached URL also triggers discovery again.
        if (this.addressBookUrl == null || this.addressBookUrl.length() == 0) {
            this.addressBookUrl = discoverAddressBookUrl();
        }

        if (this.addressBookUrl != null && this.addressBookUrl.length() > 0) {
            URI addressBookUri = this.baseUri.resolve(this.addressBookUrl);
            ContactUrlsRequest request = new ContactUrlsRequest(addressBookUri);
            executeRequest(request);
            contactUrls = request.getContactUrlList();
        }

        return contactUrls;
    }

    public final ArrayList<VCard> getContactList(List<String> resources) throws IOException, AuthenticationException {
        ArrayList<VCard> contacts = null;

        if (this.addressBookUrl == null || this.addressBookUrl.length() == 0) {
            this.addressBookUrl = discoverAddressBookUrl();
        }

        if (this.addressBookUrl != null && this.addressBookUrl.length() > 0) {
            URI addressBookUri = this.baseUri.resolve(this.addressBookUrl);
            // Each entry in resources becomes one href in a single multiget; null is returned when
            // no address book is known.
            ContactCardsRequest request = new ContactCardsRequest(addressBookUri, resources);
            executeRequest(request);
            contacts = request.getContactCardList();
        }

        return contacts;
    }

    /**
     * Returns empty when no principal or home set is found; otherwise it returns what
     * AddressBookLocator found, which may be null. Any step can also throw from executeRequest.
     */
    private String discoverAddressBookUrl() throws IOException, AuthenticationException {
        String addressBookUrl = "";
        UserPrincipalRequest principalRequest = new UserPrincipalRequest(this.baseUri);
        executeRequest(principalRequest);

        String principal = principalRequest.getUserPrincipal();

        if (TextUtils2.isNotEmpty(principal)) {
            // The principal href is resolved against the base URI, so a plain path stays on the
            // base host.
            URI principalUri = this.baseUri.resolve(principal);
            AddressBookHomeSetRequest addressBookHomeSetRequest = new AddressBookHomeSetRequest(principalUri);
            executeRequest(addressBookHomeSetRequest);
            String addressBookHomeSet = addressBookHomeSetRequest.getAddressBookHomeSet();

            if (TextUtils2.isNotEmpty(addressBookHomeSet)) {
                URI addressBookHomeSetUri = this.baseUri.resolve(addressBookHomeSet);
                // The account's server names the host of its address books; the sign-in holds there too
                Credentials credentials = client.getCredentialsProvider().getCredentials(new AuthScope(this.baseUri.getHost(), -1));
                // Copies the sign-in only when one is set and the home set URL names a host. A
                // relative home set href resolves to the base host, which already has the sign-in.
                if (credentials != null && addressBookHomeSetUri.getHost() != null) {
                    client.getCredentialsProvider().setCredentials(new AuthScope(addressBookHomeSetUri.getHost(), -1), credentials);
                }
                AddressBookLocator addrBookLocator = new AddressBookLocator(addressBookHomeSetUri);
                // Lists the home set and takes the first member that is marked as an address book.
                executeRequest(addrBookLocator);
                addressBookUrl = addrBookLocator.getAddressBookUrl();
            }
        }
        return addressBookUrl;
    }

    private int executeRequest(CardDavRequest request) throws IOException, AuthenticationException {
        HttpResponse response;
        int statusCode;

        while (true) {
            // The same request object is sent on each pass, so a redirect keeps its method and
            // body.
            response = client.execute(request, this.context);
            statusCode = response.getStatusLine().getStatusCode();

            // Follow redirects manually, keeping the same request
            if (statusCode == 301 || statusCode == 302 || statusCode == 307) {
                String location = response.getFirstHeader("Location").getValue();
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    // The redirect body is consumed so the single connection is free for the
                    // resent request.
                    entity.consumeContent();
                }

                // Resolving against the current URI handles relative and absolute Location values
                // alike: Location /b/ on a request to path /a/ keeps the host and moves to /b/.
                request.setURI(request.getURI().resolve(location));
                continue;
            }

            // 401 and 403 never reach handleResponse; callers see them only as this exception.
            if (statusCode == 401 || statusCode == 403) {
                // The refusal is read to its end, so the one connection is free for the next try
                EntityUtils.consume(response.getEntity());
                throw new AuthenticationException("iCloud AuthenticationFail!!");
            }

            break;
        }

        // Any other status, error codes included, reaches handleResponse, which records the status
        // and parses only 207 replies.
        request.handleResponse(response);

        return statusCode;
    }

    /**
     * Downloads raw bytes with a plain GET through the same client and credentials but without the
     * shared context. It returns null on any network error, a missing body or an HTML reply.
     */
    public final byte[] getPhotoData(String url) {
        HttpResponse response = null;
        byte[] photoData = null;

        try {
            HttpGet get = new HttpGet(url);
            response = client.execute(get);
        } catch (ClientProtocolException ignored) {
        } catch (IOException ignored) { }

        if (response != null) {
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                Header header = resEntity.getContentType();
                // toString gives the whole header line, so the HTML check is a text search over
                // that line.
                String type = header.toString();
                if (!TextUtils2.isContains(type, "text/html")) {
                    try {
                        // BufferedHttpEntity reads the whole body into memory before it is copied
                        // into the array.
                        photoData = EntityUtils.toByteArray(new BufferedHttpEntity(resEntity));
                    } catch (IOException ignored) { }
                }
            }
        }

        return photoData;
    }
}
