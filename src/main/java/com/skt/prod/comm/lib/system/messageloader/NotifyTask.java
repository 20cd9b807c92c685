/*
 * Posted by LoaderTask to the main handler, it passes the updated call log to the request's
 * listener.
 */
package com.skt.prod.comm.lib.system.messageloader;

final class NotifyTask implements Runnable {

    final LoaderTask loaderTask;
    final LoadRequest request;

    NotifyTask(LoaderTask loaderTask, LoadRequest request) {
        this.loaderTask = loaderTask;
        this.request = request;
    }

    @Override
    public final void run() {
        request.mOnMessageLoadedListener.onMessageLoaded(request.mCallLog);
    }
}
