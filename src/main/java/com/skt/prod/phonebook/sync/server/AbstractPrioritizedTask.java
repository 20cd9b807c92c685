/*
 * Base for tasks ordered by an Integer priority, defaulting to 0; compareTo sorts ascending.
 * Equality looks only at the runtime class, so two tasks of the same class are equal whatever
 * their priorities.
 */
package com.skt.prod.phonebook.sync.server;

public abstract class AbstractPrioritizedTask implements PrioritizedTask{
    
    protected Integer priority = 0;

    @Override
    public Integer getPriority() {
        
        return priority;
    }
    
    @Override
    public int compareTo(PrioritizedTask o) {
        
        // Throws if either priority is null, because Integer.compareTo unboxes its argument.
        return priority.compareTo(o.getPriority());
    }

    @Override
    public boolean equals(Object o) {
        
        if(o == null )
            return false;
        
        return o.getClass().equals(this.getClass());
    }
}
