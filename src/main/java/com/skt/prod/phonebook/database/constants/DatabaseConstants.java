/*
 * Declares a final class with no fields or methods.
 */
package com.skt.prod.phonebook.database.constants;

public final class DatabaseConstants {
}
