/*
 * Runs one request-reply exchange over a fresh TCP socket. The caller gets an instance from
 * getInstance, feeds it the position, satellite count and pressure through the setters, sets
 * running to true and starts it. run() builds the request from those fields, the preferences and
 * core.getScanResults(), parses the reply and reports one WifiLocation to core, unless running was
 * cleared in the meantime. The socket field is shared with closeSocket(), which another thread can
 * call to abort a blocked connect or read.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.location.Location;

import com.skt.wifiagent.common.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * One exchange with the positioning (SLP) server, on its own thread: it sends the scanned access
 * points with what the device knows of its position, reads the server's fix and hands it to the
 * core (onWifiLocation). The server address, port and protocol version come from the agent's
 * preferences (slp_ip, slp_port, slp_protocol).
 * <p>
 * Frames are big-endian. Request: protocol (short), message type 1 (short), encrypted MSISDN
 * (18 bytes), network technology (byte), cell id (int), GPS flag (byte) followed, when 1, by
 * latitude and longitude in 1e-7 degrees and accuracy in metres (ints), satellite count (int),
 * pressure in 1/1000 hPa (int), access point count (byte) and for each the BSSID and SSID
 * (32 bytes each, zero padded) and RSSI (int). Reply: protocol (short), message type 2 (short),
 * fix type, error code (1: located), latitude and longitude in 1e-7 degrees, accuracy (ints).
 * <p>
 * When the exchange fails the core gets error code {@link #ERROR_NO_ANSWER}, so a fix round
 * always ends.
 */
final class SlpConnectionThread extends Thread {

    /**
     * Error code of the result reported when the exchange throws; that result's latitude,
     * longitude and accuracy are zero.
     */
    static final int ERROR_NO_ANSWER = 3;

    private static final String LOG_PREFIX = "[slp] ";
    private static final short MESSAGE_REQUEST = 1;
    private static final short MESSAGE_RESPONSE = 2;
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;
    /**
     * The request carries the access point count in one byte, so at most 255 access points are
     * sent and any further scan results are dropped.
     */
    private static final int MAX_ACCESS_POINTS = 255;

    private final AssistCore core;
    private final Logger logger;
    private Location location;
    private int gpsCount;
    private int pressure;
    private Socket socket;

    /**
     * Must be set to true before start(), or run() returns at once without reporting. Clearing it
     * while the exchange runs suppresses the callback.
     */
    volatile boolean running;

    /**
     * A new exchange thread; a thread runs only once, so every exchange gets its own.
     */
    static SlpConnectionThread getInstance(AssistCore core, Logger logger) {
        return new SlpConnectionThread(core, logger);
    }

    private SlpConnectionThread(AssistCore core, Logger logger) {
        this.core = core;
        this.logger = logger;
    }

    void setLocation(Location location) {
        this.location = location;
    }

    void setGpsCount(int gpsCount) {
        this.gpsCount = gpsCount;
    }

    /** The barometric pressure, in 1/1000 hPa. */
    void setElapsed(int pressure) {
        this.pressure = pressure;
    }

    /**
     * Clears the field before closing, so a concurrent caller and the finally block in run() never
     * close the same socket twice. Closing from another thread makes a blocked connect or read
     * throw, and run() turns that into an error result.
     */
    synchronized void closeSocket() throws IOException {
        if (socket != null) {
            Socket s = socket;
            socket = null;
            s.close();
        }
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        AssistCore.connectRxTime = System.currentTimeMillis();
        WifiLocation result;
        try {
            result = exchange();
        } catch (Exception e) {
            logger.logErrorWithThrowable("HPS", LOG_PREFIX + "exchange failed", e);
            result = new WifiLocation(0, ERROR_NO_ANSWER, "0", "0", 0);
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                logger.logError("HPS", LOG_PREFIX + "close failed " + e);
            }
        }
        // Checked after the exchange. If another thread cleared running meanwhile, the result is
        // dropped; otherwise the flag is cleared here, so the report happens only once.
        if (running) {
            running = false;
            core.onWifiLocation(result);
        }
    }

    private WifiLocation exchange() throws IOException, AssistException {
        Context context = core.getContext();
        String host = AssistPreference.getString2(context, PreferenceKey.CONNECTION_SLP_IP);
        int port = AssistPreference.getInt2(context, PreferenceKey.CONNECTION_SLP_PORT);
        short protocol = (short) AssistPreference.getInt2(context, PreferenceKey.CONNECTION_SLP_PROTOCOL);
        logger.logInfo("HPS", LOG_PREFIX + "connect " + host + ":" + port);

        // The socket is stored in the field before connecting, so closeSocket() can abort the
        // connect itself, which waits up to 10 s. After that, each read waits up to 15 s.
        Socket s = new Socket();
        synchronized (this) {
            socket = s;
        }
        s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        s.setSoTimeout(READ_TIMEOUT);

        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        out.writeShort(protocol);
        out.writeShort(MESSAGE_REQUEST);
        out.write(NetworkUtil.getEncryptedMsid(context, false));
        out.writeByte(NetworkUtil.getNetworkTech(context));
        out.writeInt(NetworkUtil.getCellId(context));
        if (location != null) {
            out.writeByte(1);
            // Degrees are scaled by 1e7 and rounded, so 37.5665 becomes 375665000. Even 180
            // degrees (1800000000) fits in an int.
            out.writeInt((int) Math.round(location.getLatitude() * 1e7));
            out.writeInt((int) Math.round(location.getLongitude() * 1e7));
            // The cast truncates the accuracy, so 12.7 m is sent as 12.
            out.writeInt((int) location.getAccuracy());
        } else {
            out.writeByte(0);
        }
        out.writeInt(gpsCount);
        out.writeInt(pressure);

        List<A4Result.Result4Scan> scans = core.getScanResults();
        // A null scan list is sent as zero access points.
        int count = scans == null ? 0 : Math.min(scans.size(), MAX_ACCESS_POINTS);
        out.writeByte(count);
        for (int i = 0; i < count; i++) {
            A4Result.Result4Scan scan = scans.get(i);
            out.write(NetworkUtil.padToBytes32(scan.getBssid()));
            out.write(NetworkUtil.padToBytes32(scan.getSsid()));
            out.writeInt(scan.getRssi());
        }
        out.flush();

        DataInputStream in = new DataInputStream(s.getInputStream());
        short replyProtocol = in.readShort();
        short replyType = in.readShort();
        // The reply's protocol is read but only appears in the error message; only the message
        // type is checked.
        if (replyType != MESSAGE_RESPONSE) {
            throw new IOException("Unexpected reply type " + replyType + " (protocol " + replyProtocol + ")");
        }
        int fixType = in.readInt();
        int errorCode = in.readInt();
        int lat = in.readInt();
        int lon = in.readInt();
        int accuracy = in.readInt();
        logger.logInfo("HPS", LOG_PREFIX + "reply type=" + fixType + ", ecode=" + errorCode);

        // Scale 7 undoes the 1e-7 encoding exactly, with no floating-point error: 375665000
        // becomes "37.5665000".
        return new WifiLocation(fixType, errorCode,
                BigDecimal.valueOf(lat, 7).toPlainString(),
                BigDecimal.valueOf(lon, 7).toPlainString(),
                accuracy);
    }
}
