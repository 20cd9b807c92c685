/*
 * Part of the Exchange ActiveSync stand-in (see ActiveSync): the WBXML code pages and tags that the app's
 * comm.lib.exchange writes and reads (Provision, Search, GAL), coded with kxml2's org.kxml2.wap.
 */
package standin.exchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.kxml2.wap.WbxmlParser;
import org.kxml2.wap.WbxmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class CodePages {

	private static final int PROVISION = 14;
	private static final int SEARCH = 15;
	private static final int GAL = 16;

	/** The tags of each page, from token 0x05 on; null where the app uses no tag. */
	private static final String[] PROVISION_TAGS = {"Provision", "Policies", "Policy", "PolicyType", "PolicyKey", null,
			"Status", "RemoteWipe"};
	private static final String[] SEARCH_TAGS = {"Search", null, "Store", "Name", "Query", "Options", "Range", "Status",
			"Response", "Result", "Properties", null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, "Picture", null, "MaxPictures"};
	/**
	 * The GAL page stops at EmailAddress, unlike the protocol's GAL page, which goes on with
	 * Picture, Status and Data.
	 */
	private static final String[] GAL_TAGS = {"DisplayName", "Phone", "Office", "Title", "Company", "Alias", "FirstName",
			"LastName", "HomePhone", "MobilePhone", "EmailAddress"};

	private static final String[] PAGE_NAMES = new String[GAL + 1];
	private static final String[][] PAGE_TAGS = new String[GAL + 1][];

	static {
		PAGE_NAMES[PROVISION] = "Provision";
		PAGE_NAMES[SEARCH] = "Search";
		PAGE_NAMES[GAL] = "GAL";
		PAGE_TAGS[PROVISION] = PROVISION_TAGS;
		PAGE_TAGS[SEARCH] = SEARCH_TAGS;
		PAGE_TAGS[GAL] = GAL_TAGS;
	}

	private CodePages() {
	}

	/**
	 * The elements of a request body: the text of each (empty for an element without text) under its path
	 * of tag names, e.g. "Search/Store/Query".
	 */
	static Map<String, String> read(byte[] body) throws IOException {
		WbxmlParser parser = new WbxmlParser();
		for (int page = PROVISION; page <= GAL; page++) {
			parser.setTagTable(page, PAGE_TAGS[page]);
		}
		Map<String, String> elements = new HashMap<String, String>();
		ArrayList<String> path = new ArrayList<String>();
		try {
			parser.setInput(new ByteArrayInputStream(body), null);
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					path.add(parser.getName());
					elements.put(String.join("/", path), "");
				} else if (event == XmlPullParser.TEXT) {
					elements.merge(String.join("/", path), parser.getText(), String::concat);
				} else if (event == XmlPullParser.END_TAG) {
					path.remove(path.size() - 1);
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException("not a WBXML request: " + e.getMessage(), e);
		}
		return elements;
	}

	/** Writes a reply; a tag is named with its page, e.g. "Search:Status". */
	static final class Reply {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private final WbxmlSerializer serializer = new WbxmlSerializer();

		Reply() throws IOException {
			// kxml2 finds a tag's page by its name alone, so the names it is given carry their page.
			for (int page = PROVISION; page <= GAL; page++) {
				String[] named = new String[PAGE_TAGS[page].length];
				for (int i = 0; i < named.length; i++) {
					named[i] = PAGE_TAGS[page][i] == null ? null : PAGE_NAMES[page] + ":" + PAGE_TAGS[page][i];
				}
				serializer.setTagTable(page, named);
			}
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", null);
		}

		Reply start(String tag) throws IOException {
			serializer.startTag(null, tag);
			return this;
		}

		Reply end(String tag) throws IOException {
			serializer.endTag(null, tag);
			return this;
		}

		Reply text(String tag, String value) throws IOException {
			serializer.startTag(null, tag);
			serializer.text(value);
			serializer.endTag(null, tag);
			return this;
		}

		byte[] bytes() throws IOException {
			serializer.endDocument();
			return out.toByteArray();
		}
	}
}
