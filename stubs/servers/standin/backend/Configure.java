/*
 * Part of the backend stand-in (see Backend): the configure service. It keeps the app releases the
 * service publishes (GetAppVersion) and its promotions (GetCurrentPromotionId), gives the id of the
 * latest notice of the notice page (GetLastNoticeID, from WebPages' notices.tsv) and answers the
 * account's settings (GetAllConfig).
 */
package standin.backend;

import java.util.List;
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

	/** Oldest first; the last one of an app is its latest version. */
	public final List<Release> releases = new CopyOnWriteArrayList<Release>();
	/** The promotion ids, oldest first; the last one is the current promotion. */
	public final List<Long> promotions = new CopyOnWriteArrayList<Long>();

	private Configure() {
	}

	static void register(Backend backend) {
		Configure configure = of(backend);
		backend.api("configure", "GetAppVersion", configure::appVersion);
		backend.api("configure", "GetLastNoticeID", call -> new JSONObject().put("NOTICE_ID",
				WebPages.NOTICES.isEmpty() ? 0 : Long.parseLong(WebPages.NOTICES.get(WebPages.NOTICES.size() - 1)[0])));
		backend.api("configure", "GetCurrentPromotionId", call -> new JSONObject().put("NOTICE_ID",
				configure.promotions.isEmpty() ? "" : String.valueOf(configure.promotions.get(configure.promotions.size() - 1))));
		backend.api("configure", "GetAllConfig", call -> new JSONObject().put("CONTINUE_MODE", call.device().line.user.continueMode));
	}

	/** The configure part of this stand-in. */
	public static Configure of(Backend backend) {
		return backend.part(Configure.class, Configure::new);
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
