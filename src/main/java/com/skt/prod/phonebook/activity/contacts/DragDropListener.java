/*
 * Callbacks for a drag-and-drop session: mode start and end, each pointed coordinate, and the
 * drop.
 */
package com.skt.prod.phonebook.activity.contacts;

public interface DragDropListener {
    void onDragDropModeStart();

    void onDragDropModeEnd();

    void onDragViewPointing(int rawX, int rawY);

    void onDrop();

}
