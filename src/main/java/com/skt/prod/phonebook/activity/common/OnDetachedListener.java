/*
 * Callback that BaseDialog invokes after its window has been detached.
 */
package com.skt.prod.phonebook.activity.common;

public interface OnDetachedListener {
    public void onDetached();
}
