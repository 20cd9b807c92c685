/*
 * Runs a POI search around a center point on a background thread and hands the parsed results to a
 * FindAroundNamePoiListener. run() builds the query URL from the constructor arguments, clamps
 * radius and count, and fetches XML through GeoSearchClient.requestDocument. It then copies each
 * poi element's child fields into a PoiInfo. The listener gets null rather than an empty list when
 * there is no document or no poi element.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class AroundMultiPointPoiSearch extends Thread {
	final GeoSearchClient service;
	final String codeType;
	final String multiPoint;
	final String keyword;
	final GeoPoint location;
	final int radius;
	final int count;
	final FindAroundNamePoiListener callback;

	AroundMultiPointPoiSearch(GeoSearchClient service, String codeType, String multiPoint, String keyword, GeoPoint location, int radius, int count, FindAroundNamePoiListener callback) {
		this.service = service;
		this.codeType = codeType;
		this.multiPoint = multiPoint;
		this.keyword = keyword;
		this.location = location;
		this.radius = radius;
		this.count = count;
		this.callback = callback;

	}

	public final void run() {
		try {
			ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();

			StringBuilder url = new StringBuilder();
			url.append(GeoSearchClient.apiBaseUrl);
			url.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
			url.append("&codeType=").append(codeType);
			// codeType and multiPoint are appended as given, without URL encoding, so callers must
			// pass URL-safe text; only the keyword is encoded, and UTF-8 form encoding turns its
			// spaces into '+'.
			url.append("&multiPoint=").append(multiPoint);
			String encodedKeyword = URLEncoder.encode(this.keyword, "UTF-8");
			url.append("&categories=").append(encodedKeyword);
			url.append("&centerLat=").append(this.location.getLatitude());
			url.append("&centerLon=").append(this.location.getLongitude());
			// Radius is clamped before sending: -5 becomes 1, 50 becomes 33, and 0 through 33 pass
			// unchanged, so 0 is still sent as 0.
			if (this.radius < 0) {
				url.append("&radius=1");
			} else if (this.radius > 33) {
				url.append("&radius=33");
			} else {
				url.append("&radius=").append(this.radius);
			}
			// A count of zero or less falls back to 20 and anything above 200 is capped: 0 sends
			// 20, 500 sends 200, and 15 sends 15.
			if (this.count <= 0) {
				url.append("&count=20");
			} else if (this.count > 200) {
				url.append("&count=200");
			} else {
				url.append("&count=").append(this.count);
			}
			Document document = GeoSearchClient.requestDocument(url.toString(), "findAroundNamePOI");;

			if (document != null) {
				NodeList poiNodeList = document.getElementsByTagName("poi");
				if (poiNodeList.getLength() > 0) {
					for (int i = 0; i < poiNodeList.getLength(); i++) {
						PoiInfo poi = new PoiInfo();
						Element poiNode = (Element)poiNodeList.item(i);
						poi.id = XmlUtils.getContentFromNode(poiNode, "id");
						poi.name = XmlUtils.getContentFromNode(poiNode, "name");
						poi.telNo = XmlUtils.getContentFromNode(poiNode, "telNo");
						poi.frontLat = XmlUtils.getContentFromNode(poiNode, "frontLat");
						poi.frontLon = XmlUtils.getContentFromNode(poiNode, "frontLon");
						poi.noorLat = XmlUtils.getContentFromNode(poiNode, "noorLat");
						poi.noorLon = XmlUtils.getContentFromNode(poiNode, "noorLon");
						poi.upperAddrName = XmlUtils.getContentFromNode(poiNode, "upperAddrName");
						poi.middleAddrName = XmlUtils.getContentFromNode(poiNode, "middleAddrName");
						poi.lowerAddrName = XmlUtils.getContentFromNode(poiNode, "lowerAddrName");
						poi.detailAddrName = XmlUtils.getContentFromNode(poiNode, "detailAddrName");
						poi.firstNo = XmlUtils.getContentFromNode(poiNode, "firstNo");
						poi.secondNo = XmlUtils.getContentFromNode(poiNode, "secondNo");
						poi.roadName = XmlUtils.getContentFromNode(poiNode, "roadName");
						poi.buildingNo1 = XmlUtils.getContentFromNode(poiNode, "buildingNo1");
						poi.buildingNo2 = XmlUtils.getContentFromNode(poiNode, "buildingNo2");
						poi.rpFlag = XmlUtils.getContentFromNode(poiNode, "rpFlag");
						poi.parkFlag = XmlUtils.getContentFromNode(poiNode, "parkFlag");
						poi.merchanFlag = XmlUtils.getContentFromNode(poiNode, "merchanFlag");
						poi.radius = XmlUtils.getContentFromNode(poiNode, "radius");
						poiList.add(poi);
					}
				} else {
					// An empty result yields null, not an empty list, so listeners must check for
					// null.
					poiList = null;
				}
			} else {
				poiList = null;
			}
			// The listener runs on whichever thread executes run(), normally this worker after
			// start(), so a caller that needs another thread must hand the result off itself.
			callback.onFindAroundNamePOI(poiList);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception e) {
		}
	}
}
