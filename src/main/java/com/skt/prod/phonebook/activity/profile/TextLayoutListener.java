/*
 * A one-shot layout listener for the memo view. After the first layout pass it unregisters itself.
 * It then either decides whether the fold button is needed and collapses the memo, or sets
 * canShowMemo so the next pass does that work; in both cases it finishes by adjusting the memo and
 * button layout.
 */
package com.skt.prod.phonebook.activity.profile;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewTreeObserver;

final class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ProfileDetailBaseActivity activity;
	
	TextLayoutListener(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onGlobalLayout()
	{
		// The listener is removed first so that later layout passes do not repeat this work.
		activity.memoContents.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (!activity.isFinishing()) {
			if (activity.canShowMemo) {
				final Layout layout = activity.memoContents.getLayout();
				// A fresh StaticLayout with zero extra spacing measures the full text using the
				// memo's paint, width and alignment. Text that wraps to 3 lines shows the fold
				// button; text of 2 lines hides it.
				StaticLayout staticLayout = new StaticLayout(activity.memoContents.getText(), layout.getPaint(), layout.getWidth(), layout.getAlignment(), 0f, 0f, false);
				if (staticLayout.getLineCount() > 2) {
					activity.memoFoldButton.setVisibility(View.VISIBLE);
				} else {
					activity.memoFoldButton.setVisibility(View.GONE);
				}
				activity.collapseMemo();
			} else {
				activity.canShowMemo = true;
			}
			activity.adjustMemoAndButton();
		}
	}
}
