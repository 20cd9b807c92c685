/*
 * Background thread that requests a route of a chosen type between two points and collects every
 * LineString's coordinates into one RoutePath line. The path type selects the endpoint segment,
 * and the POST body carries start, end and fixed URL-encoded names. Points are added in document
 * order, so the line follows the reply's LineString sequence. The listener receives the path once
 * parsing completes, possibly empty; checked exceptions skip it and runtime exceptions propagate
 * out of run.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class FindPathWithTypeTask extends Thread {
	final GeoSearchClient owner;
	final RoutePathType pathType;
	final GeoPoint start;
	final GeoPoint end;
	final FindPathDataListener callback;

	FindPathWithTypeTask(GeoSearchClient owner, RoutePathType pathType, GeoPoint start, GeoPoint end, FindPathDataListener callback) {
		this.owner = owner;
		this.pathType = pathType;

		this.start = start;
		this.end = end;

		this.callback = callback;

	}

	@Override
	public final void run() {
		try {
			RoutePath path = new RoutePath();

			StringBuilder apiUrl = new StringBuilder();
			apiUrl.append(GeoSearchClient.apiBaseUrl);
			// A pathType matching none of the three constants, null included, adds no endpoint
			// segment.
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

			Document document = GeoSearchClient.postDocument("findPathDataWithType", apiUrl.toString(), queryParam.toString(), false);
			if (document != null) {
				NodeList nodeList = document.getElementsByTagName("LineString");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element element = (Element) nodeList.item(i);
					String coordinates = XmlUtils.getContentFromNode(element, "coordinates");
					if (coordinates != null) {
						String[] result = coordinates.split(" ");
						// Each pair is split on the comma and built with its second number first,
						// so "127.0,37.5" becomes GeoPoint(37.5, 127.0); an empty or malformed
						// token is skipped.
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
