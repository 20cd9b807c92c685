package com.skt.prod.phonebook.sync.server;

/**
 * OEM sync 미완료시 오류
 */
public class OemSyncNotCompletedException extends Exception {
}
