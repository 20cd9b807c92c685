/*
 * Receives the result of an async message load for one call-log row. It rebinds the row's SMS/MMS
 * preview only if the row still waits for that same entry, judged by the entry stored in the row's
 * message_content tag.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.database.model.CallLogModel;
import com.skt.prod.comm.lib.system.messageloader.OnMessageLoadedListener;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

final class MessageLoadListener implements OnMessageLoadedListener
{
    final CallLogAdapter adapter;
    final CallLogViewHolder holder;
    
    MessageLoadListener(CallLogAdapter adapter, CallLogViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    
    @Override
    public final void onMessageLoaded(CallLogModel log)
    {
        final Object tag = this.holder.message_content.getTag();
        final PhonebookEntry old = (tag != null && tag instanceof PhonebookEntry) ? (PhonebookEntry) tag : null;
        
        // 해당 리스트 item에서 조회 요청한 로그와 맞지 않는다면 무시
        if (old != null && TextUtils2.isSame(log.getImageUniqueKey(), old.getImageUniqueKey()))
        {
            // Binds from the tagged entry rather than from the loaded model; if that entry still
            // has no SMS/MMS model, nothing is shown.
            this.adapter.bindSmsMms(this.holder, old);
        }
    }
}
