/*
 * Image load callback for the detail screen. A loaded bitmap becomes the profile logo; a null
 * bitmap makes the background image view show the default profile drawable instead.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.graphics.Bitmap;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.image.FileImageListener;
import com.skt.prod.phonebook.util.DownQualityImages;

/**
 * 프로필 이미지의 로드 완료 Listener<br/>
 * 
 */
final class ProfileImageLoadedListener implements FileImageListener {

    final BizcommDetailActivity activity;

    ProfileImageLoadedListener(BizcommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void imageFileLoaded(String strFileUrl, String fileName, Bitmap bmp) {
        // The URL and file name are ignored; only whether the bitmap is null picks the branch.
        if (null != bmp) {
            activity.setProfileLogoImage(bmp);
        } else {
            DownQualityImages.setImageViewWithDownQualityInOOM(activity.mImageBG, R.drawable.profile_img_default_t114_01);
        }
    }
}
