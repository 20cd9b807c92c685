package com.skt.prod.phonebook.activity.widget;

/**
 * Drawer Click Listener
 */
public interface DrawerClickListener {
    /**
     * Click event 
     */
    void onDrawerClick();
}
