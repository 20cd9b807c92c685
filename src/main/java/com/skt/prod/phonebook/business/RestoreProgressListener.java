/*
 * Callback receiving the running count of restored cards after each group.
 */
package com.skt.prod.phonebook.business;

public interface RestoreProgressListener {
    void doRestoreProgress(int restoreCount);
}
