/*
 * Background thread that requests a car route between two points and passes the raw XML Document
 * to a listener without parsing it. Start and end go into a POST body with latitude in startY/endY
 * and longitude in startX/endX. Any exception ends the thread silently, with no callback.
 */
package com.a.route;

import org.w3c.dom.Document;

final class FindPathAllTask extends Thread {
	final GeoSearchClient owner;
	final GeoPoint start;
	final GeoPoint end;
	final FindPathDataAllListener callback;

	FindPathAllTask(GeoSearchClient owner, GeoPoint start, GeoPoint end, FindPathDataAllListener callback) {
		this.owner = owner;

		this.start = start;
		this.end = end;

		this.callback = callback;

	}

	@Override
	public final void run() {
		try {
			String requestUrl = GeoSearchClient.apiBaseUrl + "routes?version=" + 1;

			StringBuilder queryParam = new StringBuilder();
			queryParam.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");

			queryParam.append("&startY=").append(start.getLatitude());
			queryParam.append("&startX=").append(start.getLongitude());

			queryParam.append("&endY=").append(end.getLatitude());
			queryParam.append("&endX=").append(end.getLongitude());

			Document document = GeoSearchClient.postDocument("findPathDataAll", requestUrl, queryParam.toString(), false);

			callback.onFindPathDataAll(document);
		} catch (Exception ignored) {
		}
	}
}
