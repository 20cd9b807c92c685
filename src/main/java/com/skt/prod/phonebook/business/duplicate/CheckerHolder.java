/*
 * Holds the single DuplicateChecker, built when this class is first loaded.
 */
package com.skt.prod.phonebook.business.duplicate;

final class CheckerHolder {

    static final DuplicateChecker instance = new DuplicateChecker(
    (byte) 0);
}
