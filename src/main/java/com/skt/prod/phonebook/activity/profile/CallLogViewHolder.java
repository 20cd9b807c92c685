/*
 * Holds the views of one call-log row, looked up by id once when the row is inflated, so
 * CallLogAdapter.getView can rebind a recycled row without searching again. The adapter stores the
 * holder in the row's tag. The date header views are wrapped in a HeaderViewWrapper built from the
 * same row view.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

public final class CallLogViewHolder
{
    /**
     * The row root; the adapter sets its background colour for roaming, highlighted and checked
     * rows.
     */
    View itemView;
    
    public  ImageView log_type_icon;
    public  View log_margin_default;
    public View log_margin_with_duration;
    public LinearLayout video_duration_layout;
    public  TextView log_time;
    public  ImageView call_type_icon;
    public  TextView video_duration;
    public  TextView voice_duration;
    public  TextView total_duration;
    public  ImageView right_check_box;
    public  TextView log_type_text;
    public  TextView mTvGroupCallMemberCount;
    public  TextView number;
    public  ImageView number_bar;
    public  TextView cnap_name;
    public  View divide_line;
    public  HeaderViewWrapper headerViewWrapper;
    
    View messageLayout;
    /**
     * Its tag holds the entry whose message was requested, or null; MessageLoadListener compares
     * it with each loaded result.
     */
    public TextView message_content;
    
    /**
     * Shown together with attachmentCount only when bindSmsMms builds a non-empty attachment
     * summary.
     */
    View attachmentLayout;
    TextView attachmentCount;
    
    
    
    /**
     * Every field is set here from the given row view; findViewById returns null for any id the
     * layout lacks.
     */
    public CallLogViewHolder(View view)
    {
        this.itemView = view;
        
        this.headerViewWrapper = new HeaderViewWrapper(view);
        this.divide_line = view.findViewById(R.id.divide_line);
        this.log_type_icon = (ImageView) view.findViewById(R.id.log_type_icon);
        this.log_margin_default = view.findViewById(R.id.log_margin_default);
        this.log_margin_with_duration = view.findViewById(R.id.log_margin_with_duration);
        this.log_time = (TextView) view.findViewById(R.id.log_time);
        this.log_type_text = (TextView) view.findViewById(R.id.log_type_text);
        this.mTvGroupCallMemberCount = (TextView) view.findViewById(R.id.tv_group_call_member_count);
        
        this.number = (TextView) view.findViewById(R.id.number);
        this.number_bar = (ImageView) view.findViewById(R.id.number_bar);
        this.cnap_name = (TextView) view.findViewById(R.id.cnap_name);
        this.call_type_icon = (ImageView) view.findViewById(R.id.call_type_icon);
        this.right_check_box = (ImageView) view.findViewById(R.id.right_check_box);
        this.video_duration_layout = (LinearLayout) view.findViewById(R.id.video_duration_layout);
        this.voice_duration = (TextView) view.findViewById(R.id.voice_duration);
        this.video_duration = (TextView) view.findViewById(R.id.video_duration);
        this.total_duration = (TextView) view.findViewById(R.id.total_duration);
        
        this.messageLayout = view.findViewById(R.id.message);
        this.message_content = (TextView) view.findViewById(R.id.message_content);
        
        this.attachmentLayout = view.findViewById(R.id.message_attachment);
        this.attachmentCount = (TextView) view.findViewById(R.id.attachment_count);
    }
}
