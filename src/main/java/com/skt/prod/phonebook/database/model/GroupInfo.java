/*
 * Plain holder for a group's id, version and title, read and written through getters and setters
 * with no checks or logic of its own.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.phonebook.base.BaseModel;

public final class GroupInfo extends BaseModel{
	
	private long id;
	private long version;
	private String title;
	
	public final long getId() {
		return id;
	}
	public final void setId(long id) {
		this.id = id;
	}
	public final long getVersion() {
		return version;
	}
	public final void setVersion(long version) {
		this.version = version;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	

}
