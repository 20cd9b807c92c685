/*
 * Callback for a business photo load: once the image file is ready, it opens the add-to-contacts
 * popup with the business's number, name and photo file path.
 */
package com.skt.prod.phonebook.activity.search;

import android.graphics.Bitmap;

import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.image.FileImageListener;
import com.skt.prod.phonebook.image.PhotoLoader2;

final class BizcommDetailImageLoadListener implements FileImageListener {
    final SearchActivity activity;
    final BizcommDetailModel bizcommDetail;

    BizcommDetailImageLoadListener(SearchActivity activity, BizcommDetailModel bizcommDetail) {
        this.activity = activity;
        this.bizcommDetail = bizcommDetail;
    }

    @Override
    public void imageFileLoaded(String type, String filePath, Bitmap bitmap) {
        // The loaded bitmap and the path passed in go unused. The path is rebuilt from the
        // detail's photo key, so the popup points at the stored business photo file.
        String fileName = PhotoLoader2.getBizcommPhotoFilePath(bizcommDetail.getProfilePhotoKey());

        CommunicationLauncher.getInstance().commShowContactAddPopup(activity, bizcommDetail.getPhoneNumber(), bizcommDetail.getName(), fileName);
    }
}
