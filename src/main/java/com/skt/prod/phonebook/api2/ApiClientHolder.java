package com.skt.prod.phonebook.api2;

/*
 * Holder 클래스 통한 싱글톤
 */
final class ApiClientHolder {
    /**
     * Built once, on the first ApiClient.getInstance() call, under the JVM's class-initialization
     * lock.
     */
    static final ApiClient INSTANCE = new ApiClient();
}
