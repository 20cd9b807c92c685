package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class TmapPackageResolver extends com.a.a.k {
	/**
	 * The flag is static, so it is shared by every user of this class. TmapDownloadUrlProvider
	 * flips it temporarily.
	 */
	public static void setVerified(boolean isVerifyApiKey) {
		TmapPackageResolver.isVerifyApiKey = isVerifyApiKey;
	}

	public static boolean isVerified() {
		return isVerifyApiKey;
	}

	/**
	 * <pre>
	 *
	 * T map이 어디 버전이 설치되어 있는지 파악한 후 <br/>
	 * 1. SKT심카드이고 원스토어 버전이 설치되어있으면 원스토어 버전의 T map 실행<br/>
	 * 2. 그 외에 Google market 버전의 T map이 설치되어있는 경우에는 마켓 버전의 T map 실행
	 *
	 * </pre>
	 */
	public static String getPackageName() {
		// Both install states are read before the SIM check.
		boolean isInstalledOnestore = PhoneBookUtils.isPackageInstalled("com.skt.skaf.l001mtm091");
		boolean isInstalledTmap = PhoneBookUtils.isPackageInstalled("com.skt.tmap.ku");

		// On an SKT SIM the one-store build wins over the market build. In every branch null means
		// no usable build is installed.
		if (TelephonyUtils.isSKTSimOperator()) {
			if (isInstalledOnestore) {
				//원스토어용이 있으면 원스토어것을 직접 calling
				return "com.skt.skaf.l001mtm091";
			} else if (isInstalledTmap) {
				//원스토어 것이 없다면 마켓용 것을 사용
				return "com.skt.tmap.ku";
			}
		} else {
			//SKT Sim Card가 아닌경우
			if (isInstalledTmap) return "com.skt.tmap.ku";
			else return null;
		}

		return null;
	}
}
