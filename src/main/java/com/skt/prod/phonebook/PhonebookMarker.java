/*
 * Declares an empty final class with no fields or methods.
 */
package com.skt.prod.phonebook;

public final class PhonebookMarker {
}
