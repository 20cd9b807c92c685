/*
 * Supplies the socket factories for HttpClientWrapper's connection manager: PLAIN for http and an
 * instance of this class for https. Both connect through the shared connect helper, which binds,
 * connects within the timeout and closes the socket on any failure. That helper turns a connect
 * timeout into an InterruptedIOException. The https path then layers TLS over the connected plain
 * socket, runs the handshake and checks the host name against the session before HttpClient uses
 * the socket.
 */
package com.skt.prod.comm.lib.net.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;

/**
 * HTTPS sockets for Apache HttpClient from a platform SSLSocketFactory, with the host name checked
 * by the given verifier.
 * <p>
 * The platform keeps its own old copies of some org.apache.http.conn.ssl classes, which win over
 * the bundled HttpClient's; HttpClient's own SSLConnectionSocketFactory then fails to load
 * (NoSuchFieldError), and its connect timeout, ConnectTimeoutException, can't be built
 * (NoSuchMethodError). Clients are therefore built with the sockets of {@link #registry}, which
 * report a connect timeout as a plain InterruptedIOException.
 */
public final class PlatformSslSocketFactory implements LayeredConnectionSocketFactory {

	private final SSLSocketFactory factory;
	private final HostnameVerifier verifier;

	public PlatformSslSocketFactory(SSLSocketFactory factory, HostnameVerifier verifier) {
		this.factory = factory;
		this.verifier = verifier;
	}

	/** The platform's trusted certificates and its default host name check. */
	public static PlatformSslSocketFactory getDefault() {
		return new PlatformSslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault(),
				HttpsURLConnection.getDefaultHostnameVerifier());
	}

	/** Sockets for http (plain) and https (this factory), for a connection manager. */
	public static Registry<ConnectionSocketFactory> registry(PlatformSslSocketFactory tls) {
		return RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PLAIN)
				.register("https", tls)
				.build();
	}

	/**
	 * Plain http sockets connect through the same helper, so their timeouts and cleanup match the
	 * https path.
	 */
	private static final ConnectionSocketFactory PLAIN = new ConnectionSocketFactory() {
		@Override
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			Socket sock = socket != null ? socket : createSocket(context);
			connect(sock, remoteAddress, localAddress, connectTimeout);
			return sock;
		}
	};

	private static void connect(Socket sock, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
			int connectTimeout) throws IOException {
		// Binds first so a configured local address is used for the outgoing connection.
		if (localAddress != null) {
			sock.bind(localAddress);
		}
		try {
			sock.connect(remoteAddress, connectTimeout);
		} catch (SocketTimeoutException e) {
			// The socket is closed on every failed connect so none leaks, and the original timeout
			// is kept as the cause.
			sock.close();
			InterruptedIOException timeout = new InterruptedIOException("Connect to " + remoteAddress + " timed out");
			timeout.initCause(e);
			throw timeout;
		} catch (IOException e) {
			sock.close();
			throw e;
		}
	}

	@Override
	public Socket createSocket(HttpContext context) throws IOException {
		return new Socket();
	}

	@Override
	public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
			InetSocketAddress localAddress, HttpContext context) throws IOException {
		Socket sock = socket != null ? socket : createSocket(context);
		connect(sock, remoteAddress, localAddress, connectTimeout);
		// A socket that is already SSL needs only the handshake and host check; a plain one gets
		// TLS layered on top.
		if (sock instanceof SSLSocket) {
			verify((SSLSocket) sock, host.getHostName());
			return sock;
		}
		return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
		// autoClose is true, so closing the SSL socket also closes the plain connection under it.
		SSLSocket ssl = (SSLSocket) factory.createSocket(socket, target, port, true);
		verify(ssl, target);
		return ssl;
	}

	private void verify(SSLSocket socket, String host) throws IOException {
		// The handshake is forced here so the session holds the peer certificates before the
		// verifier reads them.
		socket.startHandshake();
		if (!verifier.verify(host, socket.getSession())) {
			socket.close();
			// SSLPeerUnverifiedException is an IOException, so HttpClientWrapper reports it as the
			// generic 900 error.
			throw new SSLPeerUnverifiedException("Host name " + host + " does not match the certificate");
		}
	}
}
