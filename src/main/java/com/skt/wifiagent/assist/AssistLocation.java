/*
 * Declares an empty final class with no members.
 */
package com.skt.wifiagent.assist;

public final class AssistLocation {}
