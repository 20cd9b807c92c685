/*
 * List adapter that draws each requested report as one row of a dashed card. Row views are
 * recycled through a view holder stored in the view's tag. Each row's background piece and bottom
 * margin depend on its position, so consecutive rows join into one card. Text comes from the
 * report's display accessors, with the phone number formatted for display.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.BizcommReportRequest;

import java.util.ArrayList;

public final class RequestedReportListAdapter extends ArrayAdapter<BizcommReportRequest> {

  public RequestedReportListAdapter(Context context, int i, ArrayList<BizcommReportRequest> arraylist) {
    super(context, i, arraylist);
    this.context = context;
    this.items = arraylist;
    // The string "layout_inflater" is the system service name for the layout inflater, so this
    // returns the LayoutInflater used by getView.
    inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewgroup) {
    // A holder is built only for newly inflated rows; recycled views already carry theirs in the
    // tag, so the id lookups run once per row view.
    if (view == null) {
      view = inflater.inflate(R.layout.bizcomm_requested_report_list_item, viewgroup, false);
      view.setTag(RequestedReportViewHolder.createViewHolder(view, this));
    }
    RequestedReportViewHolder holder = (RequestedReportViewHolder) view.getTag();
    if (holder != null) {
      ArrayList<BizcommReportRequest> arraylist = items;
      BizcommReportRequest bizcommreportrequest = arraylist.get(i);
      // Single-item lists are checked first so one row gets the full card. For three items,
      // position 0 gets the top piece, position 1 the middle and position 2 the bottom; only the
      // last row, or a single row, shows the bottom margin.
      if (arraylist.size() == 1) {
        holder.itemLayout.setBackgroundResource(R.drawable.dash_list_bg);
        holder.bottomMarginView.setVisibility(View.VISIBLE);
      } else if (i == 0) {
        holder.itemLayout.setBackgroundResource(R.drawable.dash_list_bg_top);
        holder.bottomMarginView.setVisibility(View.GONE);
      } else if (i == arraylist.size() - 1) {
        holder.itemLayout.setBackgroundResource(R.drawable.dash_list_bg_bottom);
        holder.bottomMarginView.setVisibility(View.VISIBLE);
      } else {
        holder.itemLayout.setBackgroundResource(R.drawable.dash_list_bg_middle);
        holder.bottomMarginView.setVisibility(View.GONE);
      }
      // The display number goes through PhoneNumberHelper.formatNumber before display, while the
      // name, status and date are shown as returned.
      holder.phoneNumberView.setText(PhoneNumberHelper.formatNumber(bizcommreportrequest.getDisplayPhoneNumber()));
      holder.nameView.setText(bizcommreportrequest.getDisplayName());
      holder.statusView.setText(bizcommreportrequest.getStatusString());
      holder.dateView.setText(bizcommreportrequest.getFormatRegYmdt());
    }
    return view;
  }

  private static String emptyString = "";
  private Context context = null;
  private LayoutInflater inflater;
  private ArrayList<BizcommReportRequest> items = null;

}
