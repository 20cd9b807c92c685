/*
 * A one-time layout callback that caps the list height at maxVisibleItems rows.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.skt.prod.phonebook.R;

/**
 * 레이아웃 후 리스트 높이를 표시할 메뉴 아이템 개수(maxVisibleItems) 만큼으로 제한<br>
 * 한 번 수행 후 listener 를 제거한다
 * 
 */
final class ListHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseDialogBuilder builder;

    ListHeightLayoutListener(BaseDialogBuilder builder) {
        this.builder = builder;
    }
    
    public final void onGlobalLayout() {
        // For example, a 48 px row height and 4 rows give 192 px: a list measured at 300 px is cut
        // to 192, and one at 150 px is left unchanged.
        final int availableSlots = builder.context.getResources().getDimensionPixelSize(R.dimen.common_context_menu_item_height)
                * builder.maxVisibleItems;
        if (builder.listView.getMeasuredHeight() > availableSlots) {
            ViewGroup.LayoutParams layoutParams = builder.listView.getLayoutParams();
            layoutParams.height = availableSlots;
        }

        ViewTreeObserver viewTreeObserver = builder.listView.getViewTreeObserver();
        // The listener removes itself after its first pass whether or not the height changed, so
        // later layouts are not capped again.
        viewTreeObserver.removeGlobalOnLayoutListener(this);
    }
}
