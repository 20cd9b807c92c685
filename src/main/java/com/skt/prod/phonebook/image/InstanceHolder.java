/*
 * Holds the single shared ImageDownloader, created on first class initialization.
 */
package com.skt.prod.phonebook.image;

/**
 * singleton holder
 */
final class InstanceHolder {
    static final ImageDownloader instance = new ImageDownloader((byte) 0);
}
