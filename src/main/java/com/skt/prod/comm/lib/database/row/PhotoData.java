/*
 * Represents the photo row of a contact as a byte array. The bytes can be set directly, loaded
 * from a file, read from the PHOTO blob of a Data cursor, or set from and turned into Base64 text
 * through setData and getData. Equality is overridden to compare the bytes themselves, not
 * RowBase's kind-and-text rule. Insert and update write the bytes onto the builders RowBase
 * starts.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.skt.prod.comm.lib.codec.base64.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The photo of a contact (Photo: PHOTO). The image bytes are the full photo to write; read from
 * the Data table they are the stored thumbnail.
 */
public class PhotoData extends RowBase {

    /**
     * Holds the array given to it without copying, so changes to that array are seen here. Null or
     * zero-length means no image, as isExistPhotoByte tests.
     */
    protected byte[] mFullPhoto;

    public PhotoData() {
        super(MIME_TYPE_PHOTO);
    }

    /**
     * A copy of the row (sharing the image bytes); a null row gives an empty one.
     */
    public PhotoData(PhotoData data) {
        super(data);
        mMimeType = MIME_TYPE_PHOTO;
        if (data != null) {
            // The copy refers to the same array, so changing its bytes changes both rows.
            mFullPhoto = data.mFullPhoto;
        }
    }

    public byte[] getFullPhoto() {
        return mFullPhoto;
    }

    public void setFullPhoto(byte[] fullPhoto) {
        mFullPhoto = fullPhoto;
    }

    /**
     * Takes the image from the file; a file that can't be read leaves no image.
     */
    public void setFullPhoto(String filePath) {
        // Cleared first, so a null path or a failed read never leaves an earlier image in place.
        mFullPhoto = null;
        if (filePath == null) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The file is read in 8192-byte chunks. A 20000-byte file comes in as 8192, 8192 and
            // 3616 bytes, joined by the output stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            mFullPhoto = out.toByteArray();
        } catch (IOException e) {
            // A read that fails part-way drops the partial data, so the image is either the whole
            // file or nothing.
            mFullPhoto = null;
        } finally {
            // Closing in finally releases the file even when a read throws. An error on close does
            // not undo an image already stored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public boolean isExistPhotoByte() {
        return mFullPhoto != null && mFullPhoto.length > 0;
    }

    /**
     * The image as Base64 text; "" without an image.
     */
    @Override
    public String getData() {
        // A zero-length array counts as no image, so it gives "" just as null does.
        return isExistPhotoByte() ? Base64Codec.encodeBytes(mFullPhoto) : "";
    }

    @Override
    public void setData(String data) {
        try {
            // Null and "" both clear the image without calling the decoder. Text the decoder
            // rejects with an IOException also leaves no image.
            mFullPhoto = data == null || data.length() == 0 ? null : Base64Codec.decode(data);
        } catch (IOException e) {
            mFullPhoto = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // The byte contents decide equality; id, type and edit type are ignored. Two rows without
        // an image (both null) are equal, but a null array and a zero-length array are not.
        return o instanceof PhotoData && Arrays.equals(mFullPhoto, ((PhotoData) o).mFullPhoto);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal arrays hash equally, and a null array hashes to 0.
        return Arrays.hashCode(mFullPhoto);
    }

    @Override
    public void fillFromDataCursor(Cursor cursor) {
        super.fillFromDataCursor(cursor);
        if (cursor != null) {
            int valueIndex = cursor.getColumnIndex(Photo.PHOTO);
            if (valueIndex >= 0) {
                // A NULL blob column leaves mFullPhoto null.
                mFullPhoto = cursor.getBlob(valueIndex);
            }
        }
    }

    @Override
    public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
        return newInsert(Photo.CONTENT_ITEM_TYPE, isUseBackReference, rawContactId, backReferenceIndex)
                .withValue(Photo.PHOTO, mFullPhoto)
                .build();
    }

    @Override
    public ContentProviderOperation buildUpdateOperation() {
        return newUpdate()
                .withValue(Photo.PHOTO, mFullPhoto)
                .build();
    }
}
