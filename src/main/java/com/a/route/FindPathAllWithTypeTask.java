/*
 * Background thread that requests a route of a chosen type between two points and passes the
 * unparsed XML Document to a listener. The path type picks the endpoint segment, and the POST body
 * carries the start and end coordinates plus fixed, URL-encoded start and end names. Any exception
 * ends the thread without a callback.
 */
package com.a.route;

import java.net.URLEncoder;

import org.w3c.dom.Document;

final class FindPathAllWithTypeTask extends Thread {
	final GeoSearchClient owner;
	final RoutePathType pathType;
	final GeoPoint start;
	final GeoPoint end;
	final FindPathDataAllListener callback;

	FindPathAllWithTypeTask(GeoSearchClient owner, RoutePathType pathType, GeoPoint start, GeoPoint end, FindPathDataAllListener callback) {
		this.owner = owner;
		this.pathType = pathType;
		this.start = start;
		this.end = end;

		this.callback = callback;

	}

	@Override
	public final void run() {
		try {
			StringBuilder apiUrl = new StringBuilder();
			apiUrl.append(GeoSearchClient.apiBaseUrl);
			// Enum constants are compared by identity; a pathType matching none of the three, null
			// included, appends nothing, leaving only the base URL.
			if (RoutePathType.CAR_PATH == pathType) {
				apiUrl.append("routes?version=").append(1);
			} else if (RoutePathType.PEDESTRIAN_PATH == pathType) {
				apiUrl.append("routes/pedestrian?version=").append(1);
			} else if (RoutePathType.BICYCLE_PATH == pathType) {
				apiUrl.append("routes/bicycle?version=").append(1);
			}

			StringBuilder queryParam = new StringBuilder();
			queryParam.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");

			queryParam.append("&startY=").append(start.getLatitude());
			queryParam.append("&startX=").append(start.getLongitude());

			queryParam.append("&endY=").append(end.getLatitude());
			queryParam.append("&endX=").append(end.getLongitude());

			queryParam.append("&startName=").append(URLEncoder.encode("출발지", "UTF-8"));
			queryParam.append("&endName=").append(URLEncoder.encode("도착지", "UTF-8"));

			Document document = GeoSearchClient.postDocument("findPathDataAllType", apiUrl.toString(), queryParam.toString(), false);

			callback.onFindPathDataAll(document);
		} catch (Exception ignored) {
		}
	}
}
