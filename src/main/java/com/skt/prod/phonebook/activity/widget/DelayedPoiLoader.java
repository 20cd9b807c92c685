/*
 * Posted after the map page finishes loading; it asks the PoiMapView behind the given client to
 * send its POI into the page.
 */
package com.skt.prod.phonebook.activity.widget;

final class DelayedPoiLoader implements Runnable {
	final MapWebViewClient owner;
	DelayedPoiLoader(MapWebViewClient owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.sendPoiToMap();
	}
}
