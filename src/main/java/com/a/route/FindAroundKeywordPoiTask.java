/*
 * Background thread that searches for points of interest matching a keyword around a centre point
 * and returns them to a listener. run builds a GET URL with the centre coordinates, a bounded
 * radius and count, and the UTF-8 encoded keyword, fetches the XML reply, and copies each poi
 * element's child texts into a PoiInfo. The listener is called once with the list, which is empty
 * when no document came back. Only an encoding failure is caught; a runtime exception, such as one
 * from a null keyword or centre, ends the thread without a callback.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class FindAroundKeywordPoiTask extends Thread {
	final GeoSearchClient owner;
	final GeoPoint center;
	final int radius;
	final int count;
	final String keyword;
	final FindAroundKeywordPoiListener callback;

	FindAroundKeywordPoiTask(GeoSearchClient owner, GeoPoint center, int radius, int count, String keyword, FindAroundKeywordPoiListener callback) {
		this.owner = owner;
		this.center = center;
		this.radius = radius;
		this.count = count;
		this.keyword = keyword;

		this.callback = callback;
	}

	@Override
	public final void run() {
		ArrayList<PoiInfo> results = new ArrayList<PoiInfo>();

		Document document = null;
		try {
			StringBuilder apiUrl = new StringBuilder();
			apiUrl.append(GeoSearchClient.apiBaseUrl).append("pois?version=").append(1);
			apiUrl.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
			apiUrl.append("&centerLat=").append(center.getLatitude());
			apiUrl.append("&centerLon=").append(center.getLongitude());
			apiUrl.append("&searchtypCd=").append("R");

			// A negative radius is sent as 1 and any value above 33 as 33; 0 through 33 pass
			// unchanged, so -5 sends 1, 50 sends 33 and 0 sends 0.
			if (radius < 0) {
				apiUrl.append("&radius=").append(1);
			} else {
				if (radius > 33) {
					apiUrl.append("&radius=").append(33);
				} else {
					apiUrl.append("&radius=").append(radius);
				}
			}

			// Count follows a different rule: zero or negative falls back to 20 and anything above
			// 200 becomes 200, so 0 sends 20, 350 sends 200 and 15 sends 15.
			if (count <= 0) {
				apiUrl.append("&count=").append(20);
			} else {
				if (count > 200) {
					apiUrl.append("&count=").append(200);
				} else {
					apiUrl.append("&count=").append(count);
				}
			}
			
			// UTF-8 URL encoding keeps spaces and non-ASCII text intact in the query string; a
			// null keyword throws NullPointerException here, which is not caught.
			String text = URLEncoder.encode(keyword, "UTF-8");
			apiUrl.append("&searchKeyword=").append(text);

			document = GeoSearchClient.requestDocument(apiUrl.toString(), "findAroundKeywordPOI");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// document is still null if encoding failed, so the list stays empty but the listener is
		// still called.
		if (document != null) {
			NodeList nodeList = document.getElementsByTagName("poi");
			for (int i = 0; i < nodeList.getLength(); i++) {
				PoiInfo poiInfo = new PoiInfo();
				Element element = (Element) nodeList.item(i);
				// Every PoiInfo field is stored as text, coordinates and radius included, with no
				// parsing.
				poiInfo.id = XmlUtils.getContentFromNode(element, "id");
				poiInfo.name = XmlUtils.getContentFromNode(element, "name");
				poiInfo.telNo = XmlUtils.getContentFromNode(element, "telNo");
				poiInfo.frontLat = XmlUtils.getContentFromNode(element, "frontLat");
				poiInfo.frontLon = XmlUtils.getContentFromNode(element, "frontLon");
				poiInfo.noorLat = XmlUtils.getContentFromNode(element, "noorLat");
				poiInfo.noorLon = XmlUtils.getContentFromNode(element, "noorLon");
				poiInfo.upperAddrName = XmlUtils.getContentFromNode(element, "upperAddrName");
				poiInfo.middleAddrName = XmlUtils.getContentFromNode(element, "middleAddrName");
				poiInfo.lowerAddrName = XmlUtils.getContentFromNode(element, "lowerAddrName");
				poiInfo.detailAddrName = XmlUtils.getContentFromNode(element, "detailAddrName");
				poiInfo.firstNo = XmlUtils.getContentFromNode(element, "firstNo");
				poiInfo.secondNo = XmlUtils.getContentFromNode(element, "secondNo");
				poiInfo.upperBizName = XmlUtils.getContentFromNode(element, "upperBizName");
				poiInfo.middleBizName = XmlUtils.getContentFromNode(element, "middleBizName");
				poiInfo.lowerBizName = XmlUtils.getContentFromNode(element, "lowerBizName");
				poiInfo.rpFlag = XmlUtils.getContentFromNode(element, "rpFlag");
				poiInfo.parkFlag = XmlUtils.getContentFromNode(element, "parkFlag");
				poiInfo.detailInfoFlag = XmlUtils.getContentFromNode(element, "detailInfoFlag");
				poiInfo.desc = XmlUtils.getContentFromNode(element, "desc");
				poiInfo.radius = XmlUtils.getContentFromNode(element, "radius");

				results.add(poiInfo);
			}
		}

		callback.onFindAroundKeywordPOI(results);
	}
}
