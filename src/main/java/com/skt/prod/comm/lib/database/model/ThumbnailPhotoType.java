/*
 * PhotoType behind PhotoType.THUMBNAIL, whose string form is "T".
 */
package com.skt.prod.comm.lib.database.model;

final class ThumbnailPhotoType extends PhotoType {
    @Override
    public String toString() {
        return "T";
    }
}
