/*
 * Contract for a sync task that carries a priority and orders itself by it.
 */
package com.skt.prod.phonebook.sync.server;

public interface PrioritizedTask extends Comparable<PrioritizedTask> {
    
    public Integer getPriority();
    public void sync();
}
