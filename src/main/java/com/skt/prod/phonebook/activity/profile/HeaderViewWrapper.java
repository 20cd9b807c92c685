/*
 * Controls the date header inside a call-log row: CallLogAdapter passes an entry to show a header
 * for it, or null to hide it. The header shows the entry's section date. A roaming entry also gets
 * a roaming label on a different background; otherwise the label is hidden.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

public final class HeaderViewWrapper
{
    private TextView roamingCountryView;
    private LinearLayout headerLayout;
    private TextView headerTitle;
    
    private Context context;

    public HeaderViewWrapper(View headerView)
    {
        this.context = headerView.getContext();
        this.headerLayout = (LinearLayout) headerView.findViewById(R.id.header_layout);
        this.headerTitle = (TextView) headerView.findViewById(R.id.header_title);
        this.roamingCountryView = (TextView) headerView.findViewById(R.id.header_roaming_country);
    }
    
    /**
     * Both branches set the background and the label visibility, so a recycled row never keeps the
     * roaming look of an earlier entry.
     */
    public final void setHeaderView(PhonebookEntry log)
    {
        if (log != null)
        {
            this.headerLayout.setVisibility(View.VISIBLE);
            this.headerTitle.setText(log.getDisplaySectionIndexDate());

            if (!TextUtils2.isEmpty(log.getRoamingCountry()))
            {
                this.headerLayout.setBackgroundColor(this.context.getResources().getColor(R.color.color_e0e9f2));
                this.roamingCountryView.setText(this.context.getString(R.string.call_log_roaming));
                this.roamingCountryView.setVisibility(View.VISIBLE);
            }
            else
            {
                this.headerLayout.setBackgroundColor(this.headerLayout.getResources().getColor(R.color.color_e9e9e9));
                this.roamingCountryView.setVisibility(View.GONE);
            }
        }
        else
        {
            this.headerLayout.setVisibility(View.GONE);
        }
    }
}
