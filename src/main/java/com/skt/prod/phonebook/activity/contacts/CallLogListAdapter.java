/*
 * Binds call-log and message history entries to list rows and groups them under date headers.
 * getView builds or reuses a CallLogViewHolder, shows a header when getItemViewType marks a new
 * day, then fills the name, count, spam icon, description, sub text and call button. The call
 * button's tag carries an action prefix and number for CallButtonClickListener. When a message row
 * has no text yet, the row's sub-text tag holds the entry and messageLoader fetches the message.
 * MessageLoadedListener then calls bindSmsDisplayContent if the row still shows that entry.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.skt.prod.comm.lib.system.messageloader.CallLogMessageLoader;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.comm.lib.calllog.GroupCallHelper;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

public final class CallLogListAdapter extends BaseContactAdapter<PhonebookEntry> {
  private static String EMPTY_TEXT = "";
  /**
   * Same list that is passed to the base adapter; getView and getItemViewType index it by
   * position.
   */
  private ArrayList<PhonebookEntry> callLogs;
  /**
   * Created once per adapter with its context; it fetches message text for rows that have only a
   * message id.
   */
  private CallLogMessageLoader messageLoader;

  public CallLogListAdapter(Context paramContext, int paramInt1, ArrayList<PhonebookEntry> paramArrayList, int paramInt2)
  {
    super(paramContext, paramInt1, paramArrayList, paramInt2);
    this.callLogs = paramArrayList;
    this.messageLoader = new CallLogMessageLoader(this.context);
  }

  /**
   * Type 1 marks a row that starts a date section, and type 0 marks a row inside one. With elapsed
   * days 0, 0, 3 at positions 0 to 2, the types are 1, 0, 1.
   */
  @Override
  public final int getItemViewType(int paramInt)
  {
    if (paramInt == 0)
      return 1;
    if (this.callLogs.get(paramInt - 1).getElapsedDays() != this.callLogs.get(paramInt).getElapsedDays())
      return 1;
    return 0;
  }

  /**
   * Shared by getView and MessageLoadedListener, and each caller first checks that the entry's SMS
   * model is non-null. Empty content hides the sub text rather than leaving the old text in place.
   */
  final void bindSmsDisplayContent(CallLogViewHolder paramCallLogViewHolder, PhonebookEntry paramEntry)
  {
    String displayContent = paramEntry.getSmsMmsModel().getDisplayContent(this.context);
    if (!TextUtils2.isEmpty(displayContent))
    {
      paramCallLogViewHolder.callDescSub.setText(displayContent.trim());
      paramCallLogViewHolder.callDescSub.setVisibility(View.VISIBLE);
    }
    else
    {
      paramCallLogViewHolder.callDescSub.setVisibility(View.GONE);
    }
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    PhonebookEntry localEntry = this.callLogs.get(paramInt);
    CallLogViewHolder localHolder;

    if (paramView == null)
    {
      // childViewCache, when present, is read by position. A new view is appended at index size(),
      // which matches paramInt only when rows are first built in position order.
      if ((this.childViewCache == null) || (paramInt >= this.childViewCache.size()))
      {
        paramView = this.inflater.inflate(R.layout.call_log_list_item, paramViewGroup, false);
        if (this.childViewCache != null)
          this.childViewCache.add(paramView);
        localHolder = new CallLogViewHolder(paramView);
        paramView.setTag(R.integer.tag_key_wrapper, localHolder);
        // The listener is attached only when a view is inflated; each later bind changes only the
        // button's tag.
        localHolder.callBtn.setOnClickListener(new CallButtonClickListener(this));
      }
      else
      {
        paramView = this.childViewCache.get(paramInt);
        localHolder = (CallLogViewHolder)paramView.getTag(R.integer.tag_key_wrapper);
      }
    }
    else
    {
      localHolder = (CallLogViewHolder)paramView.getTag(R.integer.tag_key_wrapper);
    }

    // Clearing the tag on every bind stops a message load started for an earlier entry from
    // writing into this reused row.
    localHolder.callDescSub.setTag(null);
    int i = getItemViewType(paramInt);

    if (i == 0)
    {
      localHolder.sectionText.setVisibility(View.GONE);
      localHolder.upperDivideLine.setVisibility(View.VISIBLE);
    }
    else if (i == 1)
    {
      // Only the first header gets a 10dp top margin; at density 2.0 that is 20 pixels. Other
      // headers are reset to 0 because views are reused.
      int j = (int)(10.0F * this.density);
      if (paramInt == 0)
        PhoneBookUtils.changeMarginTop(localHolder.sectionText, j);
      else
        PhoneBookUtils.changeMarginTop(localHolder.sectionText, 0);
      localHolder.sectionText.setVisibility(View.VISIBLE);
      localHolder.sectionText.setText(localEntry.getDisplaySectionIndexDate());
      localHolder.upperDivideLine.setVisibility(View.GONE);
    }

    // Only the last row shows the lower divider.
    if (this.callLogs.size() - 1 == paramInt)
      localHolder.lowerDivideLine.setVisibility(View.VISIBLE);
    else
      localHolder.lowerDivideLine.setVisibility(View.GONE);

    if (localEntry != null)
    {
      // Any exception while binding is caught and ignored, so the row keeps whatever was set
      // before it.
      try
      {
        localHolder.displayName.setText(localEntry.getDisplayName(true));
        // Merged entries show their count, so three call-log ids give " (3)"; a single log shows
        // nothing.
        if (localEntry.getCallLogIdList().size() > 1)
          localHolder.callCount.setText(" (" + localEntry.getCallLogIdList().size() + ")");
        else
          localHolder.callCount.setText("");

        // The report type is checked before spam info, so a reported entry shows the like or
        // dislike icon even when spam info is set. The drawable is cleared in the last branch
        // because rows are reused.
        if (localEntry.getReportSecurityType() == 0)
          localHolder.callCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.history_icon_spam_dislike_selector, 0);
        else if (localEntry.getReportSecurityType() == 1)
          localHolder.callCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.history_icon_spam_like_selector, 0);
        else if (localEntry.getSpamInfo() != 0)
          localHolder.callCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.history_icon_spam_selector, 0);
        else
          localHolder.callCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        boolean isTgroupOn = localEntry.isTgroupOn();
        // The number and divider start hidden. They are shown only for a T114 name on an entry
        // with a non-blank display name and a non-empty display number.
        localHolder.phoneNumberView.setVisibility(View.GONE);
        localHolder.dividerView.setVisibility(View.GONE);
        if (isTgroupOn)
        {
          localHolder.callTypeIcon.setVisibility(View.GONE);
          localHolder.callDesc.setVisibility(View.GONE);
        }
        else
        {
          CallLogManager.getInstance().setCallTypeResource(localHolder.callTypeIcon, localEntry);
          localHolder.callTypeIcon.setVisibility(View.VISIBLE);
          localHolder.callDesc.setVisibility(View.VISIBLE);
          String t114Name = localEntry.getT114Name();
          if (!TextUtils2.isEmpty(t114Name))
          {
            localHolder.callDesc.setText(t114Name);
            localHolder.callDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_icon_t114_selector, 0, 0, 0);
            localHolder.callDesc.setTextColor(this.context.getResources().getColorStateList(R.color.history_item_t114_text_selector));
            if (!TextUtils2.isTrimEmpty(localEntry.getDisplayName(false)))
            {
              String displayNumber = localEntry.getDisplayPhoneNumber();
              if (!TextUtils2.isEmpty(displayNumber))
              {
                localHolder.phoneNumberView.setText(displayNumber);
                localHolder.phoneNumberView.setTextColor(this.context.getResources().getColorStateList(R.color.history_item_number_text_selector));
                localHolder.phoneNumberView.setVisibility(View.VISIBLE);
                localHolder.dividerView.setVisibility(View.VISIBLE);
              }
            }
          }
          else
          {
            String callDescription = CallLogManager.getInstance().getCallDescription(localEntry);
            localHolder.callDesc.setText(callDescription);
            localHolder.callDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            localHolder.callDesc.setTextColor(this.context.getResources().getColorStateList(R.color.color_selector_999999_ffffff));
          }
        }

        // Message rows take their sub text from the entry's message text, else from its SMS model,
        // else from an async load.
        if (localEntry.isMessage())
        {
          localHolder.callDescSub.setTextColor(this.context.getResources().getColorStateList(R.color.color_selector_999999_ffffff));
          if (!TextUtils2.isEmpty(localEntry.getMessageText()))
          {
            String messageText = localEntry.getMessageText().trim();
            localHolder.callDescSub.setText(messageText);
            localHolder.callDescSub.setVisibility(View.VISIBLE);
          }
          else if (localEntry.getSmsMmsModel() != null)
          {
            bindSmsDisplayContent(localHolder, localEntry);
          }
          else
          {
            // INVISIBLE keeps the line's space reserved while the message loads. Only a nonzero
            // message id starts a load; with id 0 the line stays invisible.
            localHolder.callDescSub.setVisibility(View.INVISIBLE);
            if (localEntry.getMessageId() != 0L)
            {
              // the tag lets the listener check that the row still shows this entry
              localHolder.callDescSub.setTag(localEntry);
              this.messageLoader.loadMessage(localEntry, new MessageLoadedListener(this, localHolder));
            }
          }
        }
        else
        {
          localHolder.callDescSub.setTextColor(this.context.getResources().getColorStateList(R.color.color_selector_4d4d4d_ffffff));
          // Group calls never show CNAP text; for other calls CNAP info is preferred over the CNAP
          // name.
          if (!localEntry.isGroupCall())
          {
            if (!TextUtils2.isEmpty(localEntry.getCnapInfo()))
            {
              localHolder.callDescSub.setText(localEntry.getCnapInfo());
              localHolder.callDescSub.setVisibility(View.VISIBLE);
            }
            else if (!TextUtils2.isEmpty(localEntry.getCnapName()))
            {
              localHolder.callDescSub.setText(localEntry.getCnapName());
              localHolder.callDescSub.setVisibility(View.VISIBLE);
            }
            else
            {
              localHolder.callDescSub.setVisibility(View.GONE);
            }
          }
          else
          {
            localHolder.callDescSub.setVisibility(View.GONE);
          }
        }

        if (localEntry.isGroupCall())
        {
          localHolder.groupMemberCountView.setVisibility(View.VISIBLE);
          // The member count is derived from the entry's number by GroupCallHelper.
          localHolder.groupMemberCountView.setText(this.context.getResources().getString(R.string.display_name_group_call_member_count,
              Integer.valueOf(GroupCallHelper.getMemberCount(localEntry.getNumber()))));
        }
        else
        {
          localHolder.groupMemberCountView.setVisibility(View.GONE);
        }

        CallLogManager.getInstance().setLogTypeResource(localHolder.callStatusIcon, localEntry.getLogTypeFlag());
        int k;
        // For T group-on rows the button shows an arrow and is not clickable.
        if (isTgroupOn)
        {
          k = R.drawable.contact_list_icon_arrow_selector;
          localHolder.callBtn.setClickable(false);
          localHolder.callBtnContainer.setPressable(true);
        }
        else
        {
          // Icon precedence is group call first, then HD voice when it is enabled, then the plain
          // call icon.
          k = localEntry.isGroupCall() ? R.drawable.contact_list_icon_groupcall_selector
              : TPhoneHelper.isEnableHDVoice()
              ? R.drawable.contact_list_icon_hdcall_selector : R.drawable.contact_list_icon_call_selector;
          localHolder.callBtn.setClickable(true);
          localHolder.callBtnContainer.setPressable(false);
        }
        localHolder.callBtn.setCompoundDrawablesWithIntrinsicBounds(0, k, 0, 0);

        // A blank primary number disables the button and clears its tag, so
        // CallButtonClickListener gets no number.
        if (TextUtils2.isTrimEmpty(localEntry.getPrimaryPhoneNumber()))
        {
          localHolder.callBtn.setEnabled(false);
          localHolder.callBtn.setTag(null);
        }
        else
        {
          localHolder.callBtn.setEnabled(true);
          String primaryNumber = localEntry.getPrimaryPhoneNumber();
          // the prefix tells CallButtonClickListener which action to run
          String callTag = isTgroupOn ? "TGroupOn_" + primaryNumber
              : localEntry.isGroupCall() ? "GroupCall_" + primaryNumber : "Call_" + primaryNumber;
          // For a plain call to 12345 the tag is "Call_12345".
          localHolder.callBtn.setTag(callTag);
        }
        // The button's text is the entry's display time, and it is set even when the button is
        // disabled.
        localHolder.callBtn.setText(localEntry.getDisplayTime());
      }
      catch (Exception localException)
      {
      }
    }
    return paramView;
  }
}
