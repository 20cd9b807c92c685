/*
 * Click listener that flips the edit screen's feedback check box, so a click on any view it is
 * attached to toggles that one box.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;
import android.view.View.OnClickListener;

final class ToggleItemCheckBoxListener implements OnClickListener {
    
    final BizcommInfoEditActivity activity;

    ToggleItemCheckBoxListener(BizcommInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.feedbackCheckBox.setChecked(!activity.feedbackCheckBox.isChecked());
    }
}
