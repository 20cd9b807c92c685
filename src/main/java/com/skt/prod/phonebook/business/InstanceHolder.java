/*
 * Holds one TMapNavigation built through its byte constructor when the class initializes.
 */
package com.skt.prod.phonebook.business;

final class InstanceHolder {
    /** 기본 인스턴스 생성 */
    static final TMapNavigation instance = new TMapNavigation((byte) 0);
}
