/*
 * Keeps a contact's rows of one kind in a list. T is not checked when rows are added, so any
 * ContactData can be stored, and reads return ContactData.
 */
package com.skt.prod.comm.lib.database.row;

import java.util.ArrayList;

/**
 * The rows of one kind of a contact (its phone numbers, its e-mail addresses...). It holds them as
 * ContactData; T names the row class they are of.
 */
public class DataList<T extends ContactData> extends ArrayList<ContactData> {

    private static final long serialVersionUID = 1L;

    public DataList() {
        super();
    }
}
