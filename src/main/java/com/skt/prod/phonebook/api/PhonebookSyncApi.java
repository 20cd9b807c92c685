package com.skt.prod.phonebook.api;

import com.skt.prod.comm.lib.net.request.ApiResponse;

/**
 * sync() 함수는 요청을 수행한 뒤 결과를 반환한다.<br>
 *
 */
public abstract class PhonebookSyncApi extends PhonebookBaseApi {

	public PhonebookSyncApi(String apiDomain, String api) {
		super(apiDomain, api);
	}
	
	/**
	 * run() executes on the calling thread, so mResponse is final on return.
	 */
	public ApiResponse sync() {
		run();
		
		return mResponse;
	} 
	
	
}
