package com.skt.prod.phonebook.activity.search;

import android.content.DialogInterface;

/**
 * 진행 Dialog 취소 동작 관련 기능
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final WebSearchTask task;


    // 생성자
    ProgressCancelListener(WebSearchTask task) {
        this.task= task;
    }


    /**
     * Cancelling the dialog leaves the web search request running and lets its callbacks still
     * arrive.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // 취소 시 별도 동작 없음
    }
}
