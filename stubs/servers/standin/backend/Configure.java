/*
 * Part of the backend stand-in (see Backend): the configure service. It keeps the app releases the
 * service publishes (GetAppVersion), its notices and promotions (GetLastNoticeID, GetCurrentPromotionId;
 * the notice and promotion web pages show the same lists) and answers the account's settings
 * (GetAllConfig).
 */
package standin.backend;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class Configure {

	/** A published version of an app; requirement 0: every older version must update. */
	public static final class Release {
		public final String appName;
		public final String version;
		public final int requirement;
		public final String description;

		Release(String appName, String version, int requirement, String description) {
			this.appName = appName;
			this.version = version;
			this.requirement = requirement;
			this.description = description;
		}
	}

	/** A notice or a promotion, as its page shows it. */
	public static final class Notice {
		public final long id;
		public final String title;
		public final String body;
		public final long posted = System.currentTimeMillis();

		public Notice(long id, String title, String body) {
			this.id = id;
			this.title = title;
			this.body = body;
		}
	}

	private static final Map<Backend, Configure> parts = new WeakHashMap<Backend, Configure>();

	/** Oldest first; the last one of an app is its latest version. */
	public final List<Release> releases = new CopyOnWriteArrayList<Release>();
	/** Oldest first; the last one is the latest notice. */
	public final List<Notice> notices = new CopyOnWriteArrayList<Notice>();
	/** Oldest first; the last one is the current promotion. */
	public final List<Notice> promotions = new CopyOnWriteArrayList<Notice>();

	private Configure() {
	}

	static void register(Backend backend) {
		Configure configure = new Configure();
		synchronized (parts) {
			parts.put(backend, configure);
		}
		backend.api("configure", "GetAppVersion", configure::appVersion);
		backend.api("configure", "GetLastNoticeID", call -> new JSONObject().put("NOTICE_ID",
				configure.notices.isEmpty() ? 0 : configure.notices.get(configure.notices.size() - 1).id));
		backend.api("configure", "GetCurrentPromotionId", call -> new JSONObject().put("NOTICE_ID",
				configure.promotions.isEmpty() ? "" : String.valueOf(configure.promotions.get(configure.promotions.size() - 1).id)));
		backend.api("configure", "GetAllConfig", call -> new JSONObject().put("CONTINUE_MODE", call.device().line.user.continueMode));
	}

	/** The configure part of this stand-in. */
	public static Configure of(Backend backend) {
		synchronized (parts) {
			return parts.get(backend);
		}
	}

	public void release(String appName, String version, int requirement, String description) {
		releases.add(new Release(appName, version, requirement, description));
	}

	/** The latest release of APP_NAME; with none published, the version the caller runs is the latest. */
	private JSONObject appVersion(Call call) throws Exception {
		String appName = call.need("APP_NAME");
		for (int i = releases.size() - 1; i >= 0; i--) {
			Release release = releases.get(i);
			if (release.appName.equals(appName)) {
				return new JSONObject().put("LATEST_VERSION", release.version).put("REQUIREMENT", release.requirement)
						.put("DESCRIPTION", release.description);
			}
		}
		return new JSONObject().put("LATEST_VERSION", call.header.optString("CLIENT_VER"));
	}
}
