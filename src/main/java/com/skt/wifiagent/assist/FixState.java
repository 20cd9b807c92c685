/*
 * Sub-steps AssistCore's run loop walks through while its phase is FIX.
 */
package com.skt.wifiagent.assist;

enum FixState
{
	INIT,
	RUNNING,
	LAST
}
