/*
 * Background thread that requests a car route through several via points and builds a RoutePath
 * from the via points reported back plus the route line. Unlike the typed route tasks, every
 * parameter, bizAppId, searchOption and passList included, goes into a GET URL sent through
 * requestDocument rather than a POST body. Each Placemark is scanned for a pointType matching B.*
 * to add a pass point and, separately, for a lineIndex to add its line coordinates. The listener
 * is called once with the finished path; checked exceptions skip the call and runtime exceptions
 * leave run.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class MultiViaPointRouteTask extends Thread {
    final GeoSearchClient owner;
    final GeoPoint start;
    final GeoPoint end;
    final int searchOption;
    final ArrayList passList;
    final FindPathDataListener callback;

    MultiViaPointRouteTask(GeoSearchClient owner, GeoPoint start, GeoPoint end, int searchOption, 
            ArrayList passList, FindPathDataListener callback) {
        this.owner = owner;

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
            apiUrl.append("multiViaPointRoute?version=").append(1).append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
            apiUrl.append("&bizAppId=").append(1);   // 비즈니스 앱 아이디
            apiUrl.append("&startY=").append(start.getLatitude());
            apiUrl.append("&startX=").append(start.getLongitude());
            apiUrl.append("&endY=").append(end.getLatitude());
            apiUrl.append("&endX=").append(end.getLongitude());
            apiUrl.append("&startName=").append(URLEncoder.encode("출발지", "UTF-8"));
            apiUrl.append("&endName=").append(URLEncoder.encode("도착지", "UTF-8"));
            apiUrl.append("&searchOption=").append(this.searchOption);
            // passList entries must be GeoPoints. They are joined longitude first with _ between
            // entries, so three points give a,b_c,d_e,f, and the whole string is URL-encoded once.
            // A null or empty list sends no passList.
            if (this.passList != null && this.passList.size() > 0) {
                String listFlag = "";
                for (int i = 0; i < this.passList.size(); i++) {
                    String point = ((GeoPoint) this.passList.get(i)).getLongitude() + "," + ((GeoPoint) this.passList.get(i)).getLatitude();
                    
                    if (i != this.passList.size() - 1) {
                        point = point + "_";
                    }
                    
                    listFlag = listFlag + point;
                }
                apiUrl.append("&passList=").append(URLEncoder.encode(listFlag, "UTF-8"));
            }
            
            Document document = GeoSearchClient.requestDocument(apiUrl.toString(), "findMultiPointPathData");
            if (document != null) {
                NodeList nodeList = document.getElementsByTagName("Placemark");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element element = (Element) nodeList.item(i);
                    String pointType = XmlUtils.getContentFromNode(element, "tmap:pointType");
                    // Only pointType values starting with B give pass points here. The single
                    // coordinate pair is split on the comma, and its second field is passed as the
                    // first constructor argument, mirroring the longitude-first order written into
                    // passList.
                    if(pointType != null && pointType.matches("B.*")) {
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
                    
                    String lineIndex = XmlUtils.getContentFromNode(element, "tmap:lineIndex");
                    if(lineIndex != null) {
                        String coordinates = XmlUtils.getContentFromNode(element, "coordinates");
                        if (coordinates != null) {
                            // Line coordinates are space-separated pairs: "127.0,37.5 127.1,37.6"
                            // adds two points in order, and a token with no comma throws inside
                            // the loop, so only that point is skipped.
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

            // The path may be empty if no document came back or no Placemark matched.
            this.callback.onFindPathData(path);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
