/*
 * Callback that receives the PhotoInfo now chosen as the representative image. PhotoDialogBuilder
 * hands it to the dialog.
 */
package com.skt.prod.phonebook.activity.common;

import com.skt.prod.phonebook.business.photo.PhotoInfo;

public interface OnRepresentativeImageChangeListener {
    void onRepresentativeImageChanged(PhotoInfo currentPhoto);
}
