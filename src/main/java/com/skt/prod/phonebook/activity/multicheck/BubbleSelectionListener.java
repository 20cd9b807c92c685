/*
 * Positions and shows a floating text label that displays the formatted phone number of a contact
 * touched in the selection bubble strip of TransferSelectActivity. On selection it fills in the
 * label text and measures it, then places the label above the touch point within the bubble view.
 * It picks one of three horizontal placements so the label stays inside the view's width. On
 * unselection it hides the label.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.activity.common.entry.ContactEntry;
import com.skt.prod.phonebook.activity.widget.OnItemSelectionListener;

final class BubbleSelectionListener
  implements OnItemSelectionListener
{
  /**
   * Screen Y of the bubble view's top edge, looked up once and reused. A value of 0 means it has
   * not been looked up yet, so a view whose real top is 0 is queried on every selection.
   */
  public int mBubbleViewTopOnScreen;
  final TransferSelectActivity activity;

  BubbleSelectionListener(TransferSelectActivity paramTransferSelectActivity)
  {
    this.activity = paramTransferSelectActivity;
  }

  @Override
  public final void onItemSelected(ContactEntry entry, int leftMargin, int y)
  {
    activity.bubblePopupText.setText(PhoneNumberHelper.formatNumber(entry.getPhoneNumber()));
    // Measuring with both specs at 0 (unspecified) fills in getMeasuredWidth/Height, which the
    // placement math below needs before layout has run.
    activity.bubblePopupText.measure(0, 0);
    if (this.mBubbleViewTopOnScreen == 0)
    {
      int[] arrayOfInt = new int[2];
      activity.selectionBubbleView.getLocationOnScreen(arrayOfInt);
      this.mBubbleViewTopOnScreen = arrayOfInt[1];
    }
    FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)activity.bubblePopupText.getLayoutParams();
    ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)activity.bubblePopupText.getLayoutParams();
    // Converts the screen y into a margin inside the bubble view, offset by the label height plus
    // one item margin; for example, y=800, top=200, height=40 and margin=10 give 650.
    localMarginLayoutParams.topMargin = (y - this.mBubbleViewTopOnScreen + activity.bubblePopupText.getMeasuredHeight() + TransferSelectActivity.itemMarginPx);
    // Right overflow case: with a view width of 720, leftMargin=650, a label width of 100 and a
    // margin of 10, 760 > 720, so the label is anchored by gravity 5 with a right margin.
    if (leftMargin + activity.bubblePopupText.getMeasuredWidth() + TransferSelectActivity.itemMarginPx > activity.selectionBubbleView.getWidth())
    {
      localMarginLayoutParams.leftMargin = 0;
      localMarginLayoutParams.rightMargin = TransferSelectActivity.itemMarginPx;
      localLayoutParams.gravity = 5;
    }
    else if (leftMargin < TransferSelectActivity.itemMarginPx)
    {
      localMarginLayoutParams.leftMargin = TransferSelectActivity.itemMarginPx;
      localMarginLayoutParams.rightMargin = 0;
      localLayoutParams.gravity = 3;
    }
    else
    {
      localMarginLayoutParams.leftMargin = leftMargin;
      localMarginLayoutParams.rightMargin = 0;
      localLayoutParams.gravity = 3;
    }
    activity.bubblePopupText.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onItemUnSelected()
  {
    activity.bubblePopupText.setVisibility(View.GONE);
  }
}
