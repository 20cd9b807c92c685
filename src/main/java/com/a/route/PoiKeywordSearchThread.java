/*
 * Searches POIs by keyword on a background thread, taking the same path as the counted search: it
 * builds the request URL, fetches XML through GeoSearchClient.requestDocument, maps every poi
 * element to a PoiInfo and passes the list to the FindAddressPoiListener. No count parameter is
 * appended, so the number of results is whatever the service returns by default for this query.
 * The listener runs on this worker thread, and exceptions decide whether it runs at all.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class PoiKeywordSearchThread extends Thread {
    PoiKeywordSearchThread(GeoSearchClient client, String keyword, FindAddressPoiListener listener) {
        this.client = client;
        this.keyword = keyword;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            ArrayList<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
            PoiInfo oPoiInfo = null;

            // Form encoding in UTF-8 turns spaces into plus signs and escapes non-ASCII text; a
            // null keyword throws here and is rethrown by the runtime catch.
            String getKeyword = URLEncoder.encode(keyword, "UTF-8");
            StringBuilder url = new StringBuilder();
            url.append(GeoSearchClient.apiBaseUrl);
            url.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
            url.append("&searchKeyword=").append(getKeyword);

            // requestDocument returning null is the only case that produces a null list for the
            // listener.
            Document findAddressPOIResponse = GeoSearchClient.requestDocument(url.toString(), "findAddressPOI");
            if (findAddressPOIResponse != null) {
                // Every poi element in the document is read, so an empty result gives an empty
                // list.
                NodeList nlPoi = findAddressPOIResponse.getElementsByTagName("poi");
                for (int i = 0; i < nlPoi.getLength(); i++) {
                    oPoiInfo = new PoiInfo();
                    // Items from getElementsByTagName are always elements, so the cast cannot
                    // fail.
                    Element ePoi = (Element) nlPoi.item(i);
                    oPoiInfo.id = XmlUtils.getContentFromNode(ePoi, "id");
                    oPoiInfo.name = XmlUtils.getContentFromNode(ePoi, "name");
                    oPoiInfo.telNo = XmlUtils.getContentFromNode(ePoi, "telNo");
                    oPoiInfo.frontLat = XmlUtils.getContentFromNode(ePoi, "frontLat");
                    oPoiInfo.frontLon = XmlUtils.getContentFromNode(ePoi, "frontLon");
                    oPoiInfo.noorLat = XmlUtils.getContentFromNode(ePoi, "noorLat");
                    oPoiInfo.noorLon = XmlUtils.getContentFromNode(ePoi, "noorLon");
                    oPoiInfo.upperAddrName = XmlUtils.getContentFromNode(ePoi, "upperAddrName");
                    oPoiInfo.middleAddrName = XmlUtils.getContentFromNode(ePoi, "middleAddrName");
                    oPoiInfo.lowerAddrName = XmlUtils.getContentFromNode(ePoi, "lowerAddrName");
                    oPoiInfo.detailAddrName = XmlUtils.getContentFromNode(ePoi, "detailAddrName");
                    oPoiInfo.firstNo = XmlUtils.getContentFromNode(ePoi, "firstNo");
                    oPoiInfo.secondNo = XmlUtils.getContentFromNode(ePoi, "secondNo");
                    oPoiInfo.upperBizName = XmlUtils.getContentFromNode(ePoi, "upperBizName");
                    oPoiInfo.middleBizName = XmlUtils.getContentFromNode(ePoi, "middleBizName");
                    oPoiInfo.lowerBizName = XmlUtils.getContentFromNode(ePoi, "lowerBizName");
                    oPoiInfo.rpFlag = XmlUtils.getContentFromNode(ePoi, "rpFlag");
                    oPoiInfo.parkFlag = XmlUtils.getContentFromNode(ePoi, "parkFlag");
                    oPoiInfo.detailInfoFlag = XmlUtils.getContentFromNode(ePoi, "detailInfoFlag");
                    oPoiInfo.desc = XmlUtils.getContentFromNode(ePoi, "desc");
                    oPoiInfo.distance = XmlUtils.getContentFromNode(ePoi, "distance");
                    oPoiInfo.radius = XmlUtils.getContentFromNode(ePoi, "radius");
                    poiInfoList.add(oPoiInfo);
                }
            } else {
                poiInfoList = null;
            }

            // This call happens on the worker thread, once per run, after the whole list is built.
            listener.onFindAddressPOI(poiInfoList);

        } catch (RuntimeException e) {
            // Runtime exceptions propagate and end the thread; checked ones reach the empty catch,
            // so the listener then gets no callback at all.
            throw e;
        } catch (Exception e) {
        }
    }

    final GeoSearchClient client;
    final String keyword;
    final FindAddressPoiListener listener;
}
