/*
 * Runs on the post-OEM-sync thread and decides whether to start both server sync managers. It
 * syncs if contacts await sync, if the resume type is nonzero, or if more than 30 minutes have
 * passed since the last server sync. Any exception is swallowed, so the thread simply ends.
 */
package com.skt.prod.phonebook.service;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.ContactSyncProcessor;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

final class PostOemSyncTask implements Runnable {
    
    final OemSyncCallback callback;
    
    PostOemSyncTask(OemSyncCallback cb){
        
        callback = cb;
    }

    @Override
    public final void run() {
        
        try{
            
            // 1800000 ms is 30 minutes. Example: last sync at 10:00, check at 10:20 with resume
            // type 0 and nothing pending → no sync. At 10:31 → sync.
            if(new ContactSyncProcessor().isExistContactsForSync() || callback.resumeType != 0 || System.currentTimeMillis() > AccountPreferences.getInstance().getLastServerSyncTimestamp() + 1800000L){

                // Stamped before the syncs run, so a trigger arriving in the next 30 minutes is
                // gated even if these syncs fail.
                AccountPreferences.getInstance().setLastServerSyncTimestamp(System.currentTimeMillis());
                ServerSyncManager2.getInstance().sync();
                ServerSyncManager.getInstance().sync();
            }
            
        }catch(Exception ignore){}
    }
}
