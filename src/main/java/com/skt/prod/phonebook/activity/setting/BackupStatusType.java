package com.skt.prod.phonebook.activity.setting;

/** 계정정보 백업 가능한 상태를 정의한 타입 */
enum BackupStatusType 
{
	/**
	 * Chosen in BackupStatusTask from the saved login id and the current account.
	 */
	TYPE_BACKUP_OK,
	TYPE_NEED_LOGIN,
	TYPE_NEED_CHANGE_REPOSITORY
}
