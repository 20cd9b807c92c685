/*
 * A dialog with no title bar and a fully transparent window background; the constructor is
 * package-private, so only this package creates it.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 공통적으로 사용되는 타이틀 없는 투명 배경 Dialog<br>
 * 
 */
public final class PlainDialog extends BaseDialog implements DialogInterface {
    PlainDialog(Context context) {
        super(context);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
