package com.skt.wifiagent.assist;

final class WifiShutdownTask implements Runnable {
    final AssistWifi assistWifi;

    WifiShutdownTask(AssistWifi assistWifi) {
        this.assistWifi = assistWifi;
    }

    @Override
    public final void run() {
        try {
            try {
                AgentLogger logger = this.assistWifi.logger;
                logger.log("HPS", "[wifi] finally turning off. [OK]");
            } catch (Exception e) {
                AgentLogger logger = this.assistWifi.logger;
                logger.logException("HPS", "[wifi] exception", e);
            }
        } finally {
            try {
                // Only turn wifi off if it was not already on before it was forced on
                if (this.assistWifi.wifiManager.isWifiEnabled() && !this.assistWifi.wifiWasEnabled) {
                    this.assistWifi.wifiManager.setWifiEnabled(false);
                }
                AssistPreference.setBoolean(this.assistWifi.context, AssistPreference.PreferenceKey.WIRELESS_FORCE_ON_FLAG, Boolean.valueOf(false));
            } catch (Exception e2) {
                final AgentLogger logger = this.assistWifi.logger;
                String tag = "HPS";
                String message = "[wifi] exception";
                logger.logException(tag, message, e2);
            }
        }
    }
}
