/*
 * Six change kinds: INVALID, CREATE, MODIFY, DELETE, and PREV_ forms of CREATE and MODIFY.
 */
package com.skt.prod.phonebook.database.profile;

enum ChangeType {
	INVALID,
	CREATE,
	PREV_CREATE,
	MODIFY,
	PREV_MODIFY,
	DELETE
}
