/*
 * Handles a choice in the group image source dialog for GroupAddActivity: it dismisses the dialog,
 * then either launches ImageCropActivity for a new image or clears the current user image. Item
 * indexes outside 0 to 2 do nothing, and the second int argument is not read.
 */
package com.skt.prod.phonebook.activity.group;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.activity.multimedia.ImageCropActivity;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ImageSourceDialogListener implements OnDialogListItemClickListener {
    final GroupAddActivity activity;

    ImageSourceDialogListener(final GroupAddActivity groupAddActivity) {
        super();
        this.activity = groupAddActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n, final int n2) {
        // The dialog is dismissed before the crop activity starts or the image is removed.
        PhoneBookUtils.dismissDialog(dialogInterface);
        // Items 0 and 1 both open ImageCropActivity with 3, a 1:1 aspect array and 0.25f, and
        // differ only in the last argument. Item 2 removes the user image.
        switch (n) {
            case 0: {
                ImageCropActivity.invokeActivityForResult(this.activity, 3, new float[]{ 1.0f, 1.0f }, 0.25f, 7);
                break;
            }
            case 1: {
                ImageCropActivity.invokeActivityForResult(this.activity, 3, new float[]{ 1.0f, 1.0f }, 0.25f, 2);
                break;
            }
            case 2: {
                GroupAddActivity.removeUserImage(this.activity);
                break;
            }
            default: {
                break;
            }
        }
    }
}
