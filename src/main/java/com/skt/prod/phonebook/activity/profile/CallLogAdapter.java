/*
 * Binds a list of phonebook call-log entries to the rows of a profile call-history list, and keeps
 * the selection state used when rows are picked for deletion. For each row, getView reuses a
 * CallLogViewHolder and sets the background, date header, type icon and colour, number width,
 * message preview and durations, then the delete checkbox. Selection is held either by the single
 * all-checked flag or by a map keyed by call log uid, and every query reads the flag first. For a
 * message row whose content is not yet queried, getView tags the row and asks
 * CallLogMessageLoader, whose MessageLoadListener calls bindSmsMms back while that tag still
 * matches.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.database.model.Message2;
import com.skt.prod.comm.lib.system.messageloader.CallLogMessageLoader;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.business.PhonebookContactLookup;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public final class CallLogAdapter extends BaseAdapter 
{
    /**
     * Pixel sizes computed once when the class loads; getView subtracts them from the width the
     * number may take.
     */
    private static final int reservedWidth = PhoneBookUtils.getDpToPixel(106.5f);
    private static final int dividerMargin = PhoneBookUtils.getDpToPixel(8.0f);
    private static final int cnapMargin    = PhoneBookUtils.getDpToPixel(17.5f);
    private static final int cnapMaxWidth  = PhoneBookUtils.getDpToPixel(80.0f);
    /**
     * Screen width read at class load minus reservedWidth. It is the number's max width when no
     * CNAP name is shown, and the base the CNAP case subtracts from.
     */
    private static final int numberMaxWidth = DeviceInfo.getInstance().getWidthPixels() - reservedWidth; // max width of number
    
    public static final int PAGE_ITEM_SIZE = 20; // call log item size in page
    
    
    
    /**
     * Created once per adapter; every message row that still needs its content is loaded through
     * it.
     */
    private CallLogMessageLoader messageLoader;

    private Context context;
    private LayoutInflater inflater;

    /**
     * May be null; getCount then reports zero rows. setCallLogList replaces this reference without
     * copying.
     */
    private List<PhonebookEntry> callLogList = null;

    // 삭제 모드인가?
    private boolean deleteMode;

    // 모두 선택 체크 되었나?
    private boolean allItemsChecked = false; 
    /**
     * Individually checked entries keyed by call log uid, so adding the same uid twice keeps one
     * entry. It is ignored while allItemsChecked is true.
     */
    private HashMap<Long, PhonebookEntry> checkedItems = null;
    
    /**
     * Call log ids to show with the highlight colour; null means none. The reference is stored as
     * given.
     */
    private HashSet<Long> highlightedCallLogSet = null;
    
    
    
    /**
     * Starts outside delete mode with no checked entries; the list reference is kept, not copied.
     */
    public CallLogAdapter(Context context, List<PhonebookEntry> list) 
    {
        this.context = context;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.deleteMode = false;
        this.callLogList = list;
        this.checkedItems = new HashMap<Long, PhonebookEntry>();
        
        this.messageLoader = new CallLogMessageLoader(this.context);
    }

    
    public final void setHighlightedCallLogSet(HashSet<Long> set)
    {
        this.highlightedCallLogSet = set;
    }
    
    
    /**
     * Rows respond to clicks only in delete mode.
     */
    @Override
    public final boolean isEnabled(int position)
    { 
        // 삭제 모드에서만 항목을 선택할 수 있다.
        return this.deleteMode;
    }

    public final void setDeleteMode(boolean deleteMode)
    {
        this.deleteMode = deleteMode;
    }

    /**
     * Sets the all flag and empties the map either way, so passing false leaves nothing checked.
     */
    public final void setCheckItemAll(boolean isChecked)
    {
        this.allItemsChecked = isChecked;
        this.checkedItems.clear();
    }
    
    /**
     * The flag wins over the map: while it is set, every entry counts as checked.
     */
    public final boolean isCheckedItem(PhonebookEntry item)
    {
        long log_uid = item.getCallLogUid();

        if(allItemsChecked) return true;

        return checkedItems.containsKey(log_uid);
    }

    public final void addCheckedItem(PhonebookEntry item)
    {
        this.checkedItems.put(item.getCallLogUid(), item);
    }

    /**
     * When all are checked, the flag is first turned into an explicit map of every current entry,
     * and then this one is dropped. Example: with A, B and C all checked, removing B leaves {A, C}
     * and getCheckItemCount returns 2.
     */
    public final void removeCheckedItem(PhonebookEntry item)
    {
        long log_uid = item.getCallLogUid();

        if(allItemsChecked) 
        {
            allItemsChecked = false;
            checkedItems.clear();
            
            // 전체 선택 상태를 개별 선택 상태로 바꿔준다.
            for (PhonebookEntry callLog : callLogList)
            {
                this.checkedItems.put(callLog.getCallLogUid(), callLog);
            }
        }
        
        this.checkedItems.remove(log_uid);
    }

    public final void clearCheckedItem()
    {
        allItemsChecked = false;
        this.checkedItems.clear();
    }

    /**
     * Under the all flag the count is the list size; otherwise it is the map size.
     */
    public final int getCheckItemCount() 
    {
        int selectCount;

        if (allItemsChecked)
        {
            selectCount = this.callLogList.size();
        }
        else
        {
            selectCount = this.checkedItems.size();
        }

        return selectCount;
    }

    public final ArrayList<PhonebookEntry> getCheckItemList()
    {
        // Returns a new list on each call, so callers can change it without touching the adapter.
        // The map's values come back in no set order.
        return allItemsChecked ? new ArrayList<PhonebookEntry>(callLogList) : new ArrayList<PhonebookEntry>(checkedItems.values());
    }
    
    @Override
    public final int getCount() 
    {
        return this.callLogList == null ? 0 : callLogList.size();
    }

    @Override
    public final PhonebookEntry getItem(int position) 
    {
        return this.callLogList.get(position);
    }

    /**
     * Ids are row positions, so they shift whenever the list changes.
     */
    @Override
    public final long getItemId(int position) 
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
        CallLogViewHolder holder = null;
        // A new row inflates the layout and stores its holder in the view tag; a recycled row
        // reads the holder back from that tag.
        if(convertView == null) 
        {
            convertView = this.inflater.inflate(R.layout.profile_detail_calllog_item, parent, false);
            holder = new CallLogViewHolder(convertView);

            convertView.setTag(holder);
        } 
        else 
        {
            holder = (CallLogViewHolder) convertView.getTag();
        }
        
        // 이전 메시지 조회 요청 표시를 지운다.
        holder.message_content.setTag(null);

        final PhonebookEntry log = this.getItem(position);
        boolean found = false;

        // deleteMode가 아닐때
        if(!deleteMode) 
        {
            // 해외 통화 항목인 경우 
            if(!TextUtils2.isEmpty(log.getRoamingCountry())) 
            {
                // Roaming entries get this colour before the highlight check, so a roaming row is
                // never highlighted.
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_fbfdff));
            } 
            else 
            {
                // 강조할 로그가 포함된 경우 
                found = false;
                if (highlightedCallLogSet != null)
                {
                    // An entry may carry several call log ids; one match in the highlighted set is
                    // enough.
                    for (final Long id : log.getCallLogIdList())
                    {
                        if (highlightedCallLogSet.contains(id))
                        {
                            found = true;
                            break;
                        }
                    }
                }
                if(found == true) 
                {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
                } 
                else 
                {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        }
        else 
        {
            // In delete mode every row starts white; the checkbox step below may change this for
            // checked rows.
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        
        // Row 0 always shows a header. Any later row shows one only when its elapsed day count or
        // its roaming country (ignoring case) differs from the row above. Example: if rows 0 and 1
        // are both two days old and neither is roaming, row 1 gets no header and shows the divider
        // instead.
        if (position != 0 && log.getElapsedDays() == getItem(position-1).getElapsedDays() && TextUtils2.isSameIgnoreCase(log.getRoamingCountry(), getItem(position-1).getRoamingCountry()))
        {
            // never show header-view
            holder.headerViewWrapper.setHeaderView(null);
            holder.divide_line.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.headerViewWrapper.setHeaderView(log);
            holder.divide_line.setVisibility(View.GONE);
        }

        // Call종류별 resource 세팅
        CallLogManager.getInstance().setLogTypeResource(holder.log_type_icon, log.getLogTypeFlag());

        holder.log_time.setText(log.getDisplayTime());

        String typeString = CallLogManager.getInstance().getCallLogTypeString(log.getLogTypeFlag());
        holder.log_type_text.setText(typeString);

        // set text color 
        if(!log.isMessage()) 
        {
            // Only flag bits are tested. When 0x4000 is clear, the success selector is used. When
            // it is set, a low nibble of 3 picks the missed selector and any other value picks the
            // number selector. Example: 0x4003 gives missed, 0x4001 gives number and 0x0003 gives
            // success.
            if ((log.getLogTypeFlag() & 0x4000) == 0)  // 부재통화가 아닌 것은, 성공이든 실패든
            {
                holder.log_type_text.setTextColor(context.getResources().getColorStateList(R.color.history_item_success_call_text_selector));
            }
            else if ((log.getLogTypeFlag() & 0xf) == 3)   // 수신한 모든 것은, 부재중이면 빨간색으로 처리
            {
                holder.log_type_text.setTextColor(context.getResources().getColorStateList(R.color.history_item_missed_call_text_selector));
            }
            else  // 나머지는 검정색으로 처리
            {
                holder.log_type_text.setTextColor(context.getResources().getColorStateList(R.color.history_item_number_text_selector));
            }
        }
        else
        {
            holder.log_type_text.setTextColor(context.getResources().getColorStateList(R.color.history_item_number_text_selector));
        }
        
        // 콜 타입별 아이콘
        CallLogManager.getInstance().setCallTypeResource(holder.call_type_icon, log);
        holder.call_type_icon.setVisibility(View.VISIBLE);
            
        // phone_number 
        holder.number.setText(log.getDisplayPhoneNumber());
        
        // 그룹콜 멤버 수
        if(log.isGroupCall()) {
            holder.mTvGroupCallMemberCount.setVisibility(View.VISIBLE);
            // The member count comes from a lookup on the entry's number and is formatted into the
            // string resource.
            holder.mTvGroupCallMemberCount.setText(holder.mTvGroupCallMemberCount.getResources().getString(R.string.display_name_group_call_member_count, PhonebookContactLookup.getMemberCount(log.getNumber())));
        } else holder.mTvGroupCallMemberCount.setVisibility(View.GONE);

        // CNAP 관련 정보 처리 (group call/sms에서는 사용하지 않음)
        if (!log.isMessage() && !log.isGroupCall() && !TextUtils2.isEmpty(log.getCnapInfo()))
        {
            // CNAP info takes priority over the CNAP name; both are skipped for messages and group
            // calls.
            holder.cnap_name.setText(log.getCnapInfo());
            holder.number_bar.setVisibility(View.VISIBLE);
            holder.cnap_name.setVisibility(View.VISIBLE);
        }
        else if (!log.isMessage() && !log.isGroupCall() && !TextUtils2.isEmpty(log.getCnapName()))
        {
            holder.cnap_name.setText(log.getCnapName());
            holder.number_bar.setVisibility(View.VISIBLE);
            holder.cnap_name.setVisibility(View.VISIBLE);
        }
        else
        {
            // CNAP 비노출
            holder.number_bar.setVisibility(View.GONE);
            holder.cnap_name.setVisibility(View.GONE);
        }
        
        // max-width for number
        final TextView number = holder.number;
        final TextView cnapName = holder.cnap_name;
        final int maxWidth;
        
        // Decided from the visibility set just above, so this must stay after the CNAP block.
        if (cnapName.getVisibility() != View.VISIBLE)
        {
            maxWidth = numberMaxWidth;
        }
        else    // 해당 이름이 노출되고 있다면, 해당 이름의 width를 구해서 number textview의 max width 설정 
        {
            int width = cnapName.getMeasuredWidth();
            // A freshly inflated view has no measured width yet; measure(0, 0) passes unspecified
            // specs, so the view reports the width its text wants.
            if (width == 0)
            {
                cnapName.measure(0, 0);
                width = cnapName.getMeasuredWidth();
            }
            
            // The CNAP width counts for at most cnapMaxWidth. Example in pixels: numberMaxWidth
            // 800, cnapMargin 35, dividerMargin 16, cnapMaxWidth 160 and a measured width of 200
            // give 800 - 35 - 16 - 160 = 589.
            maxWidth = numberMaxWidth 
                    - cnapMargin 
                    - dividerMargin 
                    - Math.min(cnapMaxWidth, width);
        }
        number.setMaxWidth(maxWidth);
        
        // These views are reset because the row may be recycled from a message row. bindSmsMms
        // turns them back on and may cut the text to 2 lines.
        holder.messageLayout.setVisibility(View.GONE);
        holder.attachmentLayout.setVisibility(View.GONE);
        holder.message_content.setVisibility(View.GONE);
        holder.message_content.setMaxLines(3);
        
        if (log.isMessage())
        {
            // 내용 표시
            if (log.getSmsMmsModel() != null) 
            {
                // Shows content already attached to the entry straight away, before any async
                // load.
                bindSmsMms(holder, log);
            }
            
            // 메시지 내용을 아직 조회하지 않았으면 비동기로 조회한다.
            if (log.getMessageId() != 0 && !log.isSmsMmsQueried())
            {
                // The tag marks which entry this row asked for. MessageLoadListener checks it, so
                // a result that arrives after the row was reused for another entry is dropped.
                holder.message_content.setTag(log);
                this.messageLoader.loadMessage(log, new MessageLoadListener(this, holder));
            }
        }
        
        // 음성, 영상통화 time 
        if(!log.isMessage() && (log.getLogTypeFlag() & 0x4000) == 0) 
        {
            // The split video/voice layout appears only when both durations are positive;
            // otherwise only the total is shown.
            if (log.getVideoDuration() > 0 && log.getDuration() > 0)
            {
                // 영상통화, 음성통화 모두! = 둘 다 발생한 경우
                holder.video_duration.setText(log.getDisplayVideoDuration());
                holder.voice_duration.setText(log.getDisplayVoiceDuration());
                holder.video_duration_layout.setVisibility(View.VISIBLE);
                
                holder.log_margin_default.setVisibility(View.GONE);
                holder.log_margin_with_duration.setVisibility(View.VISIBLE);
            }
            else
            {
                // 둘 중 하나만 발생한 경우
                holder.video_duration_layout.setVisibility(View.GONE);
                holder.log_margin_default.setVisibility(View.VISIBLE);
                holder.log_margin_with_duration.setVisibility(View.GONE);
            }
            
            // 합 통화 duration
            holder.total_duration.setText(log.getDisplayTotalDuration());
            holder.total_duration.setVisibility(View.VISIBLE);
        } 
        else        // 부재중 전화이거나 SMS/MMS인 경우
        {
            // 숨김 처리
            holder.video_duration_layout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the space the total takes, so rows without a
            // duration keep the same layout.
            holder.total_duration.setVisibility(View.INVISIBLE);
            
            holder.log_margin_default.setVisibility(View.VISIBLE);
            holder.log_margin_with_duration.setVisibility(View.GONE);
        }        

        // checkbox 
        // 삭제모드일때 리스트 각 아이템의 오른쪽에 체크 박스를 보여준다.
        if (this.deleteMode == true) 
        {
            holder.right_check_box.setVisibility(View.VISIBLE);
            // Same rule as isCheckedItem: the all flag, or membership of the uid in the map.
            if (allItemsChecked == true || checkedItems.containsKey(log.getCallLogUid()) == true)
            {
                // 체크 된 아이템
                holder.right_check_box.setSelected(true);

                // This overrides the background chosen at the top of the method, so this step must
                // stay after it.
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7)); 
            }
            else
            {
                // 체크되지 않은 아이템
                holder.right_check_box.setSelected(false);
            }
        }
        else 
        {
            // 체크 박스를 숨긴다.
            holder.right_check_box.setVisibility(View.GONE);
        }

        return convertView;
    }
    
    

    /**
     * Fills the message preview and attachment summary from the entry's SMS/MMS model, and does
     * nothing when the model is null. It only turns views on, relying on getView having hidden
     * them first. It is package-private so MessageLoadListener can call it after an async load.
     */
    final void bindSmsMms(final CallLogViewHolder holder, final PhonebookEntry log)
    {
        // SMS 경우, SMS/MMS 메시지 내용 표시.
        final Message2 msg = log.getSmsMmsModel();
        
        if (msg != null)
        {
            final String msg_content = msg.getMessage();
            
            if (!TextUtils2.isEmpty(msg_content))
            {
                // The text is trimmed; empty text leaves the preview hidden.
                holder.message_content.setText(msg_content.trim());
                holder.message_content.setVisibility(View.VISIBLE);
                holder.messageLayout.setVisibility(View.VISIBLE);
            }
            
            // Only flag bits 8 to 11 matter, and they must equal 2. For example, a flag of 0x0203
            // masks to 0x200 = 512.
            final boolean hasAttatchment = (log.getLogTypeFlag() & 0xf00) == 512;
            
            if (hasAttatchment)
            {
                // Builds one label-space-count part for each count above zero, in the order image,
                // video, audio, vcf, others, joined by a vertical bar with spaces. Example: 2
                // images and 1 audio give the image label then 2, a bar, then the audio label then
                // 1.
                final StringBuilder attachments = new StringBuilder();
                
                final int image_count = msg.getMmsImageCount();
                
                if (image_count > 0)
                {
                    attachments.append(context.getString(R.string.message_mms_attachment_image));
                    attachments.append(" ").append(image_count);
                }
                
                final int video_count = msg.getMmsVideoCount();
                
                if (video_count > 0)
                {
                    if (attachments.length() > 0)
                    {
                        attachments.append(" | ");
                    }
                    
                    attachments.append(context.getString(R.string.message_mms_attachment_video));
                    attachments.append(" ").append(video_count);
                }
                
                final int audio_count = msg.getMmsAudioCount();
                
                if (audio_count > 0)
                {
                    if (attachments.length() > 0)
                    {
                        attachments.append(" | ");
                    }
                    
                    attachments.append(context.getString(R.string.message_mms_attachment_audio));
                    attachments.append(" ").append(audio_count);
                }
                
                final int vcf_count = msg.getMmsVcfCount();
                
                if (vcf_count > 0)
                {
                    if (attachments.length() > 0)
                    {
                        attachments.append(" | ");
                    }
                    
                    attachments.append(context.getString(R.string.message_mms_attachment_vcf));
                    attachments.append(" ").append(vcf_count);
                }
                
                final int file_count = msg.getMmsOthersCount();
                
                if (file_count > 0)
                {
                    if (attachments.length() > 0)
                    {
                        attachments.append(" | ");
                    }
                    
                    attachments.append(context.getString(R.string.message_mms_attachment_others));
                    attachments.append(" ").append(file_count);
                }
                
                final String attachments_describe = attachments.toString();
                
                // If the attachment bits are set but every count is zero, the string stays empty
                // and the summary stays hidden.
                if (!TextUtils2.isEmpty(attachments_describe))
                {
                    holder.attachmentLayout.setVisibility(View.VISIBLE);
                    holder.attachmentCount.setText(attachments_describe);
                    holder.messageLayout.setVisibility(View.VISIBLE);
                    // Two lines of text while the attachment line is also shown, down from the
                    // three set in getView.
                    holder.message_content.setMaxLines(2);
                }
            }
        }
    }
    
    
    
    public final List<PhonebookEntry> getCallLogList() 
    {
        return callLogList;
    }

    /**
     * Only the reference is replaced; the caller must call notifyDataSetChanged. Neither the
     * checked map nor the all flag is cleared.
     */
    public final void setCallLogList(List<PhonebookEntry> callLogList) 
    {
        this.callLogList = callLogList;
    }
    
    public final boolean isAllItemChecked()
    {
        // Compares counts only, so it is true under the all flag or when the map holds as many
        // uids as the list has rows.
        return getCheckItemCount() == getCount();
    }
    
}
