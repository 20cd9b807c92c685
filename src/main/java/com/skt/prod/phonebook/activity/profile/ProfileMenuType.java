/*
 * Kinds of extra contact detail the add-more-info menu can offer.
 */
package com.skt.prod.phonebook.activity.profile;

public enum ProfileMenuType {
    MENU_PHONE_NUMBER,
    MENU_MEMO,
    MENU_GROUP,
    MENU_ORGANIZATION,
    MENU_EMAIL,
    MENU_ADDRESS,
    MENU_EVENT,
    MENU_NICKNAME
}
