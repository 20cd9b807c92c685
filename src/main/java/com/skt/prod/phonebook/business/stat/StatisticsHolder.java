/*
 * Keeps one StatManager, created when this class is first initialized, in a shared static field.
 */
package com.skt.prod.phonebook.business.stat;

final class StatisticsHolder {
    static final StatManager instance = new StatManager((byte)0);
}
