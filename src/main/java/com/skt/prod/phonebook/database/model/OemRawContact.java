/*
 * Holds the id, version, account name, account type and favorite value of a raw contact through
 * getters and setters only; nothing in it reads or writes storage.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.phonebook.base.BaseModel;

public final class OemRawContact extends BaseModel {

    /**
     * Fields stay 0 or null until a setter runs, since the constructor only calls the BaseModel
     * constructor.
     */
    private long oemRawContactsId;
    private long oemRawContactsVersion;
    private String accountName;
    private String accountType;
    private int oemFavorite;

    public OemRawContact() {
        super();
    }

    public long getOemRawContactsId() {
        return oemRawContactsId;
    }

    public void setOemRawContactsId(long oemRawContactsId) {
        this.oemRawContactsId = oemRawContactsId;
    }

    public long getOemRawContactsVersion() {
        return oemRawContactsVersion;
    }

    public void setOemRawContactsVersion(long oemRawContactsVersion) {
        this.oemRawContactsVersion = oemRawContactsVersion;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getOemFavorite() {
        return oemFavorite;
    }

    public void setOemFavorite(int oemFavorite) {
        this.oemFavorite = oemFavorite;
    }
}
