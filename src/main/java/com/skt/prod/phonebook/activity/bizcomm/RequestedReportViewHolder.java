/*
 * Holds the child views of one requested report row, so the adapter finds them once per row view
 * instead of on every bind.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

public final class RequestedReportViewHolder {

  public RequestedReportViewHolder() {
    phoneNumberView = null;
    nameView = null;
    statusView = null;
    dateView = null;
    itemLayout = null;
    bottomMarginView = null;
  }

  /**
   * Each field is looked up by its id in the row layout; the adapter argument is not read.
   */
  public static RequestedReportViewHolder createViewHolder(View view, RequestedReportListAdapter adapter) {
    RequestedReportViewHolder holder = new RequestedReportViewHolder();
    holder.phoneNumberView = (TextView) view.findViewById(R.id.tv_phone_number);
    holder.nameView = (TextView) view.findViewById(R.id.tv_name);
    holder.statusView = (TextView) view.findViewById(R.id.tv_status);
    holder.dateView = (TextView) view.findViewById(R.id.tv_date);
    holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_main);
    // The bottom margin is kept as a plain View because the adapter only toggles its visibility.
    holder.bottomMarginView = view.findViewById(R.id.v_margin_bottom);
    return holder;
  }

  TextView phoneNumberView;
  TextView nameView;
  TextView statusView;
  TextView dateView;
  LinearLayout itemLayout;
  View bottomMarginView;
}
