/*
 * Calls PhotoLoader.requestImage against a local HTTP server that serves one PNG and counts
 * requests. It checks that a profile photo is downloaded once, handed back square with the path of
 * the file it was kept in, and on the next request read from that file without another download. A
 * second test turns the network off and expects a failure before any request reaches the server.
 * Results arrive through ImageLoadListener off the test thread, so each test waits on the results
 * list.
 */
package com.skt.prod.phonebook.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.testing.TestEnv;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Profile photos: downloaded from the image server, cropped square and kept as a file, then read
 * from that file; no network, no download.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoLoaderTest {
	/**
	 * Bound to port 0 so the system picks a free port; the URLs read the port back from
	 * getAddress.
	 */
	private HttpServer server;
	/**
	 * Counts requests that reach the handler; a read from the kept file or a network failure must
	 * leave it unchanged.
	 */
	private final AtomicInteger downloads = new AtomicInteger();
	/**
	 * onSuccess appends the path and then the bitmap, and onFail appends the error, so index 0
	 * holds either the path or the error.
	 */
	private final List<Object> results = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		// External storage is reported as mounted before any request.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The image is 80 by 40, not square, so a square result shows that cropping happened.
		ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] image = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/image/profile/", exchange -> {
			downloads.incrementAndGet();
			exchange.getResponseHeaders().add("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, image.length);
			OutputStream out = exchange.getResponseBody();
			out.write(image);
			out.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
		// Runs after every test, since setUp here does not call TestEnv.reset.
		CoreTestSupport.reset();
	}

	private ImageLoadListener listener() {
		return new ImageLoadListener() {
			public void onSuccess(Bitmap bitmap, String filePath) {
				results.add(filePath);
				results.add(bitmap);
			}
			public void onFail(ImageLoadError error) {
				results.add(error);
			}
			public void onProgress() {
			}
		};
	}

	@Test
	public void photoIsDownloadedCroppedKeptAndThenReadFromTheFile() throws Exception {
		TestEnv.setNetwork(true);
		// System.nanoTime in the path makes the URL new on every run, so no file kept by an
		// earlier run can answer the first request.
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/image/profile/7/" + System.nanoTime() + "/0";

		PhotoLoader.getInstance().requestImage(url, PhotoType.FULL, true, listener());
		CoreTestSupport.waitFor(() -> results.size() >= 2);
		String path = (String) results.get(0);
		Bitmap photo = (Bitmap) results.get(1);
		assertTrue(new File(path).isFile());
		assertEquals("cropped to a square", photo.getWidth(), photo.getHeight());
		// Exactly one request reached the server.
		assertEquals(1, downloads.get());

		results.clear();
		PhotoLoader.getInstance().requestImage(url, PhotoType.FULL, true, listener());
		CoreTestSupport.waitFor(() -> results.size() >= 2);
		assertEquals(path, results.get(0));
		// The second request returns the same path and the download count is still 1.
		assertEquals("the kept file is used", 1, downloads.get());
	}

	@Test
	public void withoutNetworkTheRequestFails() throws Exception {
		TestEnv.setNetwork(false);
		PhotoLoader.getInstance().requestImage("http://127.0.0.1:" + server.getAddress().getPort() + "/image/profile/1/2/0",
				PhotoType.FULL, true, listener());
		CoreTestSupport.waitFor(() -> !results.isEmpty());
		assertEquals(ImageLoadError.NETWORK_NOT_AVAILABLE, results.get(0));
		// The failure comes before any request, so the server count stays 0.
		assertEquals(0, downloads.get());
	}
}
