package com.skt.prod.phonebook.activity.main;

/**
 * Passed to TutorialActivity.startLogin by the dialog listeners to choose the login path.
 */
enum LoginStartType
{
    LOGIN_NO_PHONE, BEGIN_AS_NEW_USER, BEGIN_AS_NEW_USER_AND_TERMS, BEGIN_AS_CONTINUE_SKT_USER;
    
	private LoginStartType() {}
    
}
