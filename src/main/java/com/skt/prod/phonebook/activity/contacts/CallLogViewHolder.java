/*
 * Holds the child views of one call_log_list_item row. They are looked up once when the row is
 * inflated, so CallLogListAdapter.getView can rebind without repeated searches; the holder is
 * stored on the row under the tag_key_wrapper key.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.UnPressableLinearLayout;

public final class CallLogViewHolder extends ContactsBase
{
  public View upperDivideLine, lowerDivideLine;
  public TextView sectionText;
  public ImageView callStatusIcon;
  public TextView displayName;
  public TextView callCount;
  public ImageView callTypeIcon;
  public TextView callDesc;
  /**
   * Its tag holds the PhonebookEntry that is awaiting an async message load. getView clears the
   * tag on every bind, and MessageLoadedListener compares it before writing.
   */
  public TextView callDescSub;
  /**
   * Its tag carries the action prefix and number read by CallButtonClickListener, or null when the
   * entry has no primary number.
   */
  public TextView callBtn;
  public UnPressableLinearLayout callBtnContainer;
  public TextView groupMemberCountView;
  public View dividerView;
  public TextView phoneNumberView;

  /**
   * Each cast throws ClassCastException if the layout's view at that id is of another type.
   */
  public CallLogViewHolder(View paramView)
  {
    this.upperDivideLine = paramView.findViewById(R.id.upper_divide_line);
    this.lowerDivideLine = paramView.findViewById(R.id.lower_divide_line);
    this.sectionText = ((TextView)paramView.findViewById(R.id.section_text));
    this.callStatusIcon = ((ImageView)paramView.findViewById(R.id.call_status_icon));
    this.displayName = ((TextView)paramView.findViewById(R.id.display_name));
    this.callCount = ((TextView)paramView.findViewById(R.id.call_count));
    this.callTypeIcon = ((ImageView)paramView.findViewById(R.id.call_type_icon));
    this.callDesc = ((TextView)paramView.findViewById(R.id.call_desc));
    this.callDescSub = ((TextView)paramView.findViewById(R.id.call_desc_detail));
    this.callBtn = ((TextView)paramView.findViewById(R.id.call_btn));
    this.callBtnContainer = ((UnPressableLinearLayout)paramView.findViewById(R.id.call_btn_container));
    this.groupMemberCountView = ((TextView)paramView.findViewById(R.id.group_call_member_count));
    this.dividerView = paramView.findViewById(R.id.call_type_info_bar);
    this.phoneNumberView = ((TextView)paramView.findViewById(R.id.number));
  }
}
