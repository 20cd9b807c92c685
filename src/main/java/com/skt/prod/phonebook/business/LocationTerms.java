/*
 * Helpers for location terms consent. They provide fixed locations and a coordinate comparison, a
 * consent dialog, and checks of the stored agreement flag and the location permission. In the
 * dialog, the accept button runs LocationTermsAgreeListener, which calls agreeTerms; that executes
 * AgreeTermsTask, whose success calls the given AgreementCallback. The link in the dialog body
 * opens the terms page.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.comm.lib.calllog.LocationSource;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;

public final class LocationTerms {

    public static final GeoLocation SEOUL_CITY_HALL_LOCATION =
            new GeoLocation(37.56657, 126.978476, 0, LocationSource.UNKNOWN); // Seoul City Hall
    public static final GeoLocation NULL_LOCATION =
            new GeoLocation(0, 0, 0, LocationSource.UNKNOWN);

    /**
     * Compares only longitude and latitude, with exact double equality. For example, any location
     * at 0,0 matches NULL_LOCATION whatever its other fields hold.
     */
    public static boolean isSameLocation(GeoLocation location1, GeoLocation location2) {
        return (location1.getLongitude() == location2.getLongitude())
                && (location1.getLatitude() == location2.getLatitude());
    }

    public static void showLocationTermsAgreePopup(Activity activity, AgreementCallback callback) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(activity);
        dialogBuilder.setDialogType(101);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle(R.string.account_terms_location_title);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.setPositiveButton(R.string.account_terms_accept,
                new LocationTermsAgreeListener(activity, callback));

        // The view returned by setBodyView for this layout must contain location_terms_link as a
        // TextView, or the cast fails. Its text is the string resource rendered as HTML.
        TextView termsTextView = (TextView) dialogBuilder.setBodyView(R.layout.search_location_agree_dialog).findViewById(R.id.location_terms_link);
        termsTextView.setText(Html.fromHtml(activity.getString(R.string.account_terms_location_link)));
        termsTextView.setOnClickListener(new LocationTermsLinkListener(activity));

        dialogBuilder.show();
    }

    public static void agreeTerms(Activity activity, AgreementCallback callback) {
        new AgreeTermsTask(activity, callback).execute();
    }

    /**
     * Return whether the user have already agreed the terms.
     *
     * @return true is user agree the terms.
     */
    public static boolean isLocationTermAgreed() {
        // Only the stored value 1 counts as agreed, and every other value means not agreed.
        return AccountPreferences.getInstance().getSearchT114Agreement() == 1;
    }

    public static boolean isLocationTermsAndPermissionAgreed() {
        // The permission is checked only after the terms check passes.
        return isLocationTermAgreed() && PermissionUtils.isLocationPermissionGranted();
    }
}
