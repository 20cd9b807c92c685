package com.skt.prod.phonebook.activity.widget;

/**
 * Drawer Open Listener
 */
public interface DrawerOpenedListener {
    /**
     * after Drawer was opened 
     */
    void onDrawerOpened();
}
