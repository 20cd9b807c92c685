/*
 * States driving the Wi-Fi scan thread's loop in AssistWifi.run().
 */
package com.skt.wifiagent.assist;

public enum WifiState {
	PAUSE,
	READY,
	SCAN,
	SUCCESS,
	APZERO,
	OFF
}
