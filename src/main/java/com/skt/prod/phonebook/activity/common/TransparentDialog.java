/*
 * Dialog without a title bar whose window background is fully transparent, so only the content
 * view's own drawing shows.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class TransparentDialog extends BaseDialog implements DialogInterface {

    public TransparentDialog(Context context) {
        super(context);

        // Called in the constructor because Android allows requestWindowFeature only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

}
