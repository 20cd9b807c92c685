/*
 * Routes single clicks on the profile detail screen to the matching activity action. The left bar
 * view syncs any favorite change and then finishes the activity. Every other view is matched by
 * reference against the activity's view fields. The method returns true when it handles the click
 * and false for views it does not know.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.ImageView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm.BizcommDetailActivity;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.SingleClickListener;

final class ProfileClickListener extends SingleClickListener {
    final ProfileDetailActivity activity;

    ProfileClickListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // The favorite change is synced before finishing, so the activity still exists
                // when it runs.
                activity.syncFavoriteChange();
                activity.finish();
                break;

            default:
                // Both the background image and the low priority image open the large image viewer
                // with the clicked view.
                if (activity.mImageBG == view || activity.lowPriorityImage == view) {
                    activity.showLargeImage((ImageView) view);
                }
                else if (activity.favoriteButton == view) {
                    activity.toggleFavorite();
                }
                else if (activity.dataGiftButton == view) {
                    activity.sendDataGift();
                }
                else if (activity.mSendContactBtn == view) {
                    activity.sendContact();
                }
                else if (activity.memoEditButton == view) {
                    activity.editMemo();
                }
                else if (activity.bizcommDetailButton == view) {
                    // Records a click statistic under the activity's simple class name before
                    // opening the business detail screen. bizcommDetail is set by
                    // ProfileDetailLoadCallback on success.
                    StatManager.getInstance().addClickAction(ProfileDetailActivity.class.getSimpleName(), "PRDB");

                    BizcommDetailActivity.invokeActivity(activity, activity.bizcommDetail.getBizcommModel(), 2);
                }
                else {
                    // Unmatched views return false. Matched ones break out of the switch and
                    // return true.
                    return false;
                }
                break;
        }

        return true;
    }
}
