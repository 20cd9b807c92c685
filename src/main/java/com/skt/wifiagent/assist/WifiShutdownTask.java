/*
 * Logs that Wi-Fi is finally turning off, then turns it off unless AssistWifi recorded it as
 * already enabled, and clears WIRELESS_FORCE_ON_FLAG. It reads AssistWifi's logger, wifiManager,
 * wifiWasEnabled and context fields directly.
 */
package com.skt.wifiagent.assist;

import com.skt.wifiagent.common.Logger;

final class WifiShutdownTask implements Runnable {
    final AssistWifi assistWifi;

    WifiShutdownTask(AssistWifi assistWifi) {
        this.assistWifi = assistWifi;
    }

    @Override
    public final void run() {
        // The outer finally makes the shutdown steps run even if logging throws.
        try {
            try {
                Logger logger = this.assistWifi.logger;
                logger.logInfo("HPS", "[wifi] finally turning off. [OK]");
            } catch (Exception e) {
                Logger logger = this.assistWifi.logger;
                logger.logErrorWithThrowable("HPS", "[wifi] exception", e);
            }
        } finally {
            try {
                // Only turn wifi off if it was not already on before it was forced on
                if (this.assistWifi.wifiManager.isWifiEnabled() && !this.assistWifi.wifiWasEnabled) {
                    this.assistWifi.wifiManager.setWifiEnabled(false);
                }
                // The flag is cleared whether or not Wi-Fi was turned off, but is skipped if a
                // WifiManager call throws first.
                AssistPreference.setBoolean(this.assistWifi.context, PreferenceKey.WIRELESS_FORCE_ON_FLAG, Boolean.valueOf(false));
            } catch (Exception e2) {
                final Logger logger = this.assistWifi.logger;
                String tag = "HPS";
                String message = "[wifi] exception";
                logger.logErrorWithThrowable(tag, message, e2);
            }
        }
    }
}
