/*
 * Drains PhotoLoader2's bizcomm request list from the front, loading each bitmap through the owner
 * and posting a FileImageNotifier to the main handler; the run returns once the list is empty.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;
import android.os.Handler;

import com.skt.prod.phonebook.application.TpdApplication;

final class BizcommImageWorker implements java.lang.Runnable {
	
	final PhotoLoader2 owner;
	
	private BizcommImageWorker(PhotoLoader2 photoloader2) {
		owner = photoloader2;
	}

	BizcommImageWorker(PhotoLoader2 photoloader2, byte marker) {
		this(photoloader2);
	}
	
	@Override
	public final void run() {
		synchronized (this) {
			while (true) {
				if (owner.bizcommRequests.size() > 0) {
					FileImageRequest entry = (FileImageRequest) owner.bizcommRequests.remove(0);
					if (entry != null) {
						Bitmap bitmap = owner.loadBizcommImageBitmap(entry.url, entry.key);
						Handler handler = TpdApplication.getInstance().getMainHandler();
						// With no main handler the loaded bitmap is dropped without notifying any
						// listener.
						if (handler != null) {
							handler.post(new FileImageNotifier(this, entry, bitmap));
						}
					}
				} else {
					break;
				}
			}
		}
	}
	
}
