package com.a.route;

import com.a.route.util.XmlUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Creates a client to connect with Open Api.
 * 
 */
public final class GeoSearchClient {

	/**
	 * Shared by every client and checked on each request. Null means no response codes are
	 * reported.
	 */
	public static ResponseCodeListener responseCodeListener;

	static String baseUrl = null;

	static String apiBaseUrl = null;

	/**
	 * Insertion order lets addRecentCache treat the first key as the oldest. The field is static,
	 * so one cache serves all clients.
	 */
	static Map<String, AutoCompleteResult> recentCache = new LinkedHashMap<String, AutoCompleteResult>();

	/**
	 * These four bounds form the box tested by isInServiceArea. The edges themselves count as
	 * outside.
	 */
	private double minLongitude = 124;

	private double maxLongitude = 133;

	private double minLatitude = 32;

	private double maxLatitude = 39;

	/*
	 * Stores a result in the recent cache, dropping the oldest entry once
	 * more than nine are held.
	 */
	static void addRecentCache(String key, AutoCompleteResult result) {
		// The map keeps insertion order, so its first key is the oldest entry. The size check runs
		// before put, which lets the map hold ten entries: at ten, a new key evicts one and the
		// count returns to ten. Putting a key that is already present still evicts the oldest
		// entry and does not move that key to the end.
		if (recentCache.size() > 9) {
			Iterator<String> iterator = recentCache.keySet().iterator();
			recentCache.remove(iterator.next());
		}
		recentCache.put(key, result);
	}

	/**
	 * Set the base url to connect Open Api.
	 * <p>
	 * This base url means a domain name of server to connect Open Api.
	 * 
	 * @param url
	 *            The string of base url ,the url must include protocol,domain.
	 * 
	 */
	public static void setBaseUrl(final String url) {

		// Every request URL begins with apiBaseUrl, so this must run before any request; until
		// then the URL text starts with "null". The url should have no trailing slash, because the
		// appended segment starts with one. Both fields are static and shared by all clients.
		GeoSearchClient.baseUrl = url;
		GeoSearchClient.apiBaseUrl = GeoSearchClient.baseUrl + "/tmap/";

	}

	/*
	 * Starts the request for the given url code on a background thread.
	 */
	protected static void fetchAsync(final String urlCode,
			final CheckKeyListener provider) {
		new ApiKeyVerifier(urlCode, provider).start();
	}

	/**
	 * This method allows a road name addresses to be reverse-geocoded.
	 * 
	 * Through this method the highest priority of the nearest buildings,
	 * roads,an employee name corresponding point coordinates are converted to
	 * names and addresses.
	 * 
	 * @param gp
	 *            The geopoint of an object necessary for performing the
	 *            conversion address in values.
	 * @param bldType
	 *            The type of address(Only road name address,only parcel
	 *            address,road name address + parcel address) converted
	 *            geographic coordinates to the address.
	 * @param oldAddr
	 *            {@link ReverseLabelListener} Listener called after
	 *            preparations for using the result.
	 */
	public static void findReverseLabel(final GeoPoint gp, final int bldType,
			final ReverseLabelListener oldAddr) {
		new ReverseLabelTask(gp, bldType, oldAddr).start();
	}

	/**
	 * This API converts latitude and longitude to address.
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public final String convertGpsToAddress(final double latitude,
			final double longitude) throws UnsupportedEncodingException {

		String text = null;
		// Outside the service area this returns null without making a request.
		if (isInServiceArea(latitude, longitude)) {

			final String lat = java.net.URLEncoder.encode(Double
					.toString(latitude), "UTF-8");
			final String lon = java.net.URLEncoder.encode(Double
					.toString(longitude), "UTF-8");
			final StringBuilder sb = new StringBuilder();

			sb.append(apiBaseUrl);
			sb
					.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&addressType=A02&format=xml");
			sb.append("&lat=").append(lat);
			sb.append("&lon=").append(lon);

			Document doc = requestDocument(sb.toString(),
					"convertGpsToAddress");

			if (doc != null) {
				NodeList nodes = doc.getElementsByTagName("addressInfo");

				// When there are several addressInfo elements, the last one's fullAddress wins.
				// When there are none, the result stays null.
				for (int i = 0; i < nodes.getLength(); i++) {

					Element element = (Element) nodes.item(i);
					text = XmlUtils
							.getContentFromNode(element, "fullAddress");
				}

			}

		}
		return text;
	}

	/**
	 * 
	 * This API converts latitude and longitude to address.
	 * 
	 */
	public final void convertGpsToAddress(final double latitude,
			final double longitude, final GpsToAddressListener listener) {
		// Returns as soon as the task is started; no result comes back from this call.
		new GpsToAddressTask(this, latitude, longitude, listener).start();
	}

	/**
	 * Both bounds are exclusive. Latitude must lie strictly between 32 and 39 and longitude
	 * strictly between 124 and 133. For example, 37.5, 127.0 passes, while a latitude of exactly
	 * 32.0 fails. A point outside the box is reported as having no address, and no request is
	 * sent.
	 */
	boolean isInServiceArea(final double latitude, final double longitude) {

		if (latitude <= minLatitude || latitude >= maxLatitude) {
			return false;
		}

		if (longitude <= minLongitude || longitude >= maxLongitude) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * This API converts latitude and longitude to address. reverse geocoding
	 * by matching the address when the code is expressed in text it is
	 * replaced by the reverse geo-coding process of converting the geographic
	 * coordinates of the business name.
	 * 
	 * @param latitude
	 *            The latitude of a object which will be used to geocode.
	 * @param longitude
	 *            The longitude of a object which will be used to geocode.
	 * @param addressType
	 *            The type of address(Only road name address,only parcel
	 *            address,road name address + parcel address) which will be
	 *            converted geographic coordinates to address.
	 * @return {@link ReverseGeocodeResult} containing detail address datas.
	 * 
	 * @throws UnsupportedEncodingException
	 * 
	 */
	public final ReverseGeocodeResult reverseGeocoding(final double latitude,
			final double longitude, final String addressType)
			throws UnsupportedEncodingException {
		ReverseGeocodeResult roadInfo = null;

		if (isInServiceArea(latitude, longitude)) {
			// The result object is created before the request. A response without any addressInfo
			// therefore returns an object with every field unset, while a failed request returns
			// null. A null addressType makes URLEncoder.encode throw NullPointerException.
			roadInfo = new ReverseGeocodeResult();

			final String lat = java.net.URLEncoder.encode(Double
					.toString(latitude), "UTF-8");
			final String lon = java.net.URLEncoder.encode(Double
					.toString(longitude), "UTF-8");

			final String addType = java.net.URLEncoder.encode(addressType,
					"UTF-8");

			final StringBuilder sb = new StringBuilder();
			sb.append(apiBaseUrl);
			sb
					.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&format=xml");
			sb.append("&lat=").append(lat);
			sb.append("&lon=").append(lon);
			sb.append("&addressType=").append(addType);

			final Document doc = requestDocument(sb.toString(),
					"reverseGeocoding");

			if (doc != null) {
				NodeList nodes = doc.getElementsByTagName("addressInfo");

				// Several addressInfo elements overwrite each other field by field, so the last
				// one's values are kept.
				for (int i = 0; i < nodes.getLength(); i++) {

					Element element = (Element) nodes.item(i);
					roadInfo.strFullAddress = XmlUtils.getContentFromNode(
							element, "fullAddress");
					roadInfo.strAddressType = XmlUtils.getContentFromNode(
							element, "addressType");
					roadInfo.strCity_do = XmlUtils.getContentFromNode(element,
							"city_do");
					roadInfo.strGu_gun = XmlUtils.getContentFromNode(element,
							"gu_gun");
					roadInfo.strLegalDong = XmlUtils.getContentFromNode(
							element, "legalDong");
					roadInfo.strLegalDongCode = XmlUtils.getContentFromNode(
							element, "legalDongCode");
					roadInfo.strRi = XmlUtils.getContentFromNode(element, "ri");
					roadInfo.strRoadName = XmlUtils.getContentFromNode(element,
							"roadName");
					roadInfo.strBuildingIndex = XmlUtils.getContentFromNode(
							element, "buildingIndex");
					roadInfo.strBuildingName = XmlUtils.getContentFromNode(
							element, "buildingName");
					roadInfo.strMappingDistance = XmlUtils.getContentFromNode(
							element, "mappingDistance");
					roadInfo.strRoadCode = XmlUtils.getContentFromNode(element,
							"roadCode");
					roadInfo.strBunji = XmlUtils.getContentFromNode(element,
							"bunji");

				}

			} else {
				roadInfo = null;
			}

		}

		return roadInfo;

	}

	/**
	 * 
	 * This API converts latitude and longitude to address. reverse geocoding
	 * by matching the address when the code is expressed in text it is
	 * replaced by the reverse geo-coding process of converting the geographic
	 * coordinates of the business name.
	 * 
	 * @param latitude
	 *            The latitude of a object which will be used to geocode.
	 * @param longitude
	 *            The longitude of a object which will be used to geocode.
	 * @param addressType
	 *            The type of address(Only road name address,only parcel
	 *            address,road name address + parcel address) which will be
	 *            converted geographic coordinates to address.
	 * 
	 */
	public final void reverseGeocoding(final double latitude,
			final double longitude, final String addressType,
			final ReverseGeocodingListener listener) {
		// The task takes the listener before addressType, the reverse of this method's parameter
		// order.
		new ReverseGeocodingTask(this, latitude, longitude, listener,
				addressType).start();
	}

	/**
	 * 
	 * This API get all of poi information matching the keyword.
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public final ArrayList<PoiInfo> findAllPOI(final String searchKeyword)
			throws UnsupportedEncodingException {

		// The result stays null both when the request fails and when the response has no poi
		// element. Callers of this overload must test for null rather than for an empty list.
		ArrayList<PoiInfo> arrPoi = null;
		PoiInfo poi = null;

		final String strKeyword = java.net.URLEncoder.encode(searchKeyword,
				"UTF-8");
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);
		sb
				.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		sb.append("&searchKeyword=").append(strKeyword);

		Document doc = requestDocument(sb.toString(), "findAllPOI");
		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("poi");
			if (nodes.getLength() > 0) {

				arrPoi = new ArrayList<PoiInfo>();

				for (int i = 0; i < nodes.getLength(); i++) {
					poi = new PoiInfo();
					Element element = (Element) nodes.item(i);
					poi.id = XmlUtils.getContentFromNode(element, "id");
					poi.name = XmlUtils.getContentFromNode(element, "name");
					poi.telNo = XmlUtils.getContentFromNode(element, "telNo");
					poi.frontLat = XmlUtils
							.getContentFromNode(element, "frontLat");
					poi.frontLon = XmlUtils
							.getContentFromNode(element, "frontLon");
					poi.noorLat = XmlUtils
							.getContentFromNode(element, "noorLat");
					poi.noorLon = XmlUtils
							.getContentFromNode(element, "noorLon");
					poi.upperAddrName = XmlUtils.getContentFromNode(element,
							"upperAddrName");
					poi.middleAddrName = XmlUtils.getContentFromNode(element,
							"middleAddrName");
					poi.lowerAddrName = XmlUtils.getContentFromNode(element,
							"lowerAddrName");
					poi.detailAddrName = XmlUtils.getContentFromNode(element,
							"detailAddrName");
					poi.firstNo = XmlUtils.getContentFromNode(element,
							"firstNo");
					poi.secondNo = XmlUtils.getContentFromNode(element,
							"secondNo");
					poi.upperBizName = XmlUtils.getContentFromNode(element,
							"upperBizName");
					poi.middleBizName = XmlUtils.getContentFromNode(element,
							"middleBizName");
					poi.lowerBizName = XmlUtils.getContentFromNode(element,
							"lowerBizName");
					poi.rpFlag = XmlUtils.getContentFromNode(element, "rpFlag");
					poi.parkFlag = XmlUtils
							.getContentFromNode(element, "parkFlag");
					poi.detailInfoFlag = XmlUtils.getContentFromNode(element,
							"detailInfoFlag");
					poi.desc = XmlUtils.getContentFromNode(element, "desc");
					poi.distance = XmlUtils
							.getContentFromNode(element, "distance");
					poi.radius = XmlUtils.getContentFromNode(element, "radius");

					arrPoi.add(poi);
				}

			}
		}

		return arrPoi;
	}

	/**
	 * 
	 * This API get all of poi information matching the keyword.
	 * 
	 * @throws UnsupportedEncodingException
	 * 
	 * 
	 */
	public final ArrayList<PoiInfo> findAllPOI(final String searchKeyword,
			int page) throws UnsupportedEncodingException {

		// This overload never returns null. A failed request and a response without poi elements
		// both give an empty list.
		ArrayList<PoiInfo> arrPoi = new ArrayList<PoiInfo>();
		PoiInfo poi = null;

		final String strKeyword = java.net.URLEncoder.encode(searchKeyword,
				"UTF-8");
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);
		sb
				.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		sb.append("&searchKeyword=").append(strKeyword);

		// page is sent as count and clamped to at most 200, with a non-positive value becoming 20.
		// So 0 gives 20, 250 gives 200, and 50 stays 50.
		if (page <= 0) {
			page = 20;
		} else if (page > 200) {
			page = 200;
		}

		sb.append("&count=").append(page);

		Document doc = requestDocument(sb.toString(), "findAllPOI");
		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("poi");

			for (int i = 0; i < nodes.getLength(); i++) {
				poi = new PoiInfo();
				Element element = (Element) nodes.item(i);
				poi.id = XmlUtils.getContentFromNode(element, "id");
				poi.name = XmlUtils.getContentFromNode(element, "name");
				poi.telNo = XmlUtils.getContentFromNode(element, "telNo");
				poi.frontLat = XmlUtils.getContentFromNode(element, "frontLat");
				poi.frontLon = XmlUtils.getContentFromNode(element, "frontLon");
				poi.noorLat = XmlUtils.getContentFromNode(element, "noorLat");
				poi.noorLon = XmlUtils.getContentFromNode(element, "noorLon");
				poi.upperAddrName = XmlUtils.getContentFromNode(element,
						"upperAddrName");
				poi.middleAddrName = XmlUtils.getContentFromNode(element,
						"middleAddrName");
				poi.lowerAddrName = XmlUtils.getContentFromNode(element,
						"lowerAddrName");
				poi.detailAddrName = XmlUtils.getContentFromNode(element,
						"detailAddrName");
				poi.firstNo = XmlUtils.getContentFromNode(element, "firstNo");
				poi.secondNo = XmlUtils.getContentFromNode(element, "secondNo");
				poi.upperBizName = XmlUtils.getContentFromNode(element,
						"upperBizName");
				poi.middleBizName = XmlUtils.getContentFromNode(element,
						"middleBizName");
				poi.lowerBizName = XmlUtils.getContentFromNode(element,
						"lowerBizName");
				poi.rpFlag = XmlUtils.getContentFromNode(element, "rpFlag");
				poi.parkFlag = XmlUtils.getContentFromNode(element, "parkFlag");
				poi.detailInfoFlag = XmlUtils.getContentFromNode(element,
						"detailInfoFlag");
				poi.desc = XmlUtils.getContentFromNode(element, "desc");
				poi.distance = XmlUtils.getContentFromNode(element, "distance");
				poi.radius = XmlUtils.getContentFromNode(element, "radius");

				arrPoi.add(poi);
			}

		}

