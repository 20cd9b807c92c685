/*
 * Holds one search result as plain public fields with no logic. Numeric values such as
 * coordinates, distance and radius therefore stay strings, and whoever reads them must parse them
 * and allow for null.
 */
package com.a.route;

/**
 * One point of interest from a search reply: its id, name and phone, the coordinates of its
 * front and of its entrance, the parts of its lot-number and road-name address, its business
 * categories, flags (parking, merchant...), distance and the detail texts. Every value is the
 * reply's text, null when the reply has no such element.
 */
public class PoiInfo {
	public String id;
	public String name;
	public String telNo;
	public String frontLat;
	public String frontLon;
	public String noorLat;
	public String noorLon;
	public String upperAddrName;
	public String middleAddrName;
	public String lowerAddrName;
	public String detailAddrName;
	public String firstNo;
	public String secondNo;
	public String roadName;
	public String buildingNo1;
	public String buildingNo2;
	public String rpFlag;
	public String parkFlag;
	public String merchanFlag;
	public String radius;
	public String address;
	public String bizCatName;
	public String upperBizName;
	public String middleBizName;
	public String lowerBizName;
	public String desc;
	public String detailInfoFlag;
	public String distance;
	public String homepageURL;
	public String additionalInfo;
	public String routeInfo;
	public String zipCode;
}
