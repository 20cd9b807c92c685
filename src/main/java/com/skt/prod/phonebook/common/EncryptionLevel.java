package com.skt.prod.phonebook.common;

/** 암복호화 정책 레벨 */
public enum EncryptionLevel {
    DISABLE,          // 모두 비활성
    /**
     * Declaration order sets ordinal values, so reordering changes any ordinal-based comparison.
     */
    ENABLE_PARTIAL,
    ENABLE_ALL,
}
