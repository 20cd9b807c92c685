/*
 * PhotoType behind PhotoType.THUMBNAIL_CIRCLE, whose string form is "TC".
 */
package com.skt.prod.comm.lib.database.model;

final class ThumbnailCirclePhotoType extends PhotoType {
    @Override
    public String toString() {
        return "TC";
    }
}
