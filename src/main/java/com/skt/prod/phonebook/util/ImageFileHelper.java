/*
 * File helpers for contact images: they create two folders from FolderPaths, copy an image as JPEG
 * and check a JPEG header. imageCopyToJpeg calls isJpegImage(path), which reads the first 11 bytes
 * and passes them to isJpegImage(byte[]), to choose between a plain file copy and a
 * decode-and-recompress.
 */
package com.skt.prod.phonebook.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.skt.prod.comm.lib.utils.FileUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.common.FolderPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ImageFileHelper extends FileUtils {

    /**
     * Runs only when external storage is available; mkdirs results and any exception are ignored.
     */
    public static void createSystemFolderIfNotExist() {
        try {
            if (TextUtils2.isExternalStorageAvailable()) {
                File dir = new File(FolderPaths.INVISIBLE_MEDIA_FOLDER_WATERMARK_PATH);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                dir = new File(FolderPaths.INVISIBLE_PROFILE_FOLDER_WATERMARK_PATH);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

        } catch (Exception e) { }
    }

    /**
     * 100 is the highest quality Bitmap.compress accepts.
     */
    public static boolean imageCopyToJpeg(String sourcePath, String destPath) {
        return imageCopyToJpeg(sourcePath, destPath, 100);
    }

    /**
     * Returns false for an empty path or on any exception or Error, such as an OutOfMemoryError
     * while decoding or a null bitmap when decodeFile cannot read the source. quality only matters
     * when the source is re-encoded.
     */
    public static boolean imageCopyToJpeg(String sourcePath, String destPath, int quality) {
        boolean result = true;
        Bitmap sourceBitmap = null;
        FileOutputStream out = null;

        if (TextUtils2.isEmpty(sourcePath) || TextUtils2.isEmpty(destPath)) {
            return false;
        }

        try {

            if (isJpegImage(sourcePath)) {
                result = fileCopy(sourcePath, destPath);

            } else {

                File destFile = new File(destPath);

                sourceBitmap = BitmapFactory.decodeFile(sourcePath);

                out = new FileOutputStream(destFile);

                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

                out.flush();
            }

        } catch (Exception e) {
            result = false;

        } catch (Error e) {
            result = false;

        } finally {
            PhoneBookUtils.closeCloseable(out);
            DownQualityImages.recycleBitmap(sourceBitmap);
        }

        return result;
    }

    public static boolean isJpegImage(String path) {
        boolean result = false;

        File file = new File(path);

        if (!file.exists() || !file.canRead()) {
            return false;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);


            byte[] b = new byte[11];

            int read = fis.read(b);
            // Files shorter than 11 bytes cannot hold the header checked below and are rejected.
            if (read < b.length) {
                return false;
            }

            result = isJpegImage(b);

        } catch (Exception e) {

        } catch (Error e) {

        } finally {
            PhoneBookUtils.closeCloseable(fis);
        }

        return result;
    }

    public static boolean isJpegImage(byte[] b) {
        boolean result = false;

        if (PhoneBookUtils.isEmptyArray(b) || (b.length < 11)) {
            return false;
        }

        // Bytes 6 to 9 are packed into one int, with byte 6 highest, and compared with two fixed
        // values; the first two bytes must be -1 and -40, the signed forms of 0xFF and 0xD8.
        int exifOrJfif = (b[6] << 24) + (b[7] << 16) + (b[8] << 8) + b[9];

        boolean isJpeg = (b[0] == -1) && (b[1] == -40);

        boolean isMatchHeader1 = isJpeg && (exifOrJfif == 1165519206);
        boolean isMatchHeader2 = isJpeg && (exifOrJfif == 1246120262);

        result = isMatchHeader1 || isMatchHeader2;

        return result;
    }

}
