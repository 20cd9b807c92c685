/*
 * Lazily created singleton whose constructor starts one SyncDispatchThread to consume the static
 * taskQueue. sync() enqueues a ServerSyncTask only when mandatory permissions are granted, sync is
 * not stopped and the queue is empty. stopAllSyncAfterProcessingResult clears the queue, sets the
 * stop flag, enqueues a SyncNotifyAction and blocks on lock until notified. The stop flag is also
 * read by ServerSyncTask between requests.
 */
package com.skt.prod.phonebook.sync.server;

import com.skt.prod.phonebook.business.PermissionUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * ServerSyncManager이다.
 */
public final class ServerSyncManager {
    
	private static String tag = "";
	
	private SyncDispatchThread workerThread;
	static final BlockingQueue<Syncable> taskQueue 
		= new LinkedBlockingQueue<Syncable>();//큐 접근때가 되면 synchronized를 사용하지 않고 blocking queue 사용하면 된다.
	
	
	/**
	 * Delegates to the private constructor, so each instance made here starts its own dispatch
	 * thread.
	 */
	ServerSyncManager(byte marker){
		this();
	}

	private ServerSyncManager(){
		
		workerThread = new SyncDispatchThread(this, (byte) 0);
		workerThread.setPriority(Thread.NORM_PRIORITY);
		workerThread.start();
	}
	
	private static class ServerSyncHolder{
		
		static final ServerSyncManager host = new ServerSyncManager();
	}
	public static ServerSyncManager getInstance(){
		
		return ServerSyncHolder.host;
	}
	
	
	public final void stopAllSyncAfterProcessingResult(){
		
		synchronized(lock){
			
			taskQueue.clear();
			
			//현재 진행중인 task완료후 stop된다.
			setStopServerSyncAfterProcessingResult(true);
			
			try{
				
				taskQueue.add(new SyncNotifyAction(this, (byte) 0));
				// Blocks the caller until another thread calls notify on lock; an interrupt ends
				// the wait silently.
				lock.wait();
				
			}catch(InterruptedException ie){}
		}
	}
	
	
	private boolean serverSyncStopped;
	public final synchronized void setStopServerSyncAfterProcessingResult(boolean b){ serverSyncStopped = b; }
	public final synchronized boolean isStoppedServerSyncAfterProcessingResult(){ return serverSyncStopped; }
	
	
	public final void sync(){
		
		// The empty-queue check keeps at most one ServerSyncTask waiting; calls while one is
		// queued are ignored. After a stop, sync stays off until the flag is set back to false.
		if(PermissionUtils.isMandatoryPermissionsGranted() && !serverSyncStopped && taskQueue.isEmpty()){
			
			taskQueue.offer(new ServerSyncTask(this));
		}
	}
	

	/**
	 * Monitor that stopAllSyncAfterProcessingResult waits on.
	 */
	Object lock = new Object();
}
