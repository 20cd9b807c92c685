/*
 * Shows a title-less dialog that lists accounts, reports the tapped account through an
 * AccountSelectListener and cancels itself on a cancel-button tap or a touch outside its content.
 * The constructor stores the account list, and onCreate builds the list view and buttons over that
 * list. Row taps go through AccountItemClickListener, which reads the accounts and selectListener
 * fields, so setAccountSelectListener should be called before the user can tap a row.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.BaseDialog;

import java.util.ArrayList;

public final class AccountSelectDialog
  extends BaseDialog
{
  private CopyMoveAccountAdapter adapter;
  private ListView accountList;
  ArrayList<CopyMoveAccountItem> accounts;
  /**
   * Read by AccountItemClickListener on each row tap; it may stay null, in which case taps do
   * nothing.
   */
  AccountSelectListener selectListener;
  
  public AccountSelectDialog(Context context, ArrayList<CopyMoveAccountItem> accounts, CopyMoveAccountItem selectedAccount)
  {
    super(context, 0);
    // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before any content view is
    // set.
    requestWindowFeature(1);
    // A color of 0 is fully transparent, so only the layout's own background shows around the
    // content.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // The list is kept by reference, so AccountItemClickListener resolves positions against the
    // same items the adapter displays.
    this.accounts = accounts;
  }
  
  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_account_layout_dialog);
    this.adapter = new CopyMoveAccountAdapter(this, getContext(), R.layout.select_account_item, this.accounts);
    this.accountList = ((ListView)findViewById(R.id.lvAccountList));
    // Choice mode 1 is ListView.CHOICE_MODE_SINGLE, so at most one row is marked as checked.
    this.accountList.setChoiceMode(1);
    this.accountList.setAdapter(this.adapter);
    this.accountList.setOnItemClickListener(new AccountItemClickListener(this));
    LinearLayout negativeLayout = (LinearLayout)findViewById(R.id.llBtnNegative);
    negativeLayout.setOnClickListener(new DialogCancelClickListener(this));
    ((LinearLayout)findViewById(R.id.llBtnPositive)).setVisibility(View.GONE);
    findViewById(R.id.vDivide).setVisibility(View.GONE);
    ((TextView)findViewById(R.id.btnNegative)).setText(R.string.cancel);
    negativeLayout.setBackgroundResource(R.drawable.common_dialog_btn_selector);
  }
  
  @Override
  public final boolean dispatchTouchEvent(MotionEvent event)
  {
    Rect hitRect = new Rect();
    View root = getWindow().getDecorView().findViewById(R.id.llRoot);
    if (root != null)
    {
      root.getHitRect(hitRect);
      // A touch down outside the dialog content cancels the dialog.
      if ((!hitRect.contains((int)event.getX(), (int)event.getY())) && (event.getAction() == 0)) {
        cancel();
      }
    }
    // The event is always passed on, so touches inside the content still reach the list and
    // button.
    return super.dispatchTouchEvent(event);
  }
  
  public final void setAccountSelectListener(AccountSelectListener selectListener)
  {
    this.selectListener = selectListener;
  }
}
