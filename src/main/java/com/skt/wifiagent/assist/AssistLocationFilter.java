package com.skt.wifiagent.assist;

public interface AssistLocationFilter {
    boolean matches(AssistLocation.WifiLocation location);
}
