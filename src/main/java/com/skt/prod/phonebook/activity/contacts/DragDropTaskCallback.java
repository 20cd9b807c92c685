/*
 * Listener handed to the delete dialog by DragDropController; when the task finishes it only
 * records a click statistic and ignores both the result and the stored controller.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.business.task.TaskListener;

final class DragDropTaskCallback extends TaskListener {
    final DragDropController controller;

    DragDropTaskCallback(DragDropController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTaskFinished(Object resultObject) {
        StatManager.getInstance().addClickAction("DragDropActionController", "GRDA", "04");
    }
}
