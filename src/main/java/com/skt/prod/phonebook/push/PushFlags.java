package com.skt.prod.phonebook.push;

/**
 * Additional intent flags for broadcast intents.
 */
public final class PushFlags {
    /**
     * Same value as Android's Intent.FLAG_INCLUDE_STOPPED_PACKAGES (0x20).
     */
    public static final int FLAG_INCLUDE_STOPPED_PACKAGES = 0x00000020;
}
