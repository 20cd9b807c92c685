/*
 * Searches POIs by name keyword with a clamped result count on a background thread and hands
 * PoiInfo objects to a FindTitlePoiListener. Each poi element fills address fields plus business
 * names, a detail flag, a description and a distance. The listener gets null only when
 * GeoSearchClient.requestDocument returns null. A document without poi elements yields an empty
 * list instead.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class TitlePoiSearchWithCount extends Thread {
	final GeoSearchClient service;
	final String keyword;
	final int count;
	final FindTitlePoiListener callback;

	TitlePoiSearchWithCount(GeoSearchClient service, String keyword, int count, FindTitlePoiListener callback) {
		this.service = service;
		this.keyword = keyword;
		this.count = count;
		this.callback = callback;
	}

	public final void run() {
		try {
			ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();
			String encodedKeyword = URLEncoder.encode(this.keyword, "UTF-8");

			StringBuilder url = new StringBuilder();
			url.append(GeoSearchClient.apiBaseUrl);
			url.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
			url.append("&searchKeyword=").append(encodedKeyword);
			// A count of zero or less defaults to 20 and anything over 200 is capped: 0 sends 20,
			// 250 sends 200, and 30 sends 30.
			if (this.count <= 0) {
				url.append("&count=20");
			} else if (this.count > 200) {
				url.append("&count=200");
			} else {
				url.append("&count=").append(this.count);
			}
			Document document = GeoSearchClient.requestDocument(url.toString(), "findTitlePOI");

			// With no poi elements the loop never runs and poiList stays empty rather than
			// becoming null.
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
			} else {
				// Null here, against an empty list for zero matches, lets listeners tell a missing
				// document from a document with no results.
				poiList = null;
			}
			callback.onFindTitlePOI(poiList);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception e) {
		}
	}
}
