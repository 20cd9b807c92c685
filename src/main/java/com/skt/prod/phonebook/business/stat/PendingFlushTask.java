/*
 * Runs on the owner's adClickThread and uploads ad click logs one type at a time. It takes and
 * clears pendingAdTypes under owner.lock, loads adTypeCache from AdStatDao on first use, and
 * stores new or changed endpoints. It then runs an AdClickUploadTask synchronously for each cached
 * type, and schedules another pass if any upload succeeded.
 */
package com.skt.prod.phonebook.business.stat;

import com.skt.prod.phonebook.database.model.ApiEndpoint;
import com.skt.prod.phonebook.database.profile.AdStatDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 1. 주요기능 : DB에서 광고형태별 데이타 읽어 들어서 각각의 스레드 실행시킴.
 *
 * </pre>
 */
final class PendingFlushTask implements Runnable
{

    final StatManager owner;

    PendingFlushTask(StatManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        ArrayList<ApiEndpoint> updatingTypes;
        // Taking and clearing under the lock lets sendT114AdClickLog keep adding types while
        // uploads run.
        synchronized(owner.lock)
        {
            updatingTypes = new ArrayList<>(owner.pendingAdTypes.values());
            owner.pendingAdTypes.clear();
        }

        if (owner.adTypeCache == null)
        {
            ArrayList<ApiEndpoint> types = AdStatDao.getTypes();

            owner.adTypeCache = new HashMap<>(types.size());
            for (ApiEndpoint type : types)
            {
                owner.adTypeCache.put(type.getType(), type);
            }
        }

        for (ApiEndpoint updatingType : updatingTypes)
        {
            ApiEndpoint oldType = owner.adTypeCache.get(updatingType.getType());
            // Unchanged endpoints are not rewritten to the database.
            if (oldType != null && oldType.equals(updatingType))
                continue;

            owner.adTypeCache.put(updatingType.getType(), updatingType);
            try {
                AdStatDao.replace(updatingType);
            } catch (Exception e) {

            }
        }

        if (owner.adTypeCache.size() != 0) {
            boolean isFinalCall = false;
            for (Map.Entry<String, ApiEndpoint> entry : owner.adTypeCache.entrySet()) {
                AdClickUploadTask request = new AdClickUploadTask(owner, entry.getValue());
                // run() executes on this thread, so uploaded is final when it is read.
                request.run();

                isFinalCall |= request.uploaded;
            }

            // Cleared before scheduleAdUpload so that call can start a new thread; it is not
            // cleared when the cache is empty.
            owner.adClickThread = null;
            if (isFinalCall)
            {
                owner.scheduleAdUpload();
            }
        }
    }
}
