/*
 * Fixed photo kinds: the package-private constructor keeps creation inside this package, where the
 * three constants below are built.
 */
package com.skt.prod.comm.lib.database.model;

/**
 * Photo Data Type
 *
 */
public class PhotoType {
    
    public static final PhotoType THUMBNAIL        = new ThumbnailPhotoType();
    public static final PhotoType THUMBNAIL_CIRCLE = new ThumbnailCirclePhotoType();
    public static final PhotoType FULL             = new FullPhotoType();

    PhotoType() {}
}
