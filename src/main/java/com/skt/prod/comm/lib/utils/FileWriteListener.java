/*
 * Callbacks from FileUtils.writeStreamToFile: the new output stream first, then the running byte
 * totals.
 */
package com.skt.prod.comm.lib.utils;

import java.io.OutputStream;

public interface FileWriteListener {
	public abstract void onProgress(final long totalWritedBytes);
	public abstract void onCreatedOutputStream(OutputStream outputStream);
}
