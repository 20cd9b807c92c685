/*
 * Part of the backend stand-in (see Backend): the web pages. Under getWebpageBaseServer (/goldgw/) the
 * notice list, built from notices.tsv, and the help and terms pages of pages/; under getViewBaseServer
 * the map page /tpview/map/location, whose script has the functions the map screens call.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.Shared;

public final class WebPages {
	/** The service notices {NOTICE_ID, DATE, TITLE, TEXT}, oldest first; configure/GetLastNoticeID gives the last id. */
	static final List<String[]> NOTICES = Shared.rows(WebPages.class, "notices.tsv");

	/** Path and the file of pages/ that it serves. */
	private static final String[][] FILES = {
			{"/goldgw/help/list", "help_list.html"},
			{"/goldgw/help/find_email", "help_find_email.html"},
			{"/goldgw/rules/ko/180/terms.html", "terms.html"},
			{"/goldgw/terms/privacy", "privacy.html"},
			{"/tpview/map/location", "map_location.html"},
	};

	private WebPages() {
	}

	static void register(Backend backend) {
		backend.page("/goldgw/notice/list", WebPages::noticeList);
		for (String[] file : FILES) {
			backend.page(file[0], (exchange, body) -> html(exchange, read("pages/" + file[1])));
		}
	}

	private static void noticeList(HttpExchange exchange, byte[] body) throws IOException {
		StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Notices</title></head><body>\n<ul>\n");
		for (int i = NOTICES.size() - 1; i >= 0; i--) {
			String[] notice = NOTICES.get(i);
			page.append("<li id=\"notice-").append(escape(notice[0])).append("\"><h3>").append(escape(notice[2])).append("</h3><p>")
					.append(escape(notice[1])).append("</p><p>").append(escape(notice[3])).append("</p></li>\n");
		}
		html(exchange, page.append("</ul>\n</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void html(HttpExchange exchange, byte[] page) throws IOException {
		Shared.send(exchange, 200, "text/html; charset=utf-8", page);
	}

	private static byte[] read(String resource) throws IOException {
		try (InputStream in = WebPages.class.getResourceAsStream(resource)) {
			return in.readAllBytes();
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
