/*
 * Each check mode keeps the row layout, icon and label views handed to it, and setAvailable
 * toggles all three together. The setters store a view only when it has the expected widget type,
 * so a view of another type leaves the field unchanged.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

enum CheckMode {
    SELECT,
    EXCEPT,
    ADD,
    DELETE;

    /**
     * These fields belong to the enum constant, so views set on one mode are shared by every user
     * of that constant.
     */
    LinearLayout layout;
    CheckedTextView icon;
    CheckedTextView text;

    public final void setLayout(final View view) {
        if (view instanceof LinearLayout) {
            layout = (LinearLayout) view;
        }
    }

    public final void setIcon(final View view) {
        if (view instanceof CheckedTextView) {
            icon = (CheckedTextView) view;
        }
    }

    public final void setText(final View view) {
        if (view instanceof CheckedTextView) {
            text = (CheckedTextView) view;
        }
    }

    /**
     * Any of the three views that was never set is skipped, so a partially wired mode can still be
     * toggled.
     */
    public final void setAvailable(final boolean value) {
        if (layout != null) {
            layout.setFocusable(value);
        }
        if (text != null) {
            text.setChecked(value);
        }
        if (icon != null) {
            icon.setChecked(value);
        }
    }
}
