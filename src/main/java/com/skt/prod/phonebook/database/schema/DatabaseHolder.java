package com.skt.prod.phonebook.database.schema;

import com.skt.prod.phonebook.application.TpdApplication;

/**
 * 데이터베이스 싱글톤 인스턴스 생성
 *
 */
final class DatabaseHolder {
	/**
	 * 인스턴스
	 */
	static final PhonebookDatabaseHelper database = new PhonebookDatabaseHelper(TpdApplication.getInstance().getApplicationContext(), "phonebook.db");
}
