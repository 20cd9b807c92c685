/*
 * Outcome of requestPermissionIfNecessary: all held, request sent, or platform below Marshmallow.
 */
package com.skt.prod.phonebook.business;

public enum PermissionResult {
	GRANTED, REQUESTED, INVALID_OS_VERSION
}
