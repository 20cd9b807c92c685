package com.skt.prod.phonebook.business;

/**
 * Holder of static singleton instance for {@link CommunicationLauncher}
 */
final class InstanceHolder2 {
    /**
     * Created on first access to this holder; JVM class initialization makes that thread-safe.
     */
    static final CommunicationLauncher instance = new CommunicationLauncher();
}
