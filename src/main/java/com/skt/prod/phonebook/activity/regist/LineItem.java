/*
 * Pairs a LineModel with the activity that owns it, so the list can show the line's phone number
 * and a localized registration description.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.LineModel;

final class LineItem {
    final LineSelectActivity activity;
    LineModel lineModel;

    /**
     * 생성자
     *
     * @param lineModel
     */
    public LineItem(LineSelectActivity activity, LineModel lineModel) {
        this.activity = activity;
        this.lineModel = lineModel;
    }

    public final String getDescription() {
        // The registration date mRegYMDT is formatted as yyyy.MM.dd and inserted into the format
        // string resource.
        return activity.getString(R.string.account_format_device_registered_since, DateUtils.convertDateToString(lineModel.mRegYMDT, "yyyy.MM.dd"));
    }

    public final String getPhoneNumber() {
        return lineModel.mMobilePhoneNumber;
    }
}
