/*
 * Gives every data model one common supertype, so shared code can handle any model.
 */
package com.skt.prod.phonebook.base;

/**
 * Common base type of the app's data models (contacts, groups, sync payloads, clean-up entries).
 * It adds no state of its own: each model keeps its own fields and its own equals/hashCode.
 */
public abstract class BaseModel {

	protected BaseModel() {
	}
}
