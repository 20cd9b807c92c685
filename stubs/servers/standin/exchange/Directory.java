/*
 * Part of the Exchange ActiveSync stand-in (see ActiveSync): the company directory (Global Address List)
 * it searches, read from the data file directory.tsv beside this class. The file's first line names each
 * column with its GAL tag (DisplayName, Company, Phone, MobilePhone, EmailAddress, ...); each further line
 * is one person.
 */
package standin.exchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Shared;

final class Directory {

	/** The fields a query is matched against, as a name search of the directory does. */
	private static final String[] NAME_FIELDS = {"DisplayName", "FirstName", "LastName", "Alias", "EmailAddress"};

	private final List<Map<String, String>> people = new ArrayList<Map<String, String>>();

	Directory() {
		List<String[]> rows = Shared.rows(Directory.class, "directory.tsv");
		String[] columns = rows.get(0);
		for (String[] values : rows.subList(1, rows.size())) {
			Map<String, String> person = new LinkedHashMap<String, String>();
			for (int i = 0; i < columns.length && i < values.length; i++) {
				if (!values[i].isEmpty()) {
					person.put(columns[i], values[i]);
				}
			}
			people.add(person);
		}
	}

	/**
	 * The people one of whose names starts with the query (case aside): the whole display name, one of its
	 * words, the first or last name, the alias or the e-mail address.
	 */
	List<Map<String, String>> find(String query) {
		String wanted = query.trim().toLowerCase(Locale.ROOT);
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		if (wanted.isEmpty()) {
			return found;
		}
		for (Map<String, String> person : people) {
			if (matches(person, wanted)) {
				found.add(person);
			}
		}
		return found;
	}

	private static boolean matches(Map<String, String> person, String wanted) {
		for (String field : NAME_FIELDS) {
			String value = person.get(field);
			if (value == null) {
				continue;
			}
			value = value.toLowerCase(Locale.ROOT);
			if (value.startsWith(wanted)) {
				return true;
			}
			for (String word : value.split("\\s+")) {
				if (word.startsWith(wanted)) {
					return true;
				}
			}
		}
		return false;
	}
}
