/*
 * Searches POIs by name keyword on a background thread and passes PoiInfo objects to a
 * FindTitlePoiListener. The URL carries searchType=all and the encoded keyword but no count
 * parameter. Besides address fields, each poi element also fills business names, a detail flag, a
 * description and a distance. Unlike the around searches, a call to the listener always carries a
 * non-null list, empty when there is no document or no match.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class TitlePoiSearch extends Thread {
	final GeoSearchClient service;
	final String keyword;
	final FindTitlePoiListener callback;

	TitlePoiSearch(GeoSearchClient service, String keyword, FindTitlePoiListener callback) {
		this.service = service;
		this.keyword = keyword;
		this.callback = callback;
	}

	public final void run() {
		try {
			ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();
			// Encoding happens before any request, so an encoding failure ends run() in the
			// swallowed catch below without a callback.
			String encodedKeyword = URLEncoder.encode(this.keyword, "UTF-8");

			StringBuilder url = new StringBuilder();
			url.append(GeoSearchClient.apiBaseUrl);
			url.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
			url.append("&searchKeyword=").append(encodedKeyword);
			Document document = GeoSearchClient.requestDocument(url.toString(), "findTitlePOI");

			// A null document leaves poiList empty rather than null, so listeners see the same
			// empty list for a missing document and for zero matches.
			if (document != null) {
				NodeList poiNodeList = document.getElementsByTagName("poi");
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
					poi.upperBizName = XmlUtils.getContentFromNode(poiNode, "upperBizName");
					poi.middleBizName = XmlUtils.getContentFromNode(poiNode, "middleBizName");
					poi.lowerBizName = XmlUtils.getContentFromNode(poiNode, "lowerBizName");
					poi.rpFlag = XmlUtils.getContentFromNode(poiNode, "rpFlag");
					poi.parkFlag = XmlUtils.getContentFromNode(poiNode, "parkFlag");
					poi.detailInfoFlag = XmlUtils.getContentFromNode(poiNode, "detailInfoFlag");
					poi.desc = XmlUtils.getContentFromNode(poiNode, "desc");
					poi.distance = XmlUtils.getContentFromNode(poiNode, "distance");
					poi.radius = XmlUtils.getContentFromNode(poiNode, "radius");
					poiList.add(poi);
				}
			}
			callback.onFindTitlePOI(poiList);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception e) {
		}
	}
}
