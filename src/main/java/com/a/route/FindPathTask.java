/*
 * Background thread that requests a car route between two points and flattens every LineString in
 * the reply into one ordered list of line points on a RoutePath. Unlike the other route tasks, it
 * puts format=xml in the URL and only the coordinates in the POST body. The listener receives the
 * path, possibly with no points; a checked exception skips the callback, while a runtime exception
 * is rethrown out of run.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class FindPathTask extends Thread {
	final GeoSearchClient owner;
	final GeoPoint start;
	final GeoPoint end;
	final FindPathDataListener callback;

	FindPathTask(GeoSearchClient owner, GeoPoint start, GeoPoint end, FindPathDataListener callback) {
		this.owner = owner;

		this.start = start;
		this.end = end;

		this.callback = callback;

	}

	@Override
	public final void run() {
		try {
			RoutePath path = new RoutePath();

			String requestUrl = GeoSearchClient.apiBaseUrl + "routes?version=" + 1 + "&format=" + "xml";
			StringBuilder queryParam = new StringBuilder();
			queryParam.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO");

			queryParam.append("&startY=").append(start.getLatitude());
			queryParam.append("&startX=").append(start.getLongitude());

			queryParam.append("&endY=").append(end.getLatitude());
			queryParam.append("&endX=").append(end.getLongitude());

			Document document = GeoSearchClient.postDocument("findPathData", requestUrl, queryParam.toString(), false);
			if (document != null) {
				NodeList nodeList = document.getElementsByTagName("LineString");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element element = (Element) nodeList.item(i);
					String coordinates = XmlUtils.getContentFromNode(element, "coordinates");
					if (coordinates != null) {
						// Coordinates are space-separated x,y pairs with longitude first, matching
						// startX being longitude: "127.0,37.5 127.1,37.6" gives two GeoPoints,
						// each built with the second number as the first argument; a token without
						// a comma is skipped by the inner catch.
						String[] result = coordinates.split(" ");
						for (int j = 0; j < result.length; j++) {
							try {
								String[] point = result[j].split(",");
								GeoPoint geoPoint = new GeoPoint(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
								path.addLinePoint(geoPoint);
							} catch (Exception ignored) {
							}
						}
					}
				}
			}

			callback.onFindPathData(path);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception ignored) {
		}

	}
}
