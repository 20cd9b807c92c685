package com.skt.wifiagent.assist;

/**
 * AssistCore의 동작 순서
 * 
 */
public enum Phase
{
	INIT,	// 초기 동작 수행(AssistCache, AssistWifi Thread 생성, Receiver 등록 등을 수행)
	READY,
	SCAN,
	FIX,
	WAIT,
	IDLE,
	/**
	 * EXIT ends the core thread through the same cleanup as an interrupt.
	 */
	EXIT;
}
