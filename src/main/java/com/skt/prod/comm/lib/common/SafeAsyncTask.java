/*
 * An AsyncTask that runs on the shared thread pool from SDK 11 on and through plain execute below
 * it. Both start methods return the task for chaining. Like any AsyncTask it can be started only
 * once.
 */
package com.skt.prod.comm.lib.common;

import android.os.AsyncTask;

import com.skt.prod.comm.lib.calllog.DeviceInfo;

public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public SafeAsyncTask<Params, Progress, Result> execute() {
        if (DeviceInfo.SDK_VERSION >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Params[]) null);
        } else {
            super.execute((Params[]) null);
        }
        return this;
    }

    /**
     * Below SDK 11, execute(params) here resolves to AsyncTask's varargs execute, not to the
     * no-argument method above.
     */
    public SafeAsyncTask<Params, Progress, Result> executeTask(Params... params) {
        if (DeviceInfo.SDK_VERSION >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
        return this;
    }

}
