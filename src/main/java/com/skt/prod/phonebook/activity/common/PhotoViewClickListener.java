/*
 * Handles clicks inside the photo dialog by view id. The tutorial overlay hides itself, the set
 * button calls the dialog's changeRepresentativeImage, and the remove button optionally dismisses
 * the dialog and then forwards the click to the remove-photo listener.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.common.SingleClickListener;

final class PhotoViewClickListener extends SingleClickListener {

    final PhotoViewDialog dialog;

    PhotoViewClickListener(PhotoViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onSingleClick(View v) {
        // Clicks on any other view do nothing but are still reported as handled.
        switch (v.getId()) {
            case R.id.photoViewRepresentativeImageTutorial: {
                dialog.hideTutorial();
                break;
            }
            case R.id.photoViewRepresentativeSetBtn: {
                dialog.changeRepresentativeImage();
                break;
            }
            case R.id.removePhotoBtn: {
                // As with the action buttons, dismissal comes before the listener runs.
                if (dialog.closeOnActionBtnClick) {
                    dialog.dismiss();
                }

                if (dialog.removePhotoListener != null) {
                    dialog.removePhotoListener.onSingleClick(v);
                }

                break;
            }
        }
        return true;
    }

}
