package com.skt.prod.phonebook.activity.profile;

/**
 * Represents how the next page should be loaded.
 *
 */
public enum PageLoadMode {
    /**
     * Declaration order fixes ordinal(); reordering changes any stored or compared ordinals.
     */
    AUTO,

    INCREASE_PAGE,

    INIT_PAGE
}
