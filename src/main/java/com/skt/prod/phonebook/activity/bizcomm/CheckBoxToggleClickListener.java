/*
 * Click listener for the info edit screen. When the clicked view is the app's CheckBox widget, it
 * flips that box's checked state; any other view is ignored.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;
import android.view.View.OnClickListener;

import com.skt.prod.phonebook.activity.widget.CheckBox;

/**
 * 체크 박스 토글 이벤트 Listener<br/>
 * 
 */
final class CheckBoxToggleClickListener implements OnClickListener {

    final BizcommInfoEditActivity activity;

    CheckBoxToggleClickListener(BizcommInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CheckBox) {
            // click one of data of check box
            CheckBox box = (CheckBox)v;
            box.setChecked(!box.isChecked());
        }
    }
}
