package com.skt.prod.phonebook.activity.bizcomm;

/**
 * Runnable form of refreshActivity, for code that takes a Runnable.
 */
final class InfoEditRefreshTask implements Runnable {
    
    final BizcommInfoEditActivity activity;

    InfoEditRefreshTask(BizcommInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshActivity();
    }
}