		return arrPoi;
	}

	/**
	 * 
	 * This API get all of poi information matching the keyword.
	 * 
	 */
	public final void findAllPOI(final String searchKeyword,
			final FindAllPoiListener listener) {
		new FindAllPoiTask(this, searchKeyword, listener).start();
	}

	/**
	 * 
	 * This API get all of poi information matching the keyword.
	 * 
	 * @param searchKeyword
	 *            The name of the keyword to search. for example, "역삼" means find
	 *            the poi which is related to '역삼'.
	 * @param page
	 *            The number for paging when the search result by the keyword
	 *            exceeds 20 items per a page.
	 * 
	 */
	public final void findAllPOI(final String searchKeyword, final int page,
			final FindAllPoiListener listener) {
		new FindAllPoiWithCountTask(this, searchKeyword, page, listener).start();
	}

	/**
	 * 
	 * This API get POI information Get POI information and address information
	 * that exists in the area designated by the user.
	 * 
	 * @param searchKeyword
	 *            The name of the keyword to search. for example, "역삼" means find
	 *            the poi which is related to '역삼'.
	 * 
	 */
	public final ArrayList<PoiInfo> findAddressPOI(String searchKeyword)
			throws UnsupportedEncodingException {

		// Returns null when the request fails and when the response holds no poi element, so the
		// caller never receives an empty list.
		ArrayList<PoiInfo> arrPoi = new ArrayList<PoiInfo>();
		PoiInfo poi = null;

		String strKeyword = java.net.URLEncoder.encode(searchKeyword, "UTF-8");
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);
		sb
				.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		sb.append("&searchKeyword=").append(strKeyword);

		Document doc = requestDocument(sb.toString(), "findAddressPOI");

		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("poi");

			if (nodes.getLength() > 0) {

				for (int i = 0; i < nodes.getLength(); i++) {
					poi = new PoiInfo();
					Element element = (Element) nodes.item(i);
					poi.id = XmlUtils.getContentFromNode(element, "id");
					poi.name = XmlUtils.getContentFromNode(element, "name");
					poi.telNo = XmlUtils.getContentFromNode(element, "telNo");
					poi.frontLat = XmlUtils
							.getContentFromNode(element, "frontLat");
					poi.frontLon = XmlUtils
							.getContentFromNode(element, "frontLon");
					poi.noorLat = XmlUtils
							.getContentFromNode(element, "noorLat");
					poi.noorLon = XmlUtils
							.getContentFromNode(element, "noorLon");
					poi.upperAddrName = XmlUtils.getContentFromNode(element,
							"upperAddrName");
					poi.middleAddrName = XmlUtils.getContentFromNode(element,
							"middleAddrName");
					poi.lowerAddrName = XmlUtils.getContentFromNode(element,
							"lowerAddrName");
					poi.detailAddrName = XmlUtils.getContentFromNode(element,
							"detailAddrName");
					poi.firstNo = XmlUtils.getContentFromNode(element,
							"firstNo");
					poi.secondNo = XmlUtils.getContentFromNode(element,
							"secondNo");
					poi.upperBizName = XmlUtils.getContentFromNode(element,
							"upperBizName");
					poi.middleBizName = XmlUtils.getContentFromNode(element,
							"middleBizName");
					poi.lowerBizName = XmlUtils.getContentFromNode(element,
							"lowerBizName");
					poi.rpFlag = XmlUtils.getContentFromNode(element, "rpFlag");
					poi.parkFlag = XmlUtils
							.getContentFromNode(element, "parkFlag");
					poi.detailInfoFlag = XmlUtils.getContentFromNode(element,
							"detailInfoFlag");
					poi.desc = XmlUtils.getContentFromNode(element, "desc");
					poi.distance = XmlUtils
							.getContentFromNode(element, "distance");
					poi.radius = XmlUtils.getContentFromNode(element, "radius");

					arrPoi.add(poi);
				}
			} else {

				// no data
				return null;
			}

		} else {
			return null;
		}

		return arrPoi;
	}

	/**
	 * This API get POI information Get POI information and address information
	 * that exists in the area designated by the user.
	 * 
	 * @param searchKeyword
	 *            The keyword string for searching.
	 * @param page
	 *            The number for paging when the search result by the keyword
	 *            exceeds 20 items per a page.
	 * 
	 */
	public final ArrayList<PoiInfo> findAddressPOI(final String searchKeyword,
			int page) throws UnsupportedEncodingException {

		// Has the same null rules as the single-argument overload. page is clamped as count the
		// same way: 0 gives 20 and 250 gives 200.
		ArrayList<PoiInfo> arrPoi = new ArrayList<PoiInfo>();
		PoiInfo poi = null;

		final String strKeyword = java.net.URLEncoder.encode(searchKeyword,
				"UTF-8");
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);
		sb
				.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		sb.append("&searchKeyword=").append(strKeyword);

		if (page <= 0) {
			page = 20;
		} else if (page > 200) {
			page = 200;
		}

		sb.append("&count=").append(page);

		Document doc = requestDocument(sb.toString(), "findAddressPOI");
		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("poi");

			if (nodes.getLength() > 0) {

				for (int i = 0; i < nodes.getLength(); i++) {
					poi = new PoiInfo();
					Element element = (Element) nodes.item(i);
					poi.id = XmlUtils.getContentFromNode(element, "id");
					poi.name = XmlUtils.getContentFromNode(element, "name");
					poi.telNo = XmlUtils.getContentFromNode(element, "telNo");
					poi.frontLat = XmlUtils
							.getContentFromNode(element, "frontLat");
					poi.frontLon = XmlUtils
							.getContentFromNode(element, "frontLon");
					poi.noorLat = XmlUtils
							.getContentFromNode(element, "noorLat");
					poi.noorLon = XmlUtils
							.getContentFromNode(element, "noorLon");
					poi.upperAddrName = XmlUtils.getContentFromNode(element,
							"upperAddrName");
					poi.middleAddrName = XmlUtils.getContentFromNode(element,
							"middleAddrName");
					poi.lowerAddrName = XmlUtils.getContentFromNode(element,
							"lowerAddrName");
					poi.detailAddrName = XmlUtils.getContentFromNode(element,
							"detailAddrName");
					poi.firstNo = XmlUtils.getContentFromNode(element,
							"firstNo");
					poi.secondNo = XmlUtils.getContentFromNode(element,
							"secondNo");
					poi.upperBizName = XmlUtils.getContentFromNode(element,
							"upperBizName");
					poi.middleBizName = XmlUtils.getContentFromNode(element,
							"middleBizName");
					poi.lowerBizName = XmlUtils.getContentFromNode(element,
							"lowerBizName");
					poi.rpFlag = XmlUtils.getContentFromNode(element, "rpFlag");
					poi.parkFlag = XmlUtils
							.getContentFromNode(element, "parkFlag");
					poi.detailInfoFlag = XmlUtils.getContentFromNode(element,
							"detailInfoFlag");
					poi.desc = XmlUtils.getContentFromNode(element, "desc");
					poi.distance = XmlUtils
							.getContentFromNode(element, "distance");
					poi.radius = XmlUtils.getContentFromNode(element, "radius");

					arrPoi.add(poi);
				}
			} else {

				return null;

			}

		} else {
			return null;
		}

		return arrPoi;
	}

	/**
	 * This API get POI information Get POI information and address information
	 * that exists in the area designated by the user.
	 * 
	 * @param searchKeyword
	 *            The keyword string for searching.
	 * 
	 */
	public final void findAddressPOI(String searchKeyword,
			FindAddressPoiListener listener) {
		new PoiKeywordSearchThread(this, searchKeyword, listener).start();
	}

	/**
	 * This API get POI information Get POI information and address information
	 * that exists in the area designated by the user.
	 * 
	 * @param searchKeyword
	 *            The keyword string for searching.
	 * @param page
	 *            The number for paging when the search result by the keyword
	 *            exceeds 20 items per a page.
	 * 
	 */
	public final void findAddressPOI(String searchKeyword, int page,
			FindAddressPoiListener listener) {
		new PoiCountSearchThread(this, searchKeyword, page, listener).start();
	}

	/**
	 * This API get POI information to correspond to the search keywords by a
	 * number of POI database of regional classification.
	 * 
	 */
	public final ArrayList<PoiInfo> findTitlePOI(String searchKeyword)
			throws UnsupportedEncodingException {

		// Returns null when the request fails but an empty list when the response holds no poi
		// elements.
		ArrayList<PoiInfo> arrPoi = new ArrayList<PoiInfo>();
		PoiInfo poi = null;

		String strKeyword = java.net.URLEncoder.encode(searchKeyword, "UTF-8");
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);
		sb
				.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		sb.append("&searchKeyword=").append(strKeyword);

		Document doc = requestDocument(sb.toString(), "findTitlePOI");
		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("poi");

			for (int i = 0; i < nodes.getLength(); i++) {
				poi = new PoiInfo();
				Element element = (Element) nodes.item(i);
				poi.id = XmlUtils.getContentFromNode(element, "id");
				poi.name = XmlUtils.getContentFromNode(element, "name");
				poi.telNo = XmlUtils.getContentFromNode(element, "telNo");
				poi.frontLat = XmlUtils.getContentFromNode(element, "frontLat");
				poi.frontLon = XmlUtils.getContentFromNode(element, "frontLon");
				poi.noorLat = XmlUtils.getContentFromNode(element, "noorLat");
				poi.noorLon = XmlUtils.getContentFromNode(element, "noorLon");
				poi.upperAddrName = XmlUtils.getContentFromNode(element,
						"upperAddrName");
				poi.middleAddrName = XmlUtils.getContentFromNode(element,
						"middleAddrName");
				poi.lowerAddrName = XmlUtils.getContentFromNode(element,
						"lowerAddrName");
				poi.detailAddrName = XmlUtils.getContentFromNode(element,
						"detailAddrName");
				poi.firstNo = XmlUtils.getContentFromNode(element, "firstNo");
				poi.secondNo = XmlUtils.getContentFromNode(element, "secondNo");
				poi.upperBizName = XmlUtils.getContentFromNode(element,
						"upperBizName");
				poi.middleBizName = XmlUtils.getContentFromNode(element,
						"middleBizName");
				poi.lowerBizName = XmlUtils.getContentFromNode(element,
						"lowerBizName");
				poi.rpFlag = XmlUtils.getContentFromNode(element, "rpFlag");
				poi.parkFlag = XmlUtils.getContentFromNode(element, "parkFlag");
				poi.detailInfoFlag = XmlUtils.getContentFromNode(element,
						"detailInfoFlag");
				poi.desc = XmlUtils.getContentFromNode(element, "desc");
				poi.distance = XmlUtils.getContentFromNode(element, "distance");
				poi.radius = XmlUtils.getContentFromNode(element, "radius");

				arrPoi.add(poi);
			}

		} else {

			arrPoi = null;
		}

		return arrPoi;
	}

	/**
	 * This API get POI information to correspond to the search keywords by a
	 * number of POI database of regional classification.
	 * 
	 * @throws UnsupportedEncodingException
	 * 
	 */
	public final ArrayList<PoiInfo> findTitlePOI(String searchKeyword, int page)
			throws UnsupportedEncodingException {

		// Has the same null and empty rules as the single-argument overload. page is sent as count
		// with the same clamping.
		ArrayList<PoiInfo> arrPoi = new ArrayList<PoiInfo>();
		PoiInfo poi = null;

		String strKeyword = java.net.URLEncoder.encode(searchKeyword, "UTF-8");
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);
		sb
				.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		sb.append("&searchKeyword=").append(strKeyword);

		if (page <= 0) {
			page = 20;
		} else if (page > 200) {
			page = 200;
		}

		sb.append("&count=").append(page);

		Document doc = requestDocument(sb.toString(), "findTitlePOI");
		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("poi");

			for (int i = 0; i < nodes.getLength(); i++) {
				poi = new PoiInfo();
				Element element = (Element) nodes.item(i);
				poi.id = XmlUtils.getContentFromNode(element, "id");
				poi.name = XmlUtils.getContentFromNode(element, "name");
				poi.telNo = XmlUtils.getContentFromNode(element, "telNo");
				poi.frontLat = XmlUtils.getContentFromNode(element, "frontLat");
				poi.frontLon = XmlUtils.getContentFromNode(element, "frontLon");
				poi.noorLat = XmlUtils.getContentFromNode(element, "noorLat");
				poi.noorLon = XmlUtils.getContentFromNode(element, "noorLon");
				poi.upperAddrName = XmlUtils.getContentFromNode(element,
						"upperAddrName");
				poi.middleAddrName = XmlUtils.getContentFromNode(element,
						"middleAddrName");
				poi.lowerAddrName = XmlUtils.getContentFromNode(element,
						"lowerAddrName");
				poi.detailAddrName = XmlUtils.getContentFromNode(element,
						"detailAddrName");
				poi.firstNo = XmlUtils.getContentFromNode(element, "firstNo");
				poi.secondNo = XmlUtils.getContentFromNode(element, "secondNo");
				poi.upperBizName = XmlUtils.getContentFromNode(element,
						"upperBizName");
				poi.middleBizName = XmlUtils.getContentFromNode(element,
						"middleBizName");
				poi.lowerBizName = XmlUtils.getContentFromNode(element,
						"lowerBizName");
				poi.rpFlag = XmlUtils.getContentFromNode(element, "rpFlag");
				poi.parkFlag = XmlUtils.getContentFromNode(element, "parkFlag");
				poi.detailInfoFlag = XmlUtils.getContentFromNode(element,
						"detailInfoFlag");
				poi.desc = XmlUtils.getContentFromNode(element, "desc");
				poi.distance = XmlUtils.getContentFromNode(element, "distance");
				poi.radius = XmlUtils.getContentFromNode(element, "radius");

				arrPoi.add(poi);
			}

		} else {

			arrPoi = null;
		}

		return arrPoi;
	}

	/**
	 * This API get POI information to correspond to the search keywords by a
	 * number of POI database of regional classification.
	 * 
	 */
	public final void findTitlePOI(String searchKeyword,
			FindTitlePoiListener listener) {
		new TitlePoiSearch(this, searchKeyword, listener).start();

	}

	/**
	 * This API get POI information to correspond to the search keywords by a
	 * number of POI database of regional classification.
	 * 
	 * @param page
	 *            The number for paging when the search result by the keyword
	 *            exceeds 20 items per a page.
	 */
	public final void findTitlePOI(String searchKeyword, int page,
			FindTitlePoiListener listener) {
		new TitlePoiSearchWithCount(this, searchKeyword, page, listener)
				.start();
	}

	/**
	 * This API get POI information to correspond to the search results from
	 * the search keywords within the circle by the center coordinates and
	 * radius.
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public final ArrayList<PoiInfo> findAroundNamePOI(GeoPoint centerPoint,
			String gungunName) throws UnsupportedEncodingException {

		PoiInfo poi = null;
		// The keyword is sent as the categories parameter, not as searchKeyword, and the center
		// coordinates go in as plain double text. The list is never null and is left empty when
		// the request fails.
		ArrayList<PoiInfo> arrPoi = new ArrayList<PoiInfo>();
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);
		sb
				.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&searchType=name&format=xml");

		String strKeyword = java.net.URLEncoder.encode(gungunName, "UTF-8");

		sb.append("&categories=").append(strKeyword);
		sb.append("&centerLat=").append(centerPoint.getLatitude());
		sb.append("&centerLon=").append(centerPoint.getLongitude());

		Document doc = requestDocument(sb.toString(), "findAroundNamePOI");

		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("poi");

			for (int i = 0; i < nodes.getLength(); i++) {

				poi = new PoiInfo();
				Element element = (Element) nodes.item(i);

				poi.id = XmlUtils.getContentFromNode(element, "id");
				poi.name = XmlUtils.getContentFromNode(element, "name");
				poi.telNo = XmlUtils.getContentFromNode(element, "telNo");
				poi.frontLat = XmlUtils.getContentFromNode(element, "frontLat");
				poi.frontLon = XmlUtils.getContentFromNode(element, "frontLon");
				poi.noorLat = XmlUtils.getContentFromNode(element, "noorLat");
				poi.noorLon = XmlUtils.getContentFromNode(element, "noorLon");
				poi.upperAddrName = XmlUtils.getContentFromNode(element,
						"upperAddrName");
				poi.middleAddrName = XmlUtils.getContentFromNode(element,
						"middleAddrName");
				poi.lowerAddrName = XmlUtils.getContentFromNode(element,
						"lowerAddrName");
				poi.detailAddrName = XmlUtils.getContentFromNode(element,
						"detailAddrName");
				poi.firstNo = XmlUtils.getContentFromNode(element, "firstNo");
				poi.secondNo = XmlUtils.getContentFromNode(element, "secondNo");
				poi.roadName = XmlUtils.getContentFromNode(element, "roadName");
				poi.buildingNo1 = XmlUtils.getContentFromNode(element,
						"buildingNo1");
				poi.buildingNo2 = XmlUtils.getContentFromNode(element,
						"buildingNo2");
				poi.rpFlag = XmlUtils.getContentFromNode(element, "rpFlag");
				poi.parkFlag = XmlUtils.getContentFromNode(element, "parkFlag");
				poi.merchanFlag = XmlUtils.getContentFromNode(element,
						"merchanFlag");
				poi.radius = XmlUtils.getContentFromNode(element, "radius");

				arrPoi.add(poi);
			}
		}

		return arrPoi;
	}

	/**
	 * This API get POI information to correspond to the search results from
	 * the search keywords within the circle by the center coordinates and
	 * radius.
	 * 
	 * @throws UnsupportedEncodingException
	 * 
	 */
	public final ArrayList<PoiInfo> findAroundNamePOI(GeoPoint centerPoint,
			String gungunName, int searchRadius, int page)
			throws UnsupportedEncodingException {

		PoiInfo poi = null;
		ArrayList<PoiInfo> arrPoi = new ArrayList<PoiInfo>();
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);
		sb
				.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&searchType=name&format=xml");

		String strKeyword = java.net.URLEncoder.encode(gungunName, "UTF-8");

		sb.append("&categories=").append(strKeyword);
		sb.append("&centerLat=").append(centerPoint.getLatitude());
		sb.append("&centerLon=").append(centerPoint.getLongitude());

		// The radius is clamped to 1..33, so 0 becomes 1 and 40 becomes 33. page is sent as count,
		// clamped to at most 200, with a non-positive value becoming 20.
		if (searchRadius <= 0) {
			searchRadius = 1;
		} else if (searchRadius > 33) {
			searchRadius = 33;
		}

		sb.append("&radius=").append(searchRadius);

		if (page <= 0) {
			page = 20;
		} else if (page > 200) {
			page = 200;
		}
		sb.append("&count=").append(page);

		Document doc = requestDocument(sb.toString(), "findAroundNamePOI");

		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("poi");

			// This overload returns null when the response holds no poi element, but an empty list
			// when the request itself fails.
			if (nodes.getLength() == 0) {
				return null;
			} else {

				for (int i = 0; i < nodes.getLength(); i++) {

					poi = new PoiInfo();
					Element element = (Element) nodes.item(i);

					poi.id = XmlUtils.getContentFromNode(element, "id");
					poi.name = XmlUtils.getContentFromNode(element, "name");
					poi.telNo = XmlUtils.getContentFromNode(element, "telNo");
					poi.frontLat = XmlUtils.getContentFromNode(element,
							"frontLat");
					poi.frontLon = XmlUtils.getContentFromNode(element,
							"frontLon");
					poi.noorLat = XmlUtils.getContentFromNode(element,
							"noorLat");
					poi.noorLon = XmlUtils.getContentFromNode(element,
							"noorLon");
					poi.upperAddrName = XmlUtils.getContentFromNode(element,
							"upperAddrName");
					poi.middleAddrName = XmlUtils.getContentFromNode(element,
							"middleAddrName");
					poi.lowerAddrName = XmlUtils.getContentFromNode(element,
							"lowerAddrName");
					poi.detailAddrName = XmlUtils.getContentFromNode(element,
							"detailAddrName");
					poi.firstNo = XmlUtils.getContentFromNode(element, "firstNo");
					poi.secondNo = XmlUtils.getContentFromNode(element,
							"secondNo");
					poi.roadName = XmlUtils.getContentFromNode(element,
							"roadName");
					poi.buildingNo1 = XmlUtils.getContentFromNode(element,
							"buildingNo1");
					poi.buildingNo2 = XmlUtils.getContentFromNode(element,
							"buildingNo2");
					poi.rpFlag = XmlUtils.getContentFromNode(element, "rpFlag");
					poi.parkFlag = XmlUtils.getContentFromNode(element,
							"parkFlag");
					poi.merchanFlag = XmlUtils.getContentFromNode(element,
							"merchanFlag");
					poi.radius = XmlUtils.getContentFromNode(element, "radius");

					arrPoi.add(poi);
				}
			}
		}

		return arrPoi;
	}

	/**
	 * 
	 * This API get POI information to correspond to the search results from
	 * the search keywords within the circle by the center coordinates and
	 * radius.
	 * 
	 */
	public final void findAroundNamePOI(GeoPoint centerPoint,
			String gungunName, FindAroundNamePoiListener listener) {

		// The task takes the keyword before the center point, the reverse of this method's
		// parameter order.
		new AroundNamePoiSearch(this, gungunName, centerPoint, listener)
				.start();
	}

	/**
	 * This API get POI information to correspond to the search results from
	 * the search keywords within the circle by the center coordinates and
	 * radius.
	 * 
	 */
	public final void findAroundNamePOI(GeoPoint centerPoint,
			String gungunName, int searchRadius, int page,
			FindAroundNamePoiListener listener) {

		// The task takes gungunName first, then centerPoint, searchRadius and page.
		new AroundNamePoiSearchWithRadius(this, gungunName, centerPoint,
				searchRadius, page, listener).start();
	}

	/**
	 * This API get poi containing the street name to correspond to the search
	 * results from the coordinates by MultiPoint.
	 * 
	 */
	public final void findAroundNamePOI(GeoPoint centerPoint, String codeType,
			String shapeValue, String gungunName, int searchRadius, int page,
			FindAroundNamePoiListener listener) {

		// codeType and shapeValue are passed through to the task without any check here.
		new AroundMultiPointPoiSearch(this, codeType, shapeValue, gungunName,
				centerPoint, searchRadius, page, listener).start();
	}

	/**
	 * This API returns the list of large and middle business classification.
	 * 
	 */
	public final ArrayList<BizCategory> getBizCategory() {

		BizCategory category = null;
		ArrayList<BizCategory> arrCategory = new ArrayList<BizCategory>();
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);
		sb.append("poi/categories?version=1&format=xml");

		Document doc = requestDocument(sb.toString(), "getBizCategory");

		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("bizCategory");

			for (int i = 0; i < nodes.getLength(); i++) {

				// Each bizCategory element becomes one entry holding both levels' code and name.
				// The list is never null and is empty when the request fails.
				category = new BizCategory();
				Element element = (Element) nodes.item(i);
				category.upperBizCode = XmlUtils.getContentFromNode(element,
						"upperBizCode");
				category.upperBizName = XmlUtils.getContentFromNode(element,
						"upperBizName");
				category.middleBizCode = XmlUtils.getContentFromNode(element,
						"middleBizCode");
				category.middleBizName = XmlUtils.getContentFromNode(element,
						"middleBizName");

				arrCategory.add(category);
			}
		}
		return arrCategory;
	}

	/**
	 * 
	 * This method returns the information of large and middle business
	 * classification.
	 * 
	 */
	public final void getBizCategory(final BizCategoryListener listener) {
		new BizCategoryTask(this, listener).start();
	}

	/**
	 * This API returns the list of specific business categories by the code.
	 * 
	 */
	public final void getBizCategory(String upperBizCode,
			BizCategoryListener listener) {
		new BizCategoryByCodeTask(this, upperBizCode, listener).start();

	}

	/**
	 * Based on the departure point and arrival point, this method provides
	 * shortest-distance route information in the form of coordinates.
	 * 
	 * @param startPoint
	 *            The departure point for searching the route.
	 * @param endPoint
	 *            The arrival point for searching the route
	 * @return {@link RoutePath} containing the route point list.
	 */
	public final RoutePath findPathData(GeoPoint startPoint, GeoPoint endPoint) {
		// Always returns a RoutePath, never null. A failed request or an empty answer leaves it
		// with no line points.
		RoutePath routePathData = new RoutePath();
		String strURL = apiBaseUrl;

		String strParam = "reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml";

		// Coordinates go into the POST body as plain double text without URL encoding.
		strParam += "&startY=" + startPoint.getLatitude();
		strParam += "&startX=" + startPoint.getLongitude();
		strParam += "&endY=" + endPoint.getLatitude();
		strParam += "&endX=" + endPoint.getLongitude();

		final Document doc = postDocument("findPathData", strURL
				+ "routes?version=1", strParam, false);
		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("LineString");

			for (int i = 0; i < nodes.getLength(); i++) {

				Element element = (Element) nodes.item(i);
				String coordinates = XmlUtils.getContentFromNode(element,
						"coordinates");
				if (coordinates != null) {
					// The text is a space-separated list of "lon,lat" pairs, longitude first, so
					// index 1 becomes the latitude. For example, "127.0,37.5 127.1,37.6" adds
					// (37.5, 127.0) and then (37.6, 127.1). A pair that fails to split or parse is
					// dropped, and the remaining pairs still load.
					String[] linestrings = coordinates.split(" ");
					for (int a = 0; a < linestrings.length; a++) {
						try {
							String[] xy = linestrings[a].split(",");
							routePathData.addLinePoint(new GeoPoint(Double
									.parseDouble(xy[1]), Double
									.parseDouble(xy[0])));
						} catch (Exception e) {
						}

					}
				}
			}

		}

		return routePathData;
	}

	/**
	 * Based on the departure point and arrival point, this method provides
	 * shortest-distance route information in the form of coordinates and etc.
	 * 
	 */
	public final void findPathData(GeoPoint startPoint, GeoPoint endPoint,
			FindPathDataListener listener) {
		new FindPathTask(this, startPoint, endPoint, listener).start();
	}

	/**
	 * This API is used to search paths in various ways from 3 positions
	 * depending on the road types. It provides shortest-distance route
	 * information in the form of coordinates by inputting the coordinates of
	 * the departure point, vehicles or transport device and the arrival point
	 * as parameters.
	 * 
	 * @param routePathType
	 *            A type value to distinguish routes provided by this API, which
	 *            is one of Car,Pedestrian, and Bicycle.
	 *            <ul>
	 *            <li>Car={@link RoutePathType#CAR_PATH}</li>
	 *            <li>Pedestrian ={@link RoutePathType#PEDESTRIAN_PATH}</li>
	 *            <li>Bicycle ={@link RoutePathType#BICYCLE_PATH}</li>
	 *            </ul>
	 * @param startPoint
	 * 
	 *            The departure point for searching the route.
	 * @param endPoint
	 *            The arrival point for searching the route.
	 * @return {@link RoutePath} The searching result of the route.
	 * @throws UnsupportedEncodingException
	 */
	public final RoutePath findPathDataWithType(RoutePathType routePathType,
			GeoPoint startPoint, GeoPoint endPoint)
			throws UnsupportedEncodingException {

		RoutePath routePathData = new RoutePath();
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);

		// routePathType must be one of the three constants. Any other value, including null,
		// appends no path, and the request goes to the bare base URL.
		if (RoutePathType.CAR_PATH == routePathType) {
			sb.append("routes?version=1");
		} else if (RoutePathType.PEDESTRIAN_PATH == routePathType) {
			sb.append("routes/pedestrian?version=1");
		} else if (RoutePathType.BICYCLE_PATH == routePathType) {
			sb.append("routes/bicycle?version=1");
		}

		final StringBuilder strParam = new StringBuilder();

		strParam
				.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		strParam.append("&startY=").append(startPoint.getLatitude());
		strParam.append("&startX=").append(startPoint.getLongitude());
		strParam.append("&endY=").append(endPoint.getLatitude());
		strParam.append("&endX=").append(endPoint.getLongitude());

		// The same fixed start and end names are sent with every request, percent-encoded as
		// UTF-8.
		strParam.append("&startName=")
				.append(URLEncoder.encode("\ucd9c\ubc1c\uc9c0", "UTF-8"));
		strParam.append("&endName=")
				.append(URLEncoder.encode("\ub3c4\ucc29\uc9c0", "UTF-8"));

		final Document doc = postDocument("findPathDataWithType", sb.toString(),
				strParam.toString(), false);
		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("LineString");

			for (int i = 0; i < nodes.getLength(); i++) {

				Element element = (Element) nodes.item(i);
				String coordinates = XmlUtils.getContentFromNode(element,
						"coordinates");

				if (coordinates != null) {
					// The pairs are "lon,lat" with longitude first, so index 1 is the latitude. A
					// malformed pair is skipped without stopping the loop.
					String[] linestrings = coordinates.split(" ");
					for (int a = 0; a < linestrings.length; a++) {

						try {
							String[] xy = linestrings[a].split(",");
							routePathData.addLinePoint(new GeoPoint(Double
									.parseDouble(xy[1]), Double
									.parseDouble(xy[0])));
						} catch (Exception e) {
						}
					}
				}

			}

		}

		return routePathData;
	}

	/**
	 * This API is used to search paths in various ways from 3 positions
	 * depending on the road types. It provides shortest-distance route
	 * information in the form of coordinates by inputting the coordinates of
	 * the departure point, vehicles or transport device and the arrival point
	 * as parameters.
	 * 
	 * @param routePathType
	 *            A type value to distinguish routes provided by this API, which
	 *            is one of Car,Pedestrian, and Bicycle.
	 *            <ul>
	 *            <li>Car={@link RoutePathType#CAR_PATH}</li>
	 *            <li>Pedestrian ={@link RoutePathType#PEDESTRIAN_PATH}</li>
	 *            <li>Bicycle ={@link RoutePathType#BICYCLE_PATH}</li>
	 *            </ul>
	 * @param startPoint
	 * 
	 *            The departure point for searching the route.
	 * @param endPoint
	 *            The arrival point for searching the route.
	 * 
	 */
	public final void findPathDataWithType(RoutePathType routePathType,
			GeoPoint startPoint, GeoPoint endPoint,
			FindPathDataListener listener) {
		new FindPathWithTypeTask(this, routePathType, startPoint, endPoint,
				listener).start();
	}

	/**
	 * Based on the departure point and arrival point, this method requests
	 * shortest-distance route information.
	 * 
	 * @param startPoint
	 *            The departure point for searching the route.
	 * @param endPoint
	 *            The arrival point for searching the route
	 * @return {@link Document}
	 */
	public final Document findPathDataAll(GeoPoint startPoint, GeoPoint endPoint) {
		// Returns the raw Document, or null when the request fails. All parsing is left to the
		// caller.
		String strURL = apiBaseUrl;

		String strParam = "reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml";

		strParam += "&startY=" + startPoint.getLatitude();
		strParam += "&startX=" + startPoint.getLongitude();
		strParam += "&endY=" + endPoint.getLatitude();
		strParam += "&endX=" + endPoint.getLongitude();

		return postDocument("findPathDataAll", strURL + "routes?version=1",
				strParam, false);
	}

	/**
	 * Based on the departure point and arrival point, this method provides
	 * shortest-distance route information in the form of coordinates and etc.
	 * 
	 * @param startPoint
	 *            The departure point for searching the route.
	 * @param endPoint
	 *            The arrival point for searching the route
	 * 
	 */
	public final void findPathDataAll(GeoPoint startPoint, GeoPoint endPoint,
			FindPathDataAllListener listener) {
		new FindPathAllTask(this, startPoint, endPoint, listener).start();

	}

	/**
	 * This API is used to search paths in various ways from 3 positions
	 * depending on the road types. It requests shortest-distance route
	 * information by inputting the coordinates of the departure point,
	 * vehicles or transport device and the arrival point as parameters.
	 * 
	 * @param routePathType
	 *            the type of routePath
	 *            <ul>
	 *            <li>Car={@link RoutePathType#CAR_PATH}</li>
	 *            <li>Pedestrian ={@link RoutePathType#PEDESTRIAN_PATH}</li>
	 *            <li>Bicycle ={@link RoutePathType#BICYCLE_PATH}</li>
	 *            </ul>
	 * 
	 * @param startPoint
	 *            The departure point for searching the route.
	 * @return {@link Document}
	 */
	public final Document findPathDataAllType(RoutePathType routePathType,
			GeoPoint startPoint, GeoPoint endPoint)
			throws UnsupportedEncodingException {

		// Builds the same request as findPathDataWithType but skips parsing. routePathType must be
		// one of the three constants, or the URL gets no path.
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);

		if (RoutePathType.CAR_PATH == routePathType) {
			sb.append("routes?version=1");
		} else if (RoutePathType.PEDESTRIAN_PATH == routePathType) {
			sb.append("routes/pedestrian?version=1");
		} else if (RoutePathType.BICYCLE_PATH == routePathType) {
			sb.append("routes/bicycle?version=1");
		}

		final StringBuilder strParam = new StringBuilder();

		strParam
				.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		strParam.append("&startY=").append(startPoint.getLatitude());
		strParam.append("&startX=").append(startPoint.getLongitude());
		strParam.append("&endY=").append(endPoint.getLatitude());
		strParam.append("&endX=").append(endPoint.getLongitude());

		strParam.append("&startName=")
				.append(URLEncoder.encode("\ucd9c\ubc1c\uc9c0", "UTF-8"));
		strParam.append("&endName=")
				.append(URLEncoder.encode("\ub3c4\ucc29\uc9c0", "UTF-8"));

		return postDocument("findPathDataAllType", sb.toString(), strParam
				.toString(), false);

	}

	/**
	 * This API is used to search paths in various ways from 3 positions
	 * depending on the road types. It requests shortest-distance route
	 * information by inputting the coordinates of the departure point,
	 * vehicles or transport device and the arrival point as parameters.
	 * 
	 * @param routePathType
	 *            the type of routePath
	 *            <ul>
	 *            <li>Car={@link RoutePathType#CAR_PATH}</li>
	 *            <li>Pedestrian ={@link RoutePathType#PEDESTRIAN_PATH}</li>
	 *            <li>Bicycle ={@link RoutePathType#BICYCLE_PATH}</li>
	 *            </ul>
	 * @param startPoint
	 *            The departure point for searching the route.
	 * @param endPoint
	 *            The arrival point for searching the route.
	 * 
	 */
	public final void findPathDataAllType(RoutePathType routePathType,
			GeoPoint startPoint, GeoPoint endPoint,
			FindPathDataAllListener listener) {
		new FindPathAllWithTypeTask(this, routePathType, startPoint, endPoint,
				listener).start();

	}

	/**
	 * This API is used to search paths in various ways from 3 positions
	 * depending on the road types. It provides shortest-distance route
	 * information in the form of coordinates by inputting the coordinates of
	 * the departure point, vehicles or transport device and the arrival point
	 * as parameters.
	 * 
	 * @param routePathType
	 *            the type of routePath
	 *            <ul>
	 *            <li>Car={@link RoutePathType#CAR_PATH}</li>
	 *            <li>Pedestrian ={@link RoutePathType#PEDESTRIAN_PATH}</li>
	 *            <li>Bicycle ={@link RoutePathType#BICYCLE_PATH}</li>
	 *            </ul>
	 * @param startPoint
	 *            The departure point for searching the route.
	 * @param endPoint
	 *            The arrival point for searching the route.
	 * @param arrPassList
	 *            The list of waypoints for searching the route.
	 * @param searchOption
	 *            An option for route searching.
	 * 
	 * @return {@link RoutePath} The searching result of the route.
	 * @throws UnsupportedEncodingException
	 */
	public final RoutePath findPathDataWithType(RoutePathType routePathType,
			GeoPoint startPoint, GeoPoint endPoint,
			ArrayList<GeoPoint> arrPassList, int searchOption)
			throws UnsupportedEncodingException {

		RoutePath routePathData = new RoutePath();
		final StringBuilder sb = new StringBuilder();
		sb.append(apiBaseUrl);

		if (RoutePathType.CAR_PATH == routePathType) {
			sb.append("routes?version=1");
		} else if (RoutePathType.PEDESTRIAN_PATH == routePathType) {
			sb.append("routes/pedestrian?version=1");
		} else if (RoutePathType.BICYCLE_PATH == routePathType) {
			sb.append("routes/bicycle?version=1");
		}

		final StringBuilder strParam = new StringBuilder();
		strParam
				.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		strParam.append("&startY=").append(startPoint.getLatitude());
		strParam.append("&startX=").append(startPoint.getLongitude());
		strParam.append("&endY=").append(endPoint.getLatitude());
		strParam.append("&endX=").append(endPoint.getLongitude());
		strParam.append("&startName=").append(
				URLEncoder.encode("\ucd9c\ubc1c\uc9c0", "UTF-8"));
		strParam.append("&endName=").append(
				URLEncoder.encode("\ub3c4\ucc29\uc9c0", "UTF-8"));
		strParam.append("&searchOption=").append(searchOption);

		// Each via point is written "lon,lat" and the points are joined by "_" with no trailing
		// separator, so two points give "127.0,37.5_127.1,37.6". The whole string is URL-encoded
		// afterwards, so the commas travel as %2C. A null or empty list sends no passList
		// parameter.
		if (arrPassList != null && arrPassList.size() > 0) {
			String strViaPoint = "";
			for (int i = 0; i < arrPassList.size(); i++) {
				String newViaPoint = arrPassList.get(i).getLongitude() + ","
						+ arrPassList.get(i).getLatitude();

				if (i != arrPassList.size() - 1) {
					newViaPoint = newViaPoint + "_";
				}

				strViaPoint += newViaPoint;
			}

			strParam.append("&passList=").append(
					URLEncoder.encode(strViaPoint, "UTF-8"));
		}

		final Document doc = postDocument("findPathDataWithType", sb
				.toString(), strParam.toString(), false);
		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("Placemark");

			for (int i = 0; i < nodes.getLength(); i++) {

				Element element = (Element) nodes.item(i);

				// Each Placemark is checked twice and independently: once for a pass point by its
				// pointType prefix, and once for route geometry by lineIndex. matches needs the
				// whole string to match, so "B.*" and "PP.*" act as prefix tests. Car routes take
				// only types starting with "B"; pedestrian and bicycle routes take only types
				// starting with "PP".
				String pointType = XmlUtils.getContentFromNode(element,
						"tmap:pointType");
				if (pointType != null) {

					if (RoutePathType.CAR_PATH == routePathType) {
						if (pointType.matches("B.*")) {
							String coordinates = XmlUtils.getContentFromNode(
									element, "coordinates");
							if (coordinates != null) {
								try {
									// A pass point holds a single "lon,lat" pair, so index 1 is
									// the latitude that GeoPoint takes first. A value that is
									// short or cannot be parsed adds no point, and the loop
									// carries on.
									String[] point = coordinates.split(",");
									
									routePathData
											.addPassPoint(new GeoPoint(Double
													.parseDouble(point[1]),
													Double
															.parseDouble(point[0])));
								} catch (Exception e) {
								}
							}
						}
					} else if (RoutePathType.PEDESTRIAN_PATH == routePathType
							|| RoutePathType.BICYCLE_PATH == routePathType) {

						if (pointType.matches("PP.*")) {
							String coordinates = XmlUtils.getContentFromNode(
									element, "coordinates");
							if (coordinates != null) {
								try {
									String[] point = coordinates.split(",");
									
									routePathData
											.addPassPoint(new GeoPoint(Double
													.parseDouble(point[1]),
													Double
															.parseDouble(point[0])));
								} catch (Exception e) {
								}
							}
						}
					}

				}

				// Route geometry comes only from Placemarks that carry a lineIndex. Their
				// coordinates text is a space-separated list of "lon,lat" pairs.
				String lineIndex = XmlUtils.getContentFromNode(element,
						"tmap:lineIndex");
				if (lineIndex != null) {
					String coordinates = XmlUtils.getContentFromNode(element,
							"coordinates");
					if (coordinates != null) {
						String[] linestrings = coordinates.split(" ");
						for (int a = 0; a < linestrings.length; a++) {

							try {
								String[] xy = linestrings[a].split(",");
								routePathData.addLinePoint(new GeoPoint(Double
										.parseDouble(xy[1]), Double
										.parseDouble(xy[0])));
							} catch (Exception e) {
							}
						}
					}
				}
			}

		}

		return routePathData;
	}

	/**
	 * This API is used to search paths in various ways from 3 positions
	 * depending on the road types. It provides shortest-distance route
	 * information in the form of coordinates by inputting the coordinates of
	 * the departure point, vehicles or transport device and the arrival point
	 * as parameters.
	 * 
	 * @param routePathType
	 *            the type of routePath
	 *            <ul>
	 *            <li>Car={@link RoutePathType#CAR_PATH}</li>
	 *            <li>Pedestrian ={@link RoutePathType#PEDESTRIAN_PATH}</li>
	 *            <li>Bicycle ={@link RoutePathType#BICYCLE_PATH}</li>
	 *            </ul>
	 * @param startPoint
	 *            The departure point for searching the route.
	 * @param endPoint
	 *            The arrival point for searching the route
	 * @param arrPassList
	 *            The list of waypoints for searching the route
	 * @param searchOption
	 *            An option for route searching.
	 */
	public final void findPathDataWithType(RoutePathType routePathType,
			GeoPoint startPoint, GeoPoint endPoint,
			ArrayList<GeoPoint> arrPassList, int searchOption,
			FindPathDataListener listener) {
		// The task takes searchOption before arrPassList, the reverse of this method's parameter
		// order.
		new FindPathWithPassListTask(this, routePathType, startPoint, endPoint,
				searchOption, arrPassList, listener).start();
	}

	/**
	 * Generating shortest-distance route based on the departure point, arrival
	 * point and waypoints. This API is used to search a route from the
	 * departure point to the arrival point by passing waypoints.
	 * 
	 * @param startPoint
	 *            The departure point for finding the route.
	 * @param endPoint
	 *            The arrival point for finding the route.
	 * @param arrPassList
	 *            The list of waypoints.
	 * @param searchOption
	 *            An option for finding the route.
	 * @return {@link RoutePath} containing the route data and etc.
	 * @throws UnsupportedEncodingException
	 */
	public final RoutePath findMultiPointPathData(GeoPoint startPoint,
			GeoPoint endPoint, ArrayList<GeoPoint> arrPassList, int searchOption)
			throws UnsupportedEncodingException {
		// Unlike findPathDataWithType, this is a GET with every parameter in the query string,
		// including bizAppId=1. It always returns a RoutePath, which is empty when the request
		// fails.
		RoutePath resultPathData = new RoutePath();
		final StringBuilder strURL = new StringBuilder();
		strURL.append(apiBaseUrl);
		strURL
				.append("multiViaPointRoute?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		strURL.append("&bizAppId=1");
		strURL.append("&startY=").append(startPoint.getLatitude());
		strURL.append("&startX=").append(startPoint.getLongitude());
		strURL.append("&endY=").append(endPoint.getLatitude());
		strURL.append("&endX=").append(endPoint.getLongitude());
		strURL.append("&startName=").append(
				URLEncoder.encode("\ucd9c\ubc1c\uc9c0", "UTF-8"));
		strURL.append("&endName=").append(
				URLEncoder.encode("\ub3c4\ucc29\uc9c0", "UTF-8"));
		strURL.append("&searchOption=").append(searchOption);

		// Via points are joined as "lon,lat" pairs separated by "_" and then URL-encoded as one
		// value. A null or empty list sends no passList.
		if (arrPassList != null && arrPassList.size() > 0) {
			String strViaPoint = "";
			for (int i = 0; i < arrPassList.size(); i++) {
				String newViaPoint = arrPassList.get(i).getLongitude() + ","
						+ arrPassList.get(i).getLatitude();

				if (i != arrPassList.size() - 1) {
					newViaPoint = newViaPoint + "_";
				}

				strViaPoint += newViaPoint;
			}

			strURL.append("&passList=").append(
					URLEncoder.encode(strViaPoint, "UTF-8"));
		}

		Document doc = requestDocument(strURL.toString(),
				"findMultiPointPathData");
		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("Placemark");
			for (int i = 0; i < nodes.getLength(); i++) {

				Element element = (Element) nodes.item(i);

				String pointType = XmlUtils.getContentFromNode(element,
						"tmap:pointType");
				if (pointType != null) {

					// Only pointType values starting with "B" become pass points here, since this
					// search has no route type to switch on.
					if (pointType.matches("B.*")) {
						String coordinates = XmlUtils.getContentFromNode(
								element, "coordinates");
						if (coordinates != null) {

							try {
								String[] point = coordinates.split(",");
								resultPathData.addPassPoint(new GeoPoint(Double
										.parseDouble(point[1]), Double
										.parseDouble(point[0])));
							} catch (Exception e) {
							}
						}
					}

				}

				String lineIndex = XmlUtils.getContentFromNode(element,
						"tmap:lineIndex");
				if (lineIndex != null) {
					String coordinates = XmlUtils.getContentFromNode(element,
							"coordinates");
					if (coordinates != null) {
						String[] linestrings = coordinates.split(" ");
						for (int a = 0; a < linestrings.length; a++) {
							try {
								String[] xy = linestrings[a].split(",");
								resultPathData.addLinePoint(new GeoPoint(Double
										.parseDouble(xy[1]), Double
										.parseDouble(xy[0])));
							} catch (Exception e) {
							}
						}
					}
				}
			}

		}

		return resultPathData;
	}

	/**
	 * Generating shortest-distance route based on the departure point, arrival
	 * point and waypoints. This API is used to search a route from the
	 * departure point to the arrival point by passing waypoints.
	 * 
	 */
	public final void findMultiPointPathData(GeoPoint startPoint,
			GeoPoint endPoint, ArrayList<GeoPoint> arrPassList,
			int searchOption, FindPathDataListener listener) {
		// As with the pass-list route search, the task takes searchOption before arrPassList.
		new MultiViaPointRouteTask(this, startPoint, endPoint, searchOption,
				arrPassList, listener).start();
	}

	/**
	 * This API get POI information to correspond to the search results from
	 * the center coordinates entered by the user and the search keywords
	 * within the radius.
	 * 
	 * @param centerPoint
	 *            The center point for searching POI.
	 * @param searchRadius
	 *            The searching radius around the center point.
	 * @param page
	 *            The number for paging when the search result by the keyword
	 *            exceeds 20 items per a page.
	 * @param gungunName
	 *            The name of the keyword to search. For example, "역삼" means find
	 *            the poi which is related to '역삼'.
	 * @return {@link ArrayList} being comprised of {@link PoiInfo}
	 * @throws UnsupportedEncodingException
	 */
	public final ArrayList<PoiInfo> findAroundKeywordPOI(GeoPoint centerPoint,
			String gungunName, int searchRadius, int page)
			throws UnsupportedEncodingException {

		// Never returns null; a failed request yields an empty list.
		ArrayList<PoiInfo> arrPoiInfo = new ArrayList<PoiInfo>();
		PoiInfo poi = null;

		final StringBuilder sb = new StringBuilder();

		sb.append(apiBaseUrl);
		sb.append("pois?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");

		sb.append("&centerLat=").append(centerPoint.getLatitude());
		sb.append("&centerLon=").append(centerPoint.getLongitude());

		sb.append("&searchtypCd=R");

		// Out-of-range values are replaced only in the query text. A negative radius sends 1 and
		// anything above 33 sends 33. A non-positive page sends count 20, and anything above 200
		// sends 200.
		if (searchRadius < 0) {
			sb.append("&radius=1");
		} else if (searchRadius > 33) {
			sb.append("&radius=33");
		} else {
			sb.append("&radius=").append(searchRadius);
		}

		if (page <= 0) {
			sb.append("&count=20");
		} else if (page > 200) {
			sb.append("&count=200");
		} else {
			sb.append("&count=").append(page);
		}

		String strKeyword = java.net.URLEncoder.encode(gungunName, "UTF-8");
		sb.append("&searchKeyword=").append(strKeyword);

		Document doc = requestDocument(sb.toString(), "findAroundKeywordPOI");

		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("poi");

			for (int i = 0; i < nodes.getLength(); i++) {

				poi = new PoiInfo();
				Element element = (Element) nodes.item(i);
				poi.id = XmlUtils.getContentFromNode(element, "id");
				poi.name = XmlUtils.getContentFromNode(element, "name");
				poi.telNo = XmlUtils.getContentFromNode(element, "telNo");
				poi.frontLat = XmlUtils.getContentFromNode(element, "frontLat");
				poi.frontLon = XmlUtils.getContentFromNode(element, "frontLon");
				poi.noorLat = XmlUtils.getContentFromNode(element, "noorLat");
				poi.noorLon = XmlUtils.getContentFromNode(element, "noorLon");
				poi.upperAddrName = XmlUtils.getContentFromNode(element,
						"upperAddrName");
				poi.middleAddrName = XmlUtils.getContentFromNode(element,
						"middleAddrName");
				poi.lowerAddrName = XmlUtils.getContentFromNode(element,
						"lowerAddrName");
				poi.detailAddrName = XmlUtils.getContentFromNode(element,
						"detailAddrName");
				poi.firstNo = XmlUtils.getContentFromNode(element, "firstNo");
				poi.secondNo = XmlUtils.getContentFromNode(element, "secondNo");
				poi.upperBizName = XmlUtils.getContentFromNode(element,
						"upperBizName");
				poi.middleBizName = XmlUtils.getContentFromNode(element,
						"middleBizName");
				poi.lowerBizName = XmlUtils.getContentFromNode(element,
						"lowerBizName");
				poi.rpFlag = XmlUtils.getContentFromNode(element, "rpFlag");
				poi.parkFlag = XmlUtils.getContentFromNode(element, "parkFlag");
				poi.detailInfoFlag = XmlUtils.getContentFromNode(element,
						"detailInfoFlag");
				poi.desc = XmlUtils.getContentFromNode(element, "desc");
				poi.radius = XmlUtils.getContentFromNode(element, "radius");

				arrPoiInfo.add(poi);
			}

		}
		return arrPoiInfo;

	}

	/**
	 * This API get POI information to correspond to the search results from
	 * the center coordinates entered by the user and the search keywords
	 * within the radius.
	 * 
	 * @param centerPoint
	 *            The center point of a circle where the POI registered is
	 *            searched.
	 * @param gungunName
	 *            The name of the keyword to search. For example, "역삼" means find
	 *            the poi which is related to '역삼'.
	 * @param searchRadius
	 *            The radius of a circle that is based on the center coordinates
	 *            given as input parameter.
	 * @param page
	 *            The number for paging when the search result by the keyword
	 *            exceeds 20 items per a page.
	 */
	public final void findAroundKeywordPOI(GeoPoint centerPoint,
			String gungunName, int searchRadius, int page,
			FindAroundKeywordPoiListener listener) {
		// The task takes searchRadius and page before gungunName, unlike this method.
		new FindAroundKeywordPoiTask(this, centerPoint, searchRadius, page,
				gungunName, listener).start();
	}

	/**
	 * This API provides the estimated time of arrival for a route from
	 * departure point to the arrival point.
	 * 
	 * @param params
	 *            The list of HashMap<String,String> containing request infors.
	 *            For car path, there are "rStName" , "rStlat" , "rStlon" key
	 *            for departure point , "rGoName" , "rGolat" , "rGolon" fo
	 *            arrival point ,and "type" key for what predict car path.
	 */
	public final Document findTimeMachineCarPath(
			HashMap<String, String> params, Date depatureTime,
			final ArrayList<GeoPoint> arrayWayPoints) {

		String startName = null;
		String startLat = null;
		String startLon = null;
		String endName = null;
		String endLat = null;
		String endLon = null;
		String type = null;

		final StringBuilder strURL = new StringBuilder();
		strURL.append(apiBaseUrl);
		strURL
				.append("routes/prediction?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		strURL.append("&callback=application/xml");

		// params must not be null, since entrySet would throw before any JSON is built.
		Set<Map.Entry<String, String>> entrys = params.entrySet();

		// Keys are matched with contains, not equals, and the first test that matches wins. A key
		// such as "rStlatitude" therefore fills startLat, and a key holding "type" is only checked
		// after the six position keys have failed. HashMap iteration order is unspecified, so when
		// two keys pass the same test, the value kept depends on which comes last. A key that is
		// missing leaves its field null, and that null is written as JSON null.
		for (Entry<String, String> entry : entrys) {

			if (entry.getKey().contains("rStName")) {
				startName = entry.getValue();
			} else if (entry.getKey().contains("rStlat")) {
				startLat = entry.getValue();
			} else if (entry.getKey().contains("rStlon")) {
				startLon = entry.getValue();
			} else if (entry.getKey().contains("rGoName")) {
				endName = entry.getValue();
			} else if (entry.getKey().contains("rGolat")) {
				endLat = entry.getValue();
			} else if (entry.getKey().contains("rGolon")) {
				endLon = entry.getValue();
			} else if (entry.getKey().contains("type")) {
				type = entry.getValue();
			}

		}

		// Stays null if building the JSON fails, and is returned as null in that case.
		Document doc = null;

		JSONStringer vJSON;

		try {
			// create json query

			Map<String, Object> routesInfo = new HashMap<String, Object>();
			// Insertion order puts name, lat, lon in that order in the JSON. The values are the
			// raw strings from params, so these coordinates go out as JSON strings, not numbers.
			Map<String, Object> startInfo = new LinkedHashMap<String, Object>();
			startInfo.put("name", startName);
			startInfo.put("lat", startLat);
			startInfo.put("lon", startLon);

			Map<String, Object> endInfo = new LinkedHashMap<String, Object>();
			endInfo.put("name", endName);
			endInfo.put("lat", endLat);
			endInfo.put("lon", endLon);

			routesInfo.put("departure", startInfo);
			routesInfo.put("destination", endInfo);
			routesInfo.put("predictionType", type);
			// The pattern uses the default time zone and writes the offset without a colon, such
			// as "+0900". depatureTime must not be null, because format would throw outside the
			// JSONException catch.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ssZ");

			String timeStamp = formatter.format(depatureTime);
			routesInfo.put("predictionTime", timeStamp);

			// Way points are written as {"wayPoint":[{"lon":..,"lat":..}, ...]} with numeric
			// GeoPoint values. A null or empty list leaves the "wayPoints" key out entirely.
			if (arrayWayPoints != null && arrayWayPoints.size() > 0) {
				JSONObject wayPoint = new JSONObject();
				JSONArray innerWayPoint = new JSONArray();

				for (int i = 0; i < arrayWayPoints.size(); i++) {
					JSONObject tempObject = new JSONObject();
					tempObject.put("lon", arrayWayPoints.get(i).getLongitude());
					tempObject.put("lat", arrayWayPoints.get(i).getLatitude());
					innerWayPoint.put(tempObject);
				}

				wayPoint.put("wayPoint", innerWayPoint);
				routesInfo.put("wayPoints", wayPoint);
			}
			vJSON = new JSONStringer();
			vJSON.object();
			vJSON.key("routesInfo");
			writeMap(routesInfo, vJSON);
			vJSON.endObject();

		} catch (JSONException e) {
			return doc;
		}

		// The body is the JSON text, shaped {"routesInfo":{...}}. The last argument is true here,
		// while every route search passes false.
		doc = postDocument("findTimeMachineCarPath", strURL.toString(), vJSON
				.toString(), true);

		return doc;
	}

	/**
	 * This API provides the estimated time of arrival for a route from
	 * departure point to the arrival point.
	 * 
	 */
	public final void findTimeMachineCarPath(final HashMap<String, String> params,
			final Date depatureTime, final ArrayList<GeoPoint> arrayWayPoints,
			final FindTimeMachineCarPathListener listener) {
		new TimeMachineCarPathTask(this, params, depatureTime, arrayWayPoints,
				listener).start();
	}

	/**
	 * Writes a map as one JSON object, turning each key into text with String.valueOf. Entry order
	 * follows the map's own iteration: the HashMap used for routesInfo gives no fixed key order,
	 * while the LinkedHashMap children keep name, lat, lon. Nested maps come back here through
	 * writeValue, so a map that contains itself recurses until the stack runs out.
	 */
	void writeMap(Map<?, ?> aData, JSONStringer vJSON)
			throws JSONException {
		vJSON.object();
		Set<?> vEntrySet = (Set<?>) aData.entrySet();
		Iterator<?> vIter = vEntrySet.iterator();
		while (vIter.hasNext()) {
			Map.Entry<?, ?> vEntry = (Map.Entry<?, ?>) vIter.next();
			vJSON.key(String.valueOf(vEntry.getKey()));
			Object vValue = vEntry.getValue();
			writeValue(vValue, vJSON);
		}
		vJSON.endObject();
	}

	/**
	 * Maps one Java value onto the stringer. Null becomes JSON null, collections and arrays become
	 * JSON arrays, maps become objects, and anything else goes to the stringer's value method.
	 * Collection is tested before Map, so a value that is both is written as an array.
	 */
	private void writeValue(Object aValue, JSONStringer vJSON)
			throws JSONException {
		if (aValue == null)
			vJSON.value(null);
		else if (aValue instanceof Collection<?>) {
			Collection<?> vCol = (Collection<?>) aValue;
			vJSON.array();
			Iterator<?> vIter = vCol.iterator();
			while (vIter.hasNext())
				writeValue(vIter.next(), vJSON);
			vJSON.endArray();
		} else if (aValue instanceof Map)
			writeMap((Map<?, ?>) aValue, vJSON);
		else if (aValue.getClass().isArray()) {
			// A primitive array cannot be cast to Object[], so each element type needs its own
			// loop. Byte, short, int and char widen to the long overload, and float widens to the
			// double overload. A char array is therefore written as numeric codes: {'A','B'}
			// becomes [65,66].
			if (aValue.getClass().getComponentType().isPrimitive()) {
				vJSON.array();
				if (aValue instanceof byte[]) {
					byte[] aFlat = (byte[]) aValue;
					for (int i = 0, n = aFlat.length; i < n; i++)
						vJSON.value(aFlat[i]);
				} else if (aValue instanceof short[]) {
					short[] aFlat = (short[]) aValue;
					for (int i = 0, n = aFlat.length; i < n; i++)
						vJSON.value(aFlat[i]);
				} else if (aValue instanceof int[]) {
					int[] aFlat = (int[]) aValue;
					for (int i = 0, n = aFlat.length; i < n; i++)
						vJSON.value(aFlat[i]);
				} else if (aValue instanceof float[]) {
					float[] aFlat = (float[]) aValue;
					for (int i = 0, n = aFlat.length; i < n; i++)
						vJSON.value(aFlat[i]);
				} else if (aValue instanceof double[]) {
					double[] aFlat = (double[]) aValue;
					for (int i = 0, n = aFlat.length; i < n; i++)
						vJSON.value(aFlat[i]);
				} else if (aValue instanceof char[]) {
					char[] aFlat = (char[]) aValue;
					for (int i = 0, n = aFlat.length; i < n; i++)
						vJSON.value(aFlat[i]);
				} else if (aValue instanceof boolean[]) {
					boolean[] aFlat = (boolean[]) aValue;
					for (int i = 0, n = aFlat.length; i < n; i++)
						vJSON.value(aFlat[i]);
				}
				vJSON.endArray();
			} else {
				Object[] vArray = (Object[]) aValue;
				vJSON.array();
				for (int i = 0, n = vArray.length; i < n; i++)
					writeValue(vArray[i], vJSON);
				vJSON.endArray();
			}
		} else {
			// Other objects, including the JSONObject built for wayPoints, are passed as they are.
			// The stringer embeds a JSONObject as nested JSON, not as a quoted string.
			vJSON.value(aValue);
		}
	}

	/**
	 * This API provides the estimated time of arrival for a route from
	 * departure point to the arrival point.
	 * 
	 * @param params
	 *            The list of HashMap<String,String> containing request infors.
	 *            For car path, there are "rStName" , "rStlat" , "rStlon" key
	 *            for departure point , "rGoName" , "rGolat" , "rGolon" fo
	 *            arrival point ,and "type" key for what predict car path.
	 */
	public final Document findTimeMachineCarPath(
			HashMap<String, String> params, Date depatureTime,
			final ArrayList<GeoPoint> arrayWayPoints, final String searchOption) {

		String startName = null;
		String startLat = null;
		String startLon = null;
		String endName = null;
		String endLat = null;
		String endLon = null;
		String type = null;

		final StringBuilder strURL = new StringBuilder();
		strURL.append(apiBaseUrl);
		strURL
				.append("routes/prediction?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		strURL.append("&callback=application/xml");

		Set<Map.Entry<String, String>> entrys = params.entrySet();

		// Keys are matched with contains and the first matching test wins, exactly as in the
		// overload without searchOption. Which of two similar keys survives depends on the map's
		// unspecified iteration order.
		for (Entry<String, String> entry : entrys) {

			if (entry.getKey().contains("rStName")) {
				startName = entry.getValue();
			} else if (entry.getKey().contains("rStlat")) {
				startLat = entry.getValue();
			} else if (entry.getKey().contains("rStlon")) {
				startLon = entry.getValue();
			} else if (entry.getKey().contains("rGoName")) {
				endName = entry.getValue();
			} else if (entry.getKey().contains("rGolat")) {
				endLat = entry.getValue();
			} else if (entry.getKey().contains("rGolon")) {
				endLon = entry.getValue();
			} else if (entry.getKey().contains("type")) {
				type = entry.getValue();
			}

		}

		Document doc = null;

		JSONStringer vJSON;

		try {
			// create json query

			Map<String, Object> routesInfo = new HashMap<String, Object>();
			Map<String, Object> startInfo = new LinkedHashMap<String, Object>();
			startInfo.put("name", startName);
			startInfo.put("lat", startLat);
			startInfo.put("lon", startLon);

			Map<String, Object> endInfo = new LinkedHashMap<String, Object>();
			endInfo.put("name", endName);
			endInfo.put("lat", endLat);
			endInfo.put("lon", endLon);

			routesInfo.put("departure", startInfo);
			routesInfo.put("destination", endInfo);
			routesInfo.put("predictionType", type);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ssZ");

			String timeStamp = formatter.format(depatureTime);
			routesInfo.put("predictionTime", timeStamp);

			if (arrayWayPoints != null && arrayWayPoints.size() > 0) {
				JSONObject wayPoint = new JSONObject();
				JSONArray innerWayPoint = new JSONArray();

				for (int i = 0; i < arrayWayPoints.size(); i++) {
					JSONObject tempObject = new JSONObject();
					tempObject.put("lon", arrayWayPoints.get(i).getLongitude());
					tempObject.put("lat", arrayWayPoints.get(i).getLatitude());
					innerWayPoint.put(tempObject);
				}

				wayPoint.put("wayPoint", innerWayPoint);
				routesInfo.put("wayPoints", wayPoint);
			}

			// Unlike the overload without searchOption, this key is always present. A null
			// searchOption is written as JSON null.
			routesInfo.put("searchOption", searchOption);
			vJSON = new JSONStringer();
			vJSON.object();
			vJSON.key("routesInfo");
			writeMap(routesInfo, vJSON);
			vJSON.endObject();

		} catch (JSONException e) {
			return doc;
		}

		doc = postDocument("findTimeMachineCarPath", strURL.toString(), vJSON
				.toString(), true);

		return doc;

	}

	/**
	 * This API provides the estimated time of arrival for a route from
	 * departure point to the arrival point.
	 * 
	 */
	public final void findTimeMachineCarPath(final HashMap<String, String> params,
			final Date depatureTime, final ArrayList<GeoPoint> arrayWayPoints,
			final String searchOption, final FindTimeMachineCarPathListener listener) {
		new TimeMachineCarPathWithOptionTask(this, params, depatureTime,
				arrayWayPoints, searchOption, listener).start();
	}

	/**
	 * Returns the autocomplete keyword suggestions for the keyword.
	 **/
	public final ArrayList<String> autoComplete(final String searchKeyword) {
		String encodeKeyword = null;
		AutoCompleteResult result = new AutoCompleteResult();
		Document doc = null;

		// UTF-8 is a charset every Java runtime must support, so this catch does not run in
		// practice. doc stays null only when the request fails.
		try {
			final StringBuilder strURL = new StringBuilder();
			strURL.append(apiBaseUrl);
			strURL.append("poi/autoComplete?version=1&format=xml");
			encodeKeyword = java.net.URLEncoder.encode(searchKeyword, "UTF-8");
			strURL.append("&searchKeyword=").append(encodeKeyword);
			doc = requestDocument(strURL.toString(), "autoComplete");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (doc != null) {

			NodeList nodes = doc.getElementsByTagName("suggestions");

			// One keyword is taken from each suggestions element, in document order.
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				result.addName(XmlUtils.getContentFromNode(element, "keyword"));

			}

		}

		return result.getNameArry();
	}

	/**
	 * 
	 * Requests the autocomplete keyword suggestions on a background thread.
	 * 
	 */
	public final void autoComplete(final String searchKeyword,
			final AutoCompleteListener listener) {
		new AutoCompleteTask(this, searchKeyword, listener).start();
	}

	/**
	 * Searches POI data by name within an area on a background thread.
	 * 
	 */
	public final void findPoiAreaDataByName(int searchType, int areaCode,
			String keyword, FindAllPoiListener listener) {
		PoiAreaSearchTask poiAreaSearchTask = new PoiAreaSearchTask(this,
				keyword, searchType, areaCode, listener);
		poiAreaSearchTask.start();
	}

	public final void findPOIDetailInfo(String poiID, FindAllPoiListener listener) {
		PoiDetailTask poiDetailTask = new PoiDetailTask(this, poiID, listener);
		poiDetailTask.start();
	}

	public final void setResponseCodeInfoCallBack(
			ResponseCodeListener responseCodeListener) {
		// The listener field is static, so setting it through any client replaces it for all
		// clients and every request method. Passing null turns reporting off.
		GeoSearchClient.responseCodeListener = responseCodeListener;
	}

	/**
	 * Issues a GET and parses the reply as XML. Any IOException, whether from reading the response
	 * code or from parsing, yields null instead of propagating. The connection must be an
	 * HttpURLConnection, because a ClassCastException from the cast is not caught.
	 */
	static Document requestDocument(String strURL, String strType) {

		Document doc = null;

		URLConnection urlConnection = XmlUtils.getDownloadFromUrl(strURL);

		try {
			HttpURLConnection connection = (HttpURLConnection) urlConnection;

			// The response code is read only when a listener is registered. It is reported with
			// the caller's label and the full URL before the body is parsed.
			if (responseCodeListener != null) {
				int response = connection.getResponseCode();
				responseCodeListener.responseCodeInfo(strType, response, strURL);
			}

			doc = XmlUtils.getDocument(urlConnection);

		} catch (IOException e) {
		}

		return doc;
	}

	/**
	 * This is the POST counterpart of requestDocument, and any IOException again yields null. The
	 * listener receives the URL and the body joined by "/", but that joined string is only for
	 * reporting and is never sent.
	 */
	static Document postDocument(String strType, String strURL,
			String strData, boolean isHttp) {

		URLConnection urlConnection = XmlUtils.getDownloadFromPostUrl(strURL,
				strData, isHttp);

		Document doc = null;

		try {
			HttpURLConnection connection = (HttpURLConnection) urlConnection;
			if (responseCodeListener != null) {
				int response = connection.getResponseCode();

				responseCodeListener.responseCodeInfo(strType, response, strURL
						+ "/" + strData);
			}
			doc = XmlUtils.getDocument(urlConnection);
		} catch (IOException e) {
		}

		return doc;
	}
}
