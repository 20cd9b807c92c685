/*
 * PhotoType behind PhotoType.FULL, whose string form is "F".
 */
package com.skt.prod.comm.lib.database.model;

final class FullPhotoType extends PhotoType {
    @Override
    public String toString() {
        return "F";
    }
}
