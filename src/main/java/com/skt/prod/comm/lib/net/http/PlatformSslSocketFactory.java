package com.skt.prod.comm.lib.net.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;

/**
 * HTTPS sockets for Apache HttpClient from a platform SSLSocketFactory, with the host name checked
 * by the given verifier.
 * <p>
 * The platform keeps its own old copies of some org.apache.http.conn.ssl classes, which win over
 * the bundled HttpClient's; HttpClient's own SSLConnectionSocketFactory then fails to load
 * (NoSuchFieldError). Clients are therefore built with this factory instead
 * (HttpClientBuilder.setSSLSocketFactory).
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

	@Override
	public Socket createSocket(HttpContext context) throws IOException {
		return new Socket();
	}

	@Override
	public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
			InetSocketAddress localAddress, HttpContext context) throws IOException {
		Socket sock = socket != null ? socket : createSocket(context);
		if (localAddress != null) {
			sock.bind(localAddress);
		}
		try {
			sock.connect(remoteAddress, connectTimeout);
		} catch (IOException e) {
			sock.close();
			throw e;
		}
		if (sock instanceof SSLSocket) {
			verify((SSLSocket) sock, host.getHostName());
			return sock;
		}
		return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
		SSLSocket ssl = (SSLSocket) factory.createSocket(socket, target, port, true);
		verify(ssl, target);
		return ssl;
	}

	private void verify(SSLSocket socket, String host) throws IOException {
		socket.startHandshake();
		if (!verifier.verify(host, socket.getSession())) {
			socket.close();
			throw new SSLPeerUnverifiedException("Host name " + host + " does not match the certificate");
		}
	}
}
