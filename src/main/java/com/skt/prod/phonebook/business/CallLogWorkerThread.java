/*
 * Runs one endless loop that takes integer commands from CallLogManager.refreshQueue and does the
 * call-log work each names, often queuing command 4 to reload the cache and broadcast a list
 * refresh. Commands 2 and 7 sleep one second and then fall into 3 and 4. Command 5 starts a
 * CallLogSyncRunnable only while none is running. Exceptions are swallowed so the loop keeps
 * serving later commands.
 */
package com.skt.prod.phonebook.business;

import android.content.Intent;
import android.os.SystemClock;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.calllog.CallLogType;
import com.skt.prod.phonebook.application.TpdApplication;

/**
 * <p><b>Description</b><br>
 * CallLog 데이터 업데이트를 위한 Working Thread
 * </p>
 */
final class CallLogWorkerThread extends Thread {
	final CallLogManager owner;
	/**
	 * The SMS log time saved after an SMS load, where 0 means none is pending. Command 4 compares
	 * it once and then resets it to 0.
	 */
	private long lastSmsLogDate = 0L;

	private CallLogWorkerThread(CallLogManager owner) {
		this.owner = owner;
	}

	CallLogWorkerThread(CallLogManager owner, byte unused) {
		this(owner);
	}
	
	@Override
    public final void run() {
        for (;;) {
            try {
                // take blocks until a command arrives, so the thread idles while the queue is
                // empty.
                int command = (Integer) CallLogManager.refreshQueue.take();
                switch (command) {
                case 1:
                	// SMS 로그를 로딩한 후 지연시간을 두고 처리한다.
					if (owner.loadSmsCallLogs() || owner.isSmsQueryCondition()) {
						SystemClock.sleep(1000L);
						lastSmsLogDate = owner.mLastReceivedSMSLogDate;
						// SMS로그가 추가된 이후 call log db를 refresh한다.
						CallLogManager.enqueueRefresh(4);
					}
                	break;
                case 2:
                	SystemClock.sleep(1000L);
                // Case 2 has no break, so it runs this check after its one-second sleep.
                case 3:
                	if (owner.checkCallLogUpdated()) {
                		CallLogManager.enqueueRefresh(4);
                	}
                	break;
                case 7:
                	// 1초 대기 후 갱신
                	SystemClock.sleep(1000L);
                case 4:
                	refreshCallLogList();
                	
                	// Example: with an SMS logged at 1000 and the last call log at 900, the thread
                	// sleeps 3 s and queues another 4. Resetting to 0 limits this to one extra
                	// refresh.
                	if (this.lastSmsLogDate > 0L) {
						if (this.lastSmsLogDate > owner.mLastCallLogDate) {
							// 마지막 SMS 로그가 마지막 통화 로그보다 최신이면 한번 더 갱신한다.
							SystemClock.sleep(3000L);
							CallLogManager.enqueueRefresh(4);
						}
						lastSmsLogDate = 0L;
					}
					
                	break;
					
                case 5:
                	if (owner.pendingInfoQueryNumbers != null && owner.pendingInfoQueryNumbers.size() > 0) {
                		// A non-null observer means a sync runnable is still running, and that
                		// runnable clears the field in its finally block.
                		if (owner.callLogObserver == null) {
                			owner.callLogObserver = new CallLogSyncRunnable(owner, (byte) 0);
                			new Thread(owner.callLogObserver).start();
                		}
                	}
                	break;
                case 6:
                	// 날자에 기반한 캐시를 사용하지 않고 부가정보 업데이트를 한다.
                	AccountPreferences.getInstance().setLastCheckAddInfoCallLogTime(0L);
                	
                	CallLogManager.updateAddtionalInfoInBackground();
					refreshCallLogList();
                	break;
                }
            } catch (Exception ex) {
            	// 예외를 무시하고 다음 요청을 처리한다.
            }
        }
    }
    
    private void refreshCallLogList() {
		// 캐시가 없으면 최근 20건만 먼저 로드한다.
		if (!owner.hasCallLogCache()) {
			// The first load is capped at 20 rows. If isCallLogCacheFull then returns true,
			// listeners are told now and another 4 is queued, which takes the else branch because
			// the cache now exists.
			owner.setCallLogCache(owner.findCallLogList(false, null, 20, CallLogType.ALL, true));
			if (owner.isCallLogCacheFull()) {
				Intent intent = new Intent("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB");
				BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
				
				CallLogManager.enqueueRefresh(4);
				return;
			}
		} else {
			owner.setCallLogCache(owner.findCallLogList(false, null, 0, CallLogType.ALL, true));
		}
		
		Intent intent = new Intent("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB");
		BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
		
		// Numbers still waiting for extra info are passed on to command 5 after each refresh that
		// reaches this point.
		if (owner.pendingInfoQueryNumbers != null && owner.pendingInfoQueryNumbers.size() > 0) {
    		CallLogManager.enqueueRefresh(5);
    	}
    }
}
