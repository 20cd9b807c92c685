/*
 * Anonymous-account creation under the CreateAnonymous name, with all request and reply handling
 * inherited.
 */
package com.skt.prod.phonebook.activity.membership;

public class CreateAnonymousApi extends CreateAnonymousBaseApi {
	
	/**
	 * Terms flags arrive as 1, then 0, and are passed on in that order.
	 */
	public CreateAnonymousApi(long smsCheckReqId, String smsCheckCode, boolean agreeServiceTerms1, boolean agreeServiceTerms0) {
		super(smsCheckReqId, smsCheckCode, agreeServiceTerms1, agreeServiceTerms0, "CreateAnonymous");		
	}		
}
