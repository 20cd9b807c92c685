/*
 * Runs once on its own thread, deleting bizcomm_info rows older than the cache's retention window;
 * deleteWhere then rebuilds that cache.
 */
package com.skt.prod.phonebook.database.profile;

final class CacheCleanupTask implements Runnable {

    private final BizcommCache cache;

    CacheCleanupTask(BizcommCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        // deletes rows older than the retention period
        sb.append("upt_ts").append('<').append((System.currentTimeMillis() - cache.retentionMillis));
        cache.deleteWhere(sb.toString());
    }
}
