package com.skt.prod.phonebook.activity.regist;

/**
 * Asks the activity to send the gift again for the same number.
 */
final class DataGiftRetryRunnable implements Runnable {
	final DataGiftSmsAuthTask owner;
	
	/**
	 * 생성자
	 * 
	 * @param owner
	 */
	DataGiftRetryRunnable(DataGiftSmsAuthTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// Activity에 재시도 요청하도록 한다.
		owner.activity.requestDataGift(owner.number);
	}
}
