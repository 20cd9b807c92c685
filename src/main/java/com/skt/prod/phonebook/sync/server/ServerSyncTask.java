/*
 * Runs the notification read and confirm requests in that order, each looping while
 * prepareSyncData reports more data. A stop flag or a nonzero result code ends the whole task,
 * skipping the remaining requests. Result code 15000 throws UpdateRequiredException to the caller.
 * Any other exception moves on to the next request.
 */
package com.skt.prod.phonebook.sync.server;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.api.AuthManager;
import com.skt.prod.phonebook.exception.UpdateRequiredException;
import com.skt.prod.phonebook.sync.server.api.SyncRequest;
import com.skt.prod.phonebook.sync.server.api.profile.ConfirmNotificationsRequest;
import com.skt.prod.phonebook.sync.server.api.profile.ReadNotificationsRequest;

import java.util.ArrayList;

import org.json.JSONException;

final class ServerSyncTask implements Syncable{

	final ServerSyncManager manager;
	
	ServerSyncTask(ServerSyncManager manager) {
		
		this.manager = manager;
	}
	
	@Override
	public final void sync() {
		
		ArrayList<SyncRequest> requests = new ArrayList<SyncRequest>();
		requests.add(new ReadNotificationsRequest());
		requests.add(new ConfirmNotificationsRequest());
		
		for(SyncRequest request : requests){
			
			try {
				
				// Each pass sends one request, processes its result body, then records the
				// change-log id from the response before preparing the next batch.
				while(request.prepareSyncData()){
					
					// 중지되었거나 실패한 경우 남은 request도 모두 수행하지 않는다.
					if(manager.isStoppedServerSyncAfterProcessingResult())
						return;
					
					final ApiResponse resp = request.sync();
					// Thrown inside the try but rethrown by its own catch, so it is the only
					// failure that leaves this method.
					if(resp.mResultCode == 15000)
						throw new UpdateRequiredException();
					
					// Returns rather than breaks, so a failed read also skips the confirm request.
					if(resp.mResultCode != 0)
						return;
					
					request.processResults(resp.mResultBody);//JSONException
					
					AuthManager.updateLastNotificationChangeLogId(resp);
				}

			}catch(UpdateRequiredException update){
				
				throw update;//강제업데이트 예외처리

			}catch(JSONException json){
				
				// 다음 request로 넘어간다.
				
			}catch(Exception ignore){
			    
				// 다음 request로 넘어간다.
			}
		}
	}
}
