/*
 * Stand-in for the map SDK's servers (com.a.route: GeoSearchClient, TileCache, ApiKeyVerifier), which
 * can't be had here and which no served package replaces. One JDK HttpServer on 127.0.0.1 that answers
 * POI searches (all, title, address, around, keyword), POI detail, reverse geocoding, autocomplete and
 * the car, pedestrian and bicycle routes in the XML that com.a.route.util.XmlUtils reads, computed from
 * the places in places.tsv beside this file. Tiles are one blank PNG. The API-key check is a licence
 * check: it always refuses. Built with the tests only; the SDK is aimed at it through its own
 * GeoSearchClient.setBaseUrl (and TileCache.setBaseUrl for tiles).
 */
package standin.map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import standin.Shared;

import static standin.Shared.distance;

public final class MapServer {

	/** One known place (a line of places.tsv). */
	static final class Place {
		String id, name, tel, city, district, dong, lotNumber, road, building, upperBiz, middleBiz, lowerBiz, zip;
		double lat, lon;

		String roadAddress() {
			return city + " " + district + " " + road + " " + building;
		}

		String lotAddress() {
			return city + " " + district + " " + dong + " " + lotNumber;
		}

		/** Every word of the keyword is in the name, an address or the business category. */
		boolean matches(String keyword) {
			String text = (name + " " + roadAddress() + " " + lotAddress() + " " + upperBiz + " " + middleBiz + " "
					+ lowerBiz).toLowerCase(Locale.ROOT);
			for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
				if (!text.contains(word)) {
					return false;
				}
			}
			return true;
		}
	}

	private static final int TILE_SIZE = 256;
	private static final int DEFAULT_COUNT = 20;
	/** Metres a route point is at most from the next one. */
	private static final double ROUTE_STEP = 250;

	private final HttpServer server;
	private final List<Place> places;
	private final byte[] blankTile;

	private MapServer(int port) throws IOException {
		places = load();
		BufferedImage image = new BufferedImage(TILE_SIZE, TILE_SIZE, BufferedImage.TYPE_INT_ARGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		blankTile = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
	}

	/** Starts the stand-in on the port (0 for any free one). */
	public static MapServer start(int port) throws IOException {
		MapServer map = new MapServer(port);
		map.server.start();
		return map;
	}

	public void stop() {
		server.stop(0);
	}

	/** The base URL for the SDK's setBaseUrl: scheme, host and port. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static List<Place> load() {
		List<Place> list = new ArrayList<Place>();
		for (String[] f : Shared.rows(MapServer.class, "places.tsv")) {
			Place p = new Place();
			p.id = f[0];
			p.name = f[1];
			p.tel = f[2];
			p.lat = Double.parseDouble(f[3]);
			p.lon = Double.parseDouble(f[4]);
			p.city = f[5];
			p.district = f[6];
			p.dong = f[7];
			p.lotNumber = f[8];
			p.road = f[9];
			p.building = f[10];
			p.upperBiz = f[11];
			p.middleBiz = f[12];
			p.lowerBiz = f[13];
			p.zip = f[14];
			list.add(p);
		}
		return list;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> q = Shared.query(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				q.putAll(Shared.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			if (path.startsWith("/tmap/rtti/") || path.startsWith("/tmap/tilecache.cgi/")) {
				Shared.send(exchange, 200, "image/png", blankTile);
			} else if (path.equals("/tmap/js") || path.equals("/tlp/js")) {
				sendXml(exchange, 403, error("Key check refused: this server verifies no API keys."));
			} else if (path.equals("/tmap/pois")) {
				sendXml(exchange, 200, pois(q, q.get("searchKeyword"), null));
			} else if (path.equals("/tmap/pois/search/around")) {
				sendXml(exchange, 200, pois(q, q.get("categories"), "1"));
			} else if (path.startsWith("/tmap/pois/")) {
				detail(exchange, path.substring("/tmap/pois/".length()));
			} else if (path.equals("/tmap/geo/reversegeocoding")) {
				sendXml(exchange, 200, address(q));
			} else if (path.equals("/tmap/poi/autoComplete")) {
				sendXml(exchange, 200, autoComplete(q.get("searchKeyword")));
			} else if (path.equals("/tmap/routes") || path.equals("/tmap/routes/pedestrian")
					|| path.equals("/tmap/routes/bicycle")) {
				sendXml(exchange, 200, route(q, path.substring("/tmap/routes".length())));
			} else {
				sendXml(exchange, 404, error("No such API: " + path));
			}
		} catch (RuntimeException e) {
			sendXml(exchange, 400, error(String.valueOf(e)));
		} finally {
			exchange.close();
		}
	}

	/**
	 * The places matching the keyword; with a centre (centerLat, centerLon) only those within the
	 * radius in km (defaultRadius when none is sent, no limit when that is null too), nearest first.
	 * At most count places.
	 */
	private String pois(Map<String, String> q, String keyword, String defaultRadius) {
		List<Place> found = new ArrayList<Place>();
		for (Place p : places) {
			if (keyword != null && p.matches(keyword)) {
				found.add(p);
			}
		}
		final boolean around = q.containsKey("centerLat");
		final double lat = around ? Double.parseDouble(q.get("centerLat")) : 0;
		final double lon = around ? Double.parseDouble(q.get("centerLon")) : 0;
		if (around) {
			String radius = q.containsKey("radius") ? q.get("radius") : defaultRadius;
			if (radius != null) {
				double limit = Double.parseDouble(radius) * 1000;
				found.removeIf(p -> distance(lat, lon, p.lat, p.lon) > limit);
			}
			found.sort(Comparator.comparingDouble(p -> distance(lat, lon, p.lat, p.lon)));
		}
		int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : DEFAULT_COUNT;
		List<Place> page = found.subList(0, Math.min(count, found.size()));

		StringBuilder sb = new StringBuilder("<searchPoiInfo>");
		tag(sb, "totalCount", found.size());
		tag(sb, "count", page.size());
		tag(sb, "page", 1);
		sb.append("<pois>");
		for (Place p : page) {
			sb.append("<poi>");
			tag(sb, "id", p.id);
			tag(sb, "name", p.name);
			tag(sb, "telNo", p.tel);
			tag(sb, "frontLat", p.lat);
			tag(sb, "frontLon", p.lon);
			tag(sb, "noorLat", p.lat);
			tag(sb, "noorLon", p.lon);
			tag(sb, "upperAddrName", p.city);
			tag(sb, "middleAddrName", p.district);
			tag(sb, "lowerAddrName", p.dong);
			tag(sb, "firstNo", p.lotNumber);
			tag(sb, "roadName", p.road);
			tag(sb, "buildingNo1", p.building);
			tag(sb, "upperBizName", p.upperBiz);
			tag(sb, "middleBizName", p.middleBiz);
			tag(sb, "lowerBizName", p.lowerBiz);
			tag(sb, "detailInfoFlag", 1);
			if (around) {
				double metres = distance(lat, lon, p.lat, p.lon);
				tag(sb, "radius", String.format(Locale.ROOT, "%.2f", metres / 1000));
				tag(sb, "distance", Math.round(metres));
			}
			sb.append("</poi>");
		}
		return sb.append("</pois></searchPoiInfo>").toString();
	}

	private void detail(HttpExchange exchange, String id) throws IOException {
		for (Place p : places) {
			if (p.id.equals(id)) {
				StringBuilder sb = new StringBuilder("<poiDetailInfo>");
				tag(sb, "id", p.id);
				tag(sb, "name", p.name);
				tag(sb, "bizCatName", p.upperBiz + " > " + p.middleBiz + " > " + p.lowerBiz);
				tag(sb, "tel", p.tel);
				tag(sb, "lat", p.lat);
				tag(sb, "lon", p.lon);
				tag(sb, "address", p.lotAddress());
				tag(sb, "firstNo", p.lotNumber);
				tag(sb, "zipCode", p.zip);
				sendXml(exchange, 200, sb.append("</poiDetailInfo>").toString());
				return;
			}
		}
		sendXml(exchange, 404, error("No such POI: " + id));
	}

	/** The address of the known place nearest to the point, wherever the point is. */
	private String address(Map<String, String> q) {
		double lat = Double.parseDouble(q.get("lat"));
		double lon = Double.parseDouble(q.get("lon"));
		Place nearest = Collections.min(places, Comparator.comparingDouble(p -> distance(lat, lon, p.lat, p.lon)));
		StringBuilder sb = new StringBuilder("<addressInfo>");
		tag(sb, "fullAddress", nearest.roadAddress());
		tag(sb, "addressType", q.get("addressType"));
		tag(sb, "city_do", nearest.city);
		tag(sb, "gu_gun", nearest.district);
		tag(sb, "legalDong", nearest.dong);
		tag(sb, "roadName", nearest.road);
		tag(sb, "buildingIndex", nearest.building);
		tag(sb, "buildingName", nearest.name);
		tag(sb, "bunji", nearest.lotNumber);
		tag(sb, "mappingDistance", Math.round(distance(lat, lon, nearest.lat, nearest.lon)));
		return sb.append("</addressInfo>").toString();
	}

	/** The names of the places whose name contains the keyword, one suggestions element each. */
	private String autoComplete(String keyword) {
		StringBuilder sb = new StringBuilder("<autoComplete>");
		for (Place p : places) {
			if (keyword != null && p.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT).trim())) {
				sb.append("<suggestions>");
				tag(sb, "keyword", p.name);
				sb.append("</suggestions>");
			}
		}
		return sb.append("</autoComplete>").toString();
	}

	/**
	 * A route from start through the pass points (passList "lon,lat_lon,lat") to end: straight legs,
	 * each a line of points at most ROUTE_STEP apart; its length and the time it takes at the speed of
	 * the kind ("" car, "/pedestrian", "/bicycle").
	 */
	private String route(Map<String, String> q, String kind) {
		List<double[]> stops = new ArrayList<double[]>();
		stops.add(new double[] {Double.parseDouble(q.get("startY")), Double.parseDouble(q.get("startX"))});
		if (q.containsKey("passList")) {
			for (String pass : q.get("passList").split("_")) {
				String[] xy = pass.split(",");
				stops.add(new double[] {Double.parseDouble(xy[1]), Double.parseDouble(xy[0])});
			}
		}
		stops.add(new double[] {Double.parseDouble(q.get("endY")), Double.parseDouble(q.get("endX"))});
		double metresPerSecond = kind.isEmpty() ? 40 / 3.6 : kind.equals("/pedestrian") ? 4 / 3.6 : 15 / 3.6;
		String passType = kind.isEmpty() ? "B" : "PP";

		StringBuilder marks = new StringBuilder();
		double total = 0;
		for (int i = 0; i < stops.size(); i++) {
			double[] stop = stops.get(i);
			String type = i == 0 ? "S" : i == stops.size() - 1 ? "E" : passType + i;
			marks.append("<Placemark>");
			tag(marks, "tmap:pointType", type);
			marks.append("<Point>");
			tag(marks, "coordinates", coordinate(stop[0], stop[1]));
			marks.append("</Point></Placemark>");
			if (i == stops.size() - 1) {
				break;
			}
			double[] next = stops.get(i + 1);
			double leg = distance(stop[0], stop[1], next[0], next[1]);
			total += leg;
			int pieces = Math.max(1, (int) Math.ceil(leg / ROUTE_STEP));
			StringBuilder line = new StringBuilder();
			for (int k = 0; k <= pieces; k++) {
				double f = (double) k / pieces;
				line.append(k == 0 ? "" : " ").append(coordinate(stop[0] + (next[0] - stop[0]) * f, stop[1] + (next[1] - stop[1]) * f));
			}
			marks.append("<Placemark>");
			tag(marks, "tmap:lineIndex", i);
			tag(marks, "tmap:distance", Math.round(leg));
			marks.append("<LineString>");
			tag(marks, "coordinates", line);
			marks.append("</LineString></Placemark>");
		}
		StringBuilder sb = new StringBuilder("<kml xmlns:tmap=\"urn:standin:map\"><Document>");
		tag(sb, "tmap:totalDistance", Math.round(total));
		tag(sb, "tmap:totalTime", Math.round(total / metresPerSecond));
		return sb.append(marks).append("</Document></kml>").toString();
	}

	private static String coordinate(double lat, double lon) {
		return String.format(Locale.ROOT, "%.7f,%.7f", lon, lat);
	}

	private static String error(String message) {
		StringBuilder sb = new StringBuilder("<error>");
		tag(sb, "message", message);
		return sb.append("</error>").toString();
	}

	/** An element with the value as text; nothing for a null or empty value. */
	private static void tag(StringBuilder sb, String name, Object value) {
		String text = value == null ? "" : value.toString();
		if (text.isEmpty()) {
			return;
		}
		sb.append('<').append(name).append('>');
		sb.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		sb.append("</").append(name).append('>');
	}

	private static void sendXml(HttpExchange exchange, int status, String xml) throws IOException {
		Shared.send(exchange, status, "application/xml; charset=utf-8",
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
	}
}
