package com.skt.prod.comm.lib.database.model;

/**
 * The common type of the library's contact records (a contact row, a contact with its data, a
 * group, a call log contact); a place to keep any of them.
 */
public abstract class ContactBase {
}
