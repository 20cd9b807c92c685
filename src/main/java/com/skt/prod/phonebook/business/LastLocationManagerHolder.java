/*
 * Holds the single shared LastLocationManager, built when this class first loads.
 */
package com.skt.prod.phonebook.business;

final class LastLocationManagerHolder {
	final static LastLocationManager instance = new LastLocationManager();
}
