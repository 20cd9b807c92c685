/*
 * Background thread that requests a route of a given type through optional via points and builds a
 * RoutePath holding both the via points the server reports and the route line. The path type
 * chooses the endpoint, and the POST body carries start, end, fixed names, searchOption and the
 * encoded passList. Each Placemark in the reply is checked twice, once for a pass point and once
 * for line coordinates. The listener gets the path once parsing ends; checked exceptions drop the
 * callback, and runtime ones leave run, such as a ClassCastException from a passList entry that is
 * not a GeoPoint.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class FindPathWithPassListTask extends Thread {
	final GeoSearchClient owner;
	final RoutePathType pathType;
	final GeoPoint start;
	final GeoPoint end;
	final int searchOption;
	/**
	 * Raw list; each element is cast to GeoPoint when the query is built.
	 */
	final ArrayList passList;
	final FindPathDataListener callback;

	FindPathWithPassListTask(GeoSearchClient owner, RoutePathType pathType, GeoPoint start, GeoPoint end, int searchOption, 
			ArrayList passList, FindPathDataListener callback) {
		this.owner = owner;
		this.pathType = pathType;

		this.start = start;
		this.end = end;

		this.searchOption = searchOption;
		this.passList = passList;

		this.callback = callback;

	}

	@Override
	public final void run() {
		try {
			RoutePath path = new RoutePath();

			StringBuilder apiUrl = new StringBuilder();
			apiUrl.append(GeoSearchClient.apiBaseUrl);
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

			queryParam.append("&searchOption=").append(this.searchOption);
			// Via points are joined as longitude,latitude with _ between entries and none after
			// the last: two points give "127.0,37.5_127.1,37.6", which is then URL-encoded as one
			// value. A null or empty list leaves the parameter out.
			if (this.passList != null && this.passList.size() > 0) {
				String listFlag = "";
				for (int i = 0; i < this.passList.size(); i++) {
					String point = ((GeoPoint) this.passList.get(i)).getLongitude() + "," + ((GeoPoint) this.passList.get(i)).getLatitude();
					
					if (i != this.passList.size() - 1) {
						point = point + "_";
					}
					
					listFlag = listFlag + point;
				}
				queryParam.append("&passList=").append(URLEncoder.encode(listFlag, "UTF-8"));
			}

			Document document = GeoSearchClient.postDocument("findPathDataWithType", apiUrl.toString(), queryParam.toString(), false);
			if (document != null) {
				NodeList nodeList = document.getElementsByTagName("Placemark");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element element = (Element) nodeList.item(i);
					String pointType = XmlUtils.getContentFromNode(element, "tmap:pointType");
					// The pass-point filter depends on the route type: car routes keep pointType
					// values matching B.*, and pedestrian and bicycle routes keep PP.*. The whole
					// value must match, so it has to start with that prefix, e.g. B1 counts for a
					// car route and PP2 for a pedestrian one. Any other type adds no pass points.
					if(pointType != null) {
						if(RoutePathType.CAR_PATH == pathType) {
							if(pointType.matches("B.*")) {
								String coordinates = XmlUtils.getContentFromNode(element, "coordinates");
								if (coordinates != null) {
									try {
										String[] point = coordinates.split(",");
										GeoPoint geoPoint = new GeoPoint(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
										path.addPassPoint(geoPoint);
									} catch (Exception ignored) {
									}
								}
							}
						} else if(RoutePathType.PEDESTRIAN_PATH == pathType || RoutePathType.BICYCLE_PATH == pathType) {
							if(pointType.matches("PP.*")) {
								String coordinates = XmlUtils.getContentFromNode(element, "coordinates");
								if (coordinates != null) {
									try {
										String[] point = coordinates.split(",");
										GeoPoint geoPoint = new GeoPoint(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
										path.addPassPoint(geoPoint);
									} catch (Exception ignored) {
									}
								}
							}
						}
					}
					
					// This check runs regardless of the pass-point test: a Placemark carrying a
					// lineIndex adds its space-separated coordinate pairs as line points, so one
					// Placemark can contribute to both lists.
					String lineIndex = XmlUtils.getContentFromNode(element, "tmap:lineIndex");
					if(lineIndex != null) {
						String coordinates = XmlUtils.getContentFromNode(element, "coordinates");
						if (coordinates != null) {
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
			}

			callback.onFindPathData(path);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception ignored) {
		}
	}
}
