/*
 * Callback that receives the auth code SmsReceiver finds in an incoming SMS.
 */
package com.skt.prod.phonebook.activity.regist;

public interface AuthSmsListener {

    void onRecieved(String smsPwd);

}
