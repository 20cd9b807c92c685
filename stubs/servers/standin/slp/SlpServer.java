/*
 * Stand-in for the Wi-Fi positioning (SLP) server that com.skt.wifiagent asks through
 * assist.SlpConnectionThread; the operator's server can't be had here and no served package replaces
 * it. A socket server on 127.0.0.1 speaking that thread's protocol: it reads the access points of a
 * request and answers a position computed from the known access points in access-points.tsv beside
 * this file, each weighted by the signal it was heard with; a request with no known access point gets
 * the error reply. Built with the tests only; the agent is aimed at it through its own preferences
 * slp_ip and slp_port (PreferenceKey CONNECTION_SLP_IP, CONNECTION_SLP_PORT).
 */
package standin.slp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Shared;

import static standin.Shared.distance;

public final class SlpServer {

	private static final short MESSAGE_REQUEST = 1;
	private static final short MESSAGE_RESPONSE = 2;
	/** A Wi-Fi fix: one of the fix types that the agent's cache keeps (AssistCache STORE). */
	private static final int FIX_WIFI = 24;
	private static final int LOCATED = 1;
	private static final int NOT_LOCATED = 2;
	/** The accuracy given for a fix from access points all at one spot, in metres. */
	private static final int MIN_ACCURACY = 20;

	private final ServerSocket socket;
	/** Latitude and longitude of each known access point, by lower-case BSSID. */
	private final Map<String, double[]> accessPoints = new HashMap<String, double[]>();

	private SlpServer(int port) throws IOException {
		for (String[] f : Shared.rows(SlpServer.class, "access-points.tsv")) {
			accessPoints.put(f[0].toLowerCase(Locale.ROOT), new double[] {Double.parseDouble(f[1]), Double.parseDouble(f[2])});
		}
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Starts the stand-in on the port (0 for any free one). */
	public static SlpServer start(int port) throws IOException {
		final SlpServer slp = new SlpServer(port);
		Thread accept = new Thread(slp::serve, "SlpServer");
		accept.setDaemon(true);
		accept.start();
		return slp;
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				Thread t = new Thread(() -> answer(client), "SlpServer-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/**
	 * Request (big-endian): protocol, message type 1 (shorts), encrypted MSISDN (18 bytes), network
	 * technology (byte), cell id (int), GPS flag (byte) and when 1 latitude, longitude, accuracy (ints),
	 * satellite count, pressure (ints), access point count (unsigned byte), then per access point
	 * BSSID and SSID (32 bytes each, zero padded) and RSSI (int). Reply: protocol, message type 2
	 * (shorts), fix type, error code (1: located), latitude and longitude in 1e-7 degrees, accuracy
	 * in metres (ints).
	 */
	private void answer(Socket client) {
		try (Socket s = client) {
			s.setSoTimeout(15000);
			DataInputStream in = new DataInputStream(s.getInputStream());
			short protocol = in.readShort();
			if (in.readShort() != MESSAGE_REQUEST) {
				return;
			}
			in.readFully(new byte[18]); // the device's number, encrypted: not needed to place it
			in.readByte(); // network technology
			in.readInt(); // cell id
			if (in.readByte() == 1) {
				in.readFully(new byte[12]); // the device's own GPS fix
			}
			in.readInt(); // satellites
			in.readInt(); // pressure
			int count = in.readUnsignedByte();
			// the known access points heard: latitude, longitude and weight
			List<double[]> heard = new ArrayList<double[]>();
			double weights = 0, lat = 0, lon = 0;
			for (int i = 0; i < count; i++) {
				String bssid = text(in);
				text(in); // SSID
				int rssi = in.readInt();
				double[] known = accessPoints.get(bssid.toLowerCase(Locale.ROOT));
				if (known != null) {
					// the stronger the signal, the nearer: dB above a -100 dBm floor
					double weight = Math.max(1, 100 + rssi);
					heard.add(new double[] {known[0], known[1], weight});
					weights += weight;
					lat += known[0] * weight;
					lon += known[1] * weight;
				}
			}

			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeShort(protocol);
			out.writeShort(MESSAGE_RESPONSE);
			if (weights == 0) {
				out.writeInt(0);
				out.writeInt(NOT_LOCATED);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(0);
			} else {
				lat /= weights;
				lon /= weights;
				// accuracy: the weighted mean distance from the fix to the access points used
				double spread = 0;
				for (double[] ap : heard) {
					spread += ap[2] * distance(lat, lon, ap[0], ap[1]);
				}
				out.writeInt(FIX_WIFI);
				out.writeInt(LOCATED);
				out.writeInt((int) Math.round(lat * 1e7));
				out.writeInt((int) Math.round(lon * 1e7));
				out.writeInt(Math.max(MIN_ACCURACY, (int) Math.round(spread / weights)));
			}
			out.flush();
		} catch (IOException e) {
			// the agent gave up on the exchange
		}
	}

	/** A 32-byte zero-padded text field. */
	private static String text(DataInputStream in) throws IOException {
		byte[] field = new byte[32];
		in.readFully(field);
		int length = 0;
		while (length < field.length && field[length] != 0) {
			length++;
		}
		return new String(field, 0, length, StandardCharsets.UTF_8);
	}
}
