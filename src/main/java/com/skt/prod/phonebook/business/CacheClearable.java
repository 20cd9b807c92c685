package com.skt.prod.phonebook.business;

/**
 * Interface that define cache clearable class
 */
public interface CacheClearable {
    /**
     * Clear cache
     */
    void clearCache();
}
