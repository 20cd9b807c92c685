package com.skt.prod.phonebook.activity.bizcomm;

/**
 * Releases the edit screen's click lock once the click delay has passed.
 */
final class InfoEditRefreshTask implements Runnable {
    
    final BizcommInfoEditActivity activity;

    InfoEditRefreshTask(BizcommInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clickLocked = false;
    }
}
