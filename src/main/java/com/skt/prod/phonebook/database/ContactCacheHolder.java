package com.skt.prod.phonebook.database;

/**
 * Singleton 객체 초기화
 * Lazy-Initialization Holder class idiom
 */
final class ContactCacheHolder {
    /**
     * Built when the holder class is first initialized, so the cache is created lazily and only
     * once.
     */
    static final ContactCache instance = new ContactCache((byte) 0);
}
