/*
 * Gives Apache HttpClient TLS sockets from one SSLContext, created on first use with the default
 * key managers, trust managers and random source. connectSocket creates or reuses a socket,
 * optionally binds it locally, connects with the connection timeout and applies the read timeout.
 * The layered createSocket wraps an existing connection instead. Both paths end in verifyHostname,
 * which completes the handshake and checks the host with the platform default HostnameVerifier.
 */
package com.skt.prod.comm.lib.exchange;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * ApacheHttpClient에서 플랫폼 기본 인증서 검증으로 SSL 연결을 만들어주는 클래스
 */
public final class TrustAllSocketFactory implements LayeredSocketFactory, SocketFactory {
	
    private SSLContext sslContext = null;

    private static SSLContext createSslContext() throws IOException {
        try {
            SSLContext result = SSLContext.getInstance("TLS");
            // Null arguments make JSSE use its default key managers, trust managers and
            // SecureRandom.
            result.init(null, null, null);
            return result;
        } catch (Exception e) {
            // Only the message of the original exception is kept in the IOException.
            throw new IOException(e.getMessage());
        }
    }

    private static void verifyHostname(SSLSocket socket, String host) throws IOException {
        // An explicit handshake makes a handshake failure throw here, instead of getSession
        // returning an invalid session. On a failed hostname check the socket is closed before the
        // exception.
        socket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
            socket.close();
            throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
        }
    }

    private SSLContext getSslContext() throws IOException {
        if (this.sslContext == null)
            this.sslContext = createSslContext();
        return this.sslContext;
    }

    public final Socket connectSocket(Socket socket, String host, int port,
            InetAddress localAddr, int localPort, HttpParams params) throws IOException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
        // A caller-supplied socket must already be an SSLSocket, or this cast throws
        // ClassCastException.
        SSLSocket sslSock = (SSLSocket) (socket != null ? socket : createSocket());

        if ((localAddr != null) || (localPort > 0)) {
            // A negative port becomes 0, an ephemeral port. A null localAddr with a positive port
            // binds the wildcard address.
            if (localPort < 0)
                localPort = 0;
            InetSocketAddress isa = new InetSocketAddress(localAddr, localPort);
            sslSock.bind(isa);
        }

        // A connTimeout of 0 means no limit on connecting. soTimeout is applied afterwards, so it
        // also bounds the handshake reads.
        sslSock.connect(remoteAddr, connTimeout);
        sslSock.setSoTimeout(soTimeout);
        verifyHostname(sslSock, host);
        return sslSock;
    }

    public final Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    public final boolean isSecure(Socket socket) {
        return true;
    }

    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // Layers TLS over an already connected socket. With autoClose true, closing the returned
        // socket also closes the one underneath.
        SSLSocket sslSock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
        verifyHostname(sslSock, host);
        return sslSock;
    }
}
