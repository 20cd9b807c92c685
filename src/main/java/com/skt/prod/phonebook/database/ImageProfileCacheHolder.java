package com.skt.prod.phonebook.database;

/**
 * Singleton 객체 초기화
 * Lazy-Initialization Holder class idiom
 */
final class ImageProfileCacheHolder {
    /**
     * Built when the holder class is first initialized, so getInstance creates the cache lazily
     * and only once.
     */
    static final ImageProfileCache instance = new ImageProfileCache((byte) 0);
}
