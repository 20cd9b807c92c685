/*
 * Extends com.a.a.bq to supply an install-state check and download links for the owning
 * TMapNavigation. The install check temporarily forces TmapPackageResolver's static verified flag
 * on, so the parent check runs whatever the API key result was, then restores the flag. The
 * download list puts a store deep link first when the SIM check passes, the store version check
 * succeeds and an activity can open the link. It always ends with a web market URL.
 */
package com.skt.prod.phonebook.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.net.http.HttpClientWrapper;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

import org.json.JSONObject;

final class TmapDownloadUrlProvider extends com.a.a.bq {
    final TMapNavigation owner;

    public TmapDownloadUrlProvider(TMapNavigation owner, Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * API 키 검증 여부와 상관없이 T MAP 설치 상태를 확인한다.
     */
    @Override
    public final boolean isTmapApplicationInstalled() {
        boolean isVerified = TmapPackageResolver.isVerified();
        if (!isVerified) {
            // Only a false flag is flipped here and restored below; a flag that was already true
            // is left untouched.
            TmapPackageResolver.setVerified(true);
        }
        boolean isInstalled = super.isTmapApplicationInstalled();
        if (!isVerified) {
            TmapPackageResolver.setVerified(false);
        }
        return isInstalled;
    }

    @Override
    public final ArrayList<String> getTMapDownUrl() {
        String oneStoreUrl = null;
        String marketUrl;
        ArrayList<String> downloadUrls = new ArrayList<String>();
        // Both conditions must hold for the deep link to be considered; otherwise only the Play
        // Store URL is returned.
        if (TelephonyUtils.isSKTSimOperator() && isOneStoreUpToDate()) {
            oneStoreUrl =
            "onestore://common/product/0000163382?view_type=3";
            marketUrl = "http://onesto.re/0000163382";
        } else {
            marketUrl = "https://play.google.com/store/apps/details?id=com.skt.tmap.ku";
        }

        if (oneStoreUrl != null) {
            final Intent intent = new Intent();
            intent.setData(Uri.parse(oneStoreUrl));

            // The deep link is added only when some activity resolves it, so a device that cannot
            // open it still gets the web URL alone.
            if (PhoneBookUtils.isIntentActivityAvailable(intent)) {
                downloadUrls.add(oneStoreUrl);
            }
        }
        // Always added last, so the list holds one or two entries and is never empty.
        downloadUrls.add(marketUrl);

        return downloadUrls;
    }

    private static boolean isOneStoreUpToDate() {
        boolean isUpToDate = false;
        int resultCode = 0;

        // Without any network the request is skipped and resultCode stays 0.
        if (TelephonyUtils.isAnyNetworkAvailable()) {
            StringBuffer url = new StringBuffer();
            url.append("http://m.onestore.co.kr")
            .append("/mobilepoc/api/getAppVersion.omp")
            .append("?pkgNm=") // 패키지 이름
            .append("com.skt.skaf.l001mtm091")
            .append("&deviceModelCd=")
            .append(DeviceInfo.DEVICE_NAME) // 단말모델명
            .append("&osVer=")
            .append(Build.VERSION.RELEASE); // 단말 os 버전

            try {
                HttpClientWrapper wrapper = new HttpClientWrapper();
                String result = wrapper.getForString(url.toString());

                if (TextUtils2.isNotEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("result");
                    // Reads result.code from the JSON reply; an empty reply leaves resultCode at
                    // 0.
                    resultCode = jsonObject.getInt("code");
                }
            } catch (Exception e) {
            }

        }
        // A zero code counts as up to date, whether the server returned it or it was left over
        // from no network, an empty reply or a caught exception. Only a nonzero code, for example
        // result code 1, gives false.
        if (resultCode == 0) {
            isUpToDate = true;
        }
        return isUpToDate;
    }
}
