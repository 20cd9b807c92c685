/*
 * Reports the app's install source through a static method that needs only the CommApplication
 * instance, not any Activity. It asks the package manager about this app's own package.
 */
package com.skt.prod.comm.lib.calllog;

import android.content.Context;

import com.skt.prod.comm.lib.app.CommApplication;

/**
 * Build and distribution facts shared by the apps; each app's server configuration extends it.
 */
public abstract class AppConfig {

    /**
     * The store the app was installed from: the installer's package name, or "unknown" when the
     * app was not installed through a store (side-loaded or preinstalled).
     */
    public static String getAppStore() {
        Context context = CommApplication.getInstance().getApplicationContext();
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            // package not found: treated as no installer
        }
        // An empty installer name is treated like null, so callers always get a non-empty string.
        return installer == null || installer.length() == 0 ? "unknown" : installer;
    }
}
