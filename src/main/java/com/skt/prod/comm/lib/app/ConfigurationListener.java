/*
 * Callback that CommApplication calls with every new Configuration it receives.
 */
package com.skt.prod.comm.lib.app;

import android.content.res.Configuration;

/** ConfigurationListener
 * for CommApplication
 */
public interface ConfigurationListener {
    void onConfigurationChanged(Configuration newConfig);
}
