package com.skt.prod.phonebook.push;

import com.skt.prod.phonebook.application.TpdApplication;

/*
 * Holder 클래스 통한 싱글톤
 */
final class PushManagerHolder {
    /**
     * Builds the PushManager singleton from TpdApplication's application context on first access
     * to this holder.
     */
    static final PushManager INSTANCE = new PushManager(TpdApplication.getInstance().getApplicationContext());
}
