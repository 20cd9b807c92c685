/*
 * Defines the hide, show and delete arrange actions, each with an integer code. A screen attaches
 * a row layout, a label and an icon view to each constant, and setAvailable then enables or
 * disables those controls together.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

enum ArrangeAction {
    HIDE(0), SHOW(1), DEL(2);

    int code;

    private ArrangeAction(int code) {
        this.code = code;
    }

    /**
     * Enum constants are single instances, so these view references belong to the constant itself.
     * They stay until the next setLayout, setText or setIcon call replaces them.
     */
    LinearLayout layout;
    private CheckedTextView text;
    private CheckedTextView icon;

    /**
     * A view of any other type is ignored, and the previous reference is kept.
     */
    public final void setLayout(View view) {
        if (view instanceof LinearLayout) {
            layout = (LinearLayout) view;
        }
    }

    public final void setIcon(View view) {
        if (view instanceof CheckedTextView) {
            icon = (CheckedTextView) view;
        }
    }

    public final void setText(View view) {
        if (view instanceof CheckedTextView) {
            text = (CheckedTextView) view;
        }
    }

    /**
     * The availability flag drives three things: focus and click handling on the row, and the
     * checked state of both the label and the icon.
     */
    public final void setAvailable(boolean isAvailable) {
        if (layout != null) {
            layout.setFocusable(isAvailable);
            layout.setClickable(isAvailable);
        }

        if (text != null) {
            text.setChecked(isAvailable);
        }


        if (icon != null) {
            icon.setChecked(isAvailable);
        }
    }
}
