package com.skt.prod.phonebook.database.model;

/**
 * Categories that NotificationItem.getSuperType sorts a notification into, with UNKNOWN for
 * unmatched status codes.
 */
public enum NotificationCategory {
    ALERT,
    HISTORY,
    UNKNOWN,
}
