package com.skt.prod.comm.lib.calllog;

/**
 * Build and distribution facts shared by the apps; each app's server configuration extends it.
 */
public abstract class AppConfig {
}
