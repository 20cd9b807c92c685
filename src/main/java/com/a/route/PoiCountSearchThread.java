/*
 * Runs a POI keyword search on its own thread. It builds a request from GeoSearchClient.apiBaseUrl
 * with the URL-encoded keyword and a bounded result count, then fetches the XML through
 * GeoSearchClient.requestDocument. It copies each poi element's child values into a PoiInfo and
 * hands the list to the FindAddressPoiListener. The listener is called once, on this worker
 * thread, unless an exception ends run first. The constructor only stores its arguments; the
 * search begins when the thread is started.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class PoiCountSearchThread extends Thread
{
  PoiCountSearchThread(GeoSearchClient client, String keyword, int count, FindAddressPoiListener listener)
  {
    this.client = client;
    this.keyword = keyword;
    this.count = count;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    try
    {
      PoiInfo poiInfo = null;
      ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();
      // UTF-8 form encoding keeps spaces and non-ASCII keywords valid inside the query; a null
      // keyword throws here, and that exception is rethrown below.
      String encodedKeyword = URLEncoder.encode(this.keyword, "UTF-8");
      StringBuilder url = new StringBuilder();
      url.append(GeoSearchClient.apiBaseUrl).append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
      // The count clamp that follows sends, for example, 20 for a count of 0, 200 for 500 and 50
      // for 50.
      url.append("&searchKeyword=").append(encodedKeyword);
      // result count: 20 when not positive, at most 200
      if (this.count <= 0)
        url.append("&count=20");
      else if (this.count > 200)
        url.append("&count=200");
      else
        url.append("&count=").append(this.count);
      Document document = GeoSearchClient.requestDocument(url.toString(), "findAddressPOI");
      // A null document ends with a null list rather than an empty one, so the listener can tell a
      // failed request from a search with no matches.
      if (document != null)
      {
        // A document with no poi elements gives an empty list, not null.
        NodeList poiNodes = document.getElementsByTagName("poi");
        for (int i = 0; i < poiNodes.getLength(); i++)
        {
          poiInfo = new PoiInfo();
          // getElementsByTagName returns only elements, so this cast holds for every item.
          Element poiElement = (Element)poiNodes.item(i);
          poiInfo.id = XmlUtils.getContentFromNode(poiElement, "id");
          poiInfo.name = XmlUtils.getContentFromNode(poiElement, "name");
          poiInfo.telNo = XmlUtils.getContentFromNode(poiElement, "telNo");
          poiInfo.frontLat = XmlUtils.getContentFromNode(poiElement, "frontLat");
          poiInfo.frontLon = XmlUtils.getContentFromNode(poiElement, "frontLon");
          poiInfo.noorLat = XmlUtils.getContentFromNode(poiElement, "noorLat");
          poiInfo.noorLon = XmlUtils.getContentFromNode(poiElement, "noorLon");
          poiInfo.upperAddrName = XmlUtils.getContentFromNode(poiElement, "upperAddrName");
          poiInfo.middleAddrName = XmlUtils.getContentFromNode(poiElement, "middleAddrName");
          poiInfo.lowerAddrName = XmlUtils.getContentFromNode(poiElement, "lowerAddrName");
          poiInfo.detailAddrName = XmlUtils.getContentFromNode(poiElement, "detailAddrName");
          poiInfo.firstNo = XmlUtils.getContentFromNode(poiElement, "firstNo");
          poiInfo.secondNo = XmlUtils.getContentFromNode(poiElement, "secondNo");
          poiInfo.upperBizName = XmlUtils.getContentFromNode(poiElement, "upperBizName");
          poiInfo.middleBizName = XmlUtils.getContentFromNode(poiElement, "middleBizName");
          poiInfo.lowerBizName = XmlUtils.getContentFromNode(poiElement, "lowerBizName");
          poiInfo.rpFlag = XmlUtils.getContentFromNode(poiElement, "rpFlag");
          poiInfo.parkFlag = XmlUtils.getContentFromNode(poiElement, "parkFlag");
          poiInfo.detailInfoFlag = XmlUtils.getContentFromNode(poiElement, "detailInfoFlag");
          poiInfo.desc = XmlUtils.getContentFromNode(poiElement, "desc");
          poiInfo.distance = XmlUtils.getContentFromNode(poiElement, "distance");
          poiInfo.radius = XmlUtils.getContentFromNode(poiElement, "radius");
          poiList.add(poiInfo);
        }
      }
      else
      {
        poiList = null;
      }
      // Called on this worker thread, not on the thread that started the search.
      this.listener.onFindAddressPOI(poiList);
    }
    catch (RuntimeException e)
    {
      // Runtime failures still propagate and end the thread, but checked exceptions are dropped by
      // the empty catch below, and then the listener is never called.
      throw e;
    }
    catch (Exception e)
    {
    }
  }

  final GeoSearchClient client;
  final int count;
  final String keyword;
  final FindAddressPoiListener listener;
}
