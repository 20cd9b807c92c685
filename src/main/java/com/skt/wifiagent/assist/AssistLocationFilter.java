/*
 * Predicate over WifiLocation: implementations return true when a location matches.
 */
package com.skt.wifiagent.assist;

public interface AssistLocationFilter {
    boolean matches(WifiLocation location);
}
