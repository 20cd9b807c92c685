/*
 * Feeds the photo dialog's pager one zoomable image view per entry of the dialog's photoInfos
 * list. The list is read on each call, so the page count follows whatever the dialog holds. Each
 * view carries its PhotoInfo as a tag, is filled by PhotoImageHelper according to whether the
 * entry is a profile or a contact photo, and reports scale changes to one shared
 * PagerScaleStateListener that toggles swiping. Live views are kept by position so the dialog can
 * fetch a page's view or info.
 */
package com.skt.prod.phonebook.activity.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.zoom.DisplayType;
import com.skt.prod.phonebook.activity.widget.zoom.ImageViewTouch;
import com.skt.prod.phonebook.activity.widget.zoom.ScaleStateListener;
import com.skt.prod.phonebook.business.photo.PhotoInfo;
import com.skt.prod.phonebook.business.photo.ProfileInfo;
import com.skt.prod.phonebook.business.photo.RawContactInfo;
import com.skt.prod.phonebook.image.PhotoImageHelper;

import java.util.ArrayList;
import java.util.List;

final class ImagePagerAdapter extends PagerAdapter {

    final PhotoViewDialog dialog;

    /**
     * Each instantiated view is stored at its pager position, and destroyItem clears that slot,
     * so indexes here follow pager position.
     */
    private List<View> views = new ArrayList<View>();

    private ScaleStateListener scaleStateListener = new PagerScaleStateListener(this);

    ImagePagerAdapter(PhotoViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero pages.
        return dialog.photoInfos == null ? 0 : dialog.photoInfos.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        // The page key is the view itself, because instantiateItem returns the view.
        return view == o;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        PhotoInfo photoInfo = dialog.photoInfos.get(position);
        ImageViewTouch imageView = new ImageViewTouch(container.getContext());

        imageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
        imageView.setDoubleTapZoomInOutAniDuration(400);
        // The tag is read back by getImageInfo.
        imageView.setTag(R.id.key_image_info, photoInfo);
        imageView.setScaleUpListener(scaleStateListener);

        // Entries of other PhotoInfo types get a view into which this adapter loads no image.
        if (photoInfo instanceof ProfileInfo) {
            PhotoImageHelper.refreshProfileImage(imageView, (ProfileInfo) photoInfo);
        } else if (photoInfo instanceof RawContactInfo) {
            PhotoImageHelper.refreshContactImage(imageView, (RawContactInfo) photoInfo);
        }

        container.addView(imageView);
        // Pads with nulls so set() works when pages are created out of order. For example,
        // creating position 3 first with an empty list adds four nulls (indexes 0 to 3), then
        // fills index 3.
        while (views.size() <= position) {
            views.add(null);
        }
        views.set(position, imageView);

        return imageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot only while it still holds this view, so a newer view for the same
        // position isn't dropped.
        if (position < views.size() && views.get(position) == object) {
            views.set(position, null);
        }
    }

    public final View getView(int index) {
        // Returns null for a destroyed or never-created page, so getImageInfo needs the page at
        // that index to be live.
        return views.get(index);
    }

    public final PhotoInfo getImageInfo(int index) {
        return (PhotoInfo) getView(index).getTag(R.id.key_image_info);
    }
}
