/*
 * Holds the single shared DeviceInfo; the JVM builds it once, on the class's first use.
 */
package com.skt.prod.comm.lib.calllog;

final class DeviceInfoHolder {
    final static DeviceInfo instance = new DeviceInfo();
}
