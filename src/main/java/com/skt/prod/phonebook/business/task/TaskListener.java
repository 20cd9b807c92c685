/*
 * Listener base with empty callbacks; subclasses override only the ones they need.
 */
package com.skt.prod.phonebook.business.task;

public class TaskListener {
    public void onTaskReady() {
        // no-op
    }

    public void onTaskFinished(Object result) {
        // no-op
    }
}
