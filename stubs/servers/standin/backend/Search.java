/*
 * Part of the backend stand-in (see Backend): the search server (ServerConfig's /yp/search/, /yp/suggest/
 * and /yp/area/, which post the same envelope with DOMAIN "search"). It answers from the businesses of
 * businesses.tsv and the areas of areas.tsv: a search matches the query's words, pages with START and
 * ROWS and sorts by relevance (S) or by distance (D) from the position sent; suggest answers from
 * names and categories; area answers from the area names.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Shared;

public final class Search {

	/** One row of businesses.tsv. */
	static final class Business {
		final long id;
		final String name;
		final String category;
		final String address;
		final String houseNumber;
		final String phone;
		final double latitude;
		final double longitude;
		final String[] row;

		Business(String[] row) {
			this.row = row;
			id = Long.parseLong(row[0]);
			name = row[1];
			category = row[2];
			address = row[3];
			houseNumber = row[4];
			phone = row[5];
			latitude = Double.parseDouble(row[6]);
			longitude = Double.parseDouble(row[7]);
		}

		String startTime() {
			return row[8];
		}

		String endTime() {
			return row[9];
		}

		/** Availability and detail of parking (column 10) or delivery (column 12). */
		JSONObject availability(int column) throws Exception {
			return new JSONObject().put("AVAILABILITY", row[column]).put("DETAIL_INFO", row[column + 1]);
		}
	}

	static final List<Business> BUSINESSES = new ArrayList<Business>();
	private static final List<String[]> AREAS = Shared.rows(Search.class, "areas.tsv");

	static {
		for (String[] row : Shared.rows(Search.class, "businesses.tsv")) {
			BUSINESSES.add(new Business(row));
		}
	}

	private static final int SUGGEST_MAX = 5;

	private Search() {
	}

	static void register(Backend backend) {
		backend.api("search", "search", Search::search);
		backend.api("search", "suggest", Search::suggest);
		backend.api("search", "area", Search::area);
	}

	/** The business with this id, or null. */
	static Business byId(long id) {
		for (Business business : BUSINESSES) {
			if (business.id == id) {
				return business;
			}
		}
		return null;
	}

	/** The business with this number (its digits), or null. */
	static Business byPhone(String phone) {
		for (Business business : BUSINESSES) {
			if (business.phone.equals(Membership.digits(phone))) {
				return business;
			}
		}
		return null;
	}

	private static JSONObject search(Call call) throws Exception {
		String[] words = words(call.body.optString("QUERY"));
		double latitude = call.body.optDouble("GEO_LATITUDE_SET", call.body.optDouble("GEO_LATITUDE", 0));
		double longitude = call.body.optDouble("GEO_LONGITUDE_SET", call.body.optDouble("GEO_LONGITUDE", 0));
		boolean byDistance = "D".equals(call.body.optString("SORT"));
		List<Business> found = new ArrayList<Business>();
		for (Business business : BUSINESSES) {
			if (words.length > 0 && score(business, words) > 0) {
				found.add(business);
			}
		}
		Comparator<Business> distance = Comparator.comparingDouble(b -> Shared.distance(b.latitude, b.longitude, latitude, longitude));
		found.sort(byDistance ? distance : Comparator.comparingInt((Business b) -> -score(b, words)).thenComparing(distance));

		int start = Math.max(0, call.body.optInt("START"));
		int end = Math.min(found.size(), start + Math.max(0, call.body.optInt("ROWS")));
		JSONArray list = new JSONArray();
		for (int i = start; i < end; i++) {
			Business business = found.get(i);
			JSONObject item = entry(business).put("ETC_ADDR", "");
			if (latitude != 0 || longitude != 0) {
				item.put("DISTANCE", Math.round(Shared.distance(business.latitude, business.longitude, latitude, longitude)));
			}
			list.put(item);
		}
		return new JSONObject().put("QUERY_KEY", UUID.randomUUID().toString()).put("TOP_POS_LIST", new JSONArray())
				.put("SEARCH_LIST", list).put("NUM_FOUND", found.size()).put("SORT", byDistance ? "D" : "S")
				.put("NEXT_START", Math.max(start, end)).put("SESSION_ID", session(call));
	}

	/** Keywords are the names and categories that hold the query; businesses are those whose name does. */
	private static JSONObject suggest(Call call) throws Exception {
		String query = call.body.optString("QUERY").trim().toLowerCase(Locale.ROOT);
		Set<String> keywords = new LinkedHashSet<String>();
		JSONArray businesses = new JSONArray();
		for (Business business : BUSINESSES) {
			if (query.isEmpty()) {
				break;
			}
			for (String keyword : new String[] {business.category, business.name}) {
				if (keyword.toLowerCase(Locale.ROOT).contains(query) && keywords.size() < SUGGEST_MAX) {
					keywords.add(keyword);
				}
			}
			if ((business.name.toLowerCase(Locale.ROOT).contains(query) || business.phone.equals(query))
					&& businesses.length() < SUGGEST_MAX) {
				businesses.put(entry(business));
			}
		}
		JSONArray suggestions = new JSONArray();
		for (String keyword : keywords) {
			suggestions.put(new JSONObject().put("KEYWORD", keyword));
		}
		return new JSONObject().put("SUGGEST_LIST", suggestions).put("INSTANT_SEARCH_LIST", businesses);
	}

	private static JSONObject area(Call call) throws Exception {
		String[] words = words(call.body.optString("QUERY"));
		JSONArray areas = new JSONArray();
		for (String[] area : AREAS) {
			if (words.length > 0 && containsAll(area[1], words)) {
				areas.put(new JSONObject().put("AREA_ID", Long.parseLong(area[0])).put("NAME", area[1])
						.put("GEO_LATITUDE", Double.parseDouble(area[2])).put("GEO_LONGITUDE", Double.parseDouble(area[3])));
			}
		}
		return new JSONObject().put("NUM_FOUND", areas.length()).put("AREA_LIST", areas).put("SESSION_ID", session(call));
	}

	private static JSONObject entry(Business business) throws Exception {
		return new JSONObject().put("YP_ID", business.id).put("NAME", business.name).put("ADDR", business.address)
				.put("HOUSE_NUMBER", business.houseNumber).put("CATEGORY_NAME", business.category)
				.put("NORM_PHONE_NUMBER", business.phone);
	}

	/** The session the app sent, or a new one. */
	private static String session(Call call) {
		String session = call.body.optString("SESSION_ID");
		return session.trim().isEmpty() ? UUID.randomUUID().toString() : session;
	}

	private static String[] words(String query) {
		String trimmed = query.trim().toLowerCase(Locale.ROOT);
		return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
	}

	private static boolean containsAll(String text, String[] words) {
		for (String word : words) {
			if (!text.toLowerCase(Locale.ROOT).contains(word)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Relevance: each word scores 3 in the name or the number, 2 in the category, 1 in the address;
	 * a word found nowhere makes it 0 (no match).
	 */
	private static int score(Business business, String[] words) {
		int total = 0;
		for (String word : words) {
			int score = business.name.toLowerCase(Locale.ROOT).contains(word) || business.phone.equals(Membership.digits(word)) ? 3
					: business.category.toLowerCase(Locale.ROOT).contains(word) ? 2
					: business.address.toLowerCase(Locale.ROOT).contains(word) ? 1 : 0;
			if (score == 0) {
				return 0;
			}
			total += score;
		}
		return total;
	}
}
