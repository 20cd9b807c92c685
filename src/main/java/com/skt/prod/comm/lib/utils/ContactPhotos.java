/*
 * Reads and writes contact photos through the contacts content provider. On API 14 and later,
 * openDisplayPhoto reads the full-size display photo and falls back to the stored thumbnail blob
 * if that read fails; on older releases it reads the thumbnail directly.
 * writeDisplayPhotoOverApi14 writes raw bytes into a raw contact's display photo. Streams,
 * descriptors and cursors are closed in finally blocks by helpers that ignore close errors.
 */
package com.skt.prod.comm.lib.utils;

import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.calllog.DeviceInfo;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ContactPhotos
{
    private static String emptyString = "";

    public static void writeDisplayPhotoOverApi14(byte[] photoData, long contactRawId)
    {
        FileOutputStream os = null;
        // Below API 14 nothing is written; an IOException ends the call without reporting it, and
        // the stream is closed before its descriptor.
        if (DeviceInfo.SDK_VERSION >= 14)
        {
            Uri rawContactPhotoUri =
                    Uri.withAppendedPath(
                            ContentUris.withAppendedId(RawContacts.CONTENT_URI, contactRawId),
                            RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
            AssetFileDescriptor fd = null;
            try {
                fd = CommApplication.getInstance().getContentResolver().openAssetFileDescriptor(rawContactPhotoUri, "rw");
                os = fd.createOutputStream();
                os.write(photoData);
            } catch (IOException e) {
                return;
            } finally {
                closeQuietly(os);
                closeQuietly(fd);
            }
        }
    }
    /**
     * Both paths append this id to Contacts.CONTENT_URI, so it is used as a contact id.
     */
    public static byte[] openDisplayPhoto(long photoId)
    {
        if (DeviceInfo.SDK_VERSION >= 14)
        {
            return loadDisplayPhoto(photoId);
        }
        else
        {
            return queryPhotoBlob(photoId);
        }
    }

    /**
     * 원본 이미지 읽기 로직 (URI로 접근해서 읽어옴)
     * 읽기에 실패하면 썸네일을 읽는다.
     *
     * @param contactId the contact ID.
     * @return 이미지 데이터
     */
    private static byte[] loadDisplayPhoto(long contactId)
    {
        Uri photoUri =
            Uri.withAppendedPath(
                    ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
                    Contacts.Photo.DISPLAY_PHOTO);
        AssetFileDescriptor fd = null;
        FileInputStream is = null;
        try {
            // Any IOException, including the FileNotFoundException that the open can throw, falls
            // back to the thumbnail blob; the finally block still closes the stream and
            // descriptor.
            fd = CommApplication.getInstance().getContentResolver().openAssetFileDescriptor(photoUri, "r");
            is = fd.createInputStream();
            return FileUtils.getBytesArray(is);
        } catch (IOException e) {
            return queryPhotoBlob(contactId);
        } finally {
            closeQuietly(is);
            closeQuietly(fd);
        }
    }

    /**
     * 썸네일 파일 읽기
     */
    private static byte[] queryPhotoBlob(long photoId)
    {
        Cursor c = null;
        byte[] photo = null;
        try
        {
            Uri contactUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, photoId),
                            Contacts.Photo.CONTENT_DIRECTORY);
            // Queries only the PHOTO column of the contact's photo directory and returns the first
            // row's blob, or null when there is no row or no blob.
            c = CommApplication.getInstance().getContentResolver().query(contactUri, new String[] { Contacts.Photo.PHOTO }, null, null, null);
            if (c != null && c.moveToFirst())
            {
                photo = c.getBlob(0);
                if (photo != null)
                    return photo;
            }

            return photo;
        }
        finally
        {
            if (c != null)
                c.close();
        }
    }
    /**
     * Like the Closeable overload, this ignores null and swallows IOException, so cleanup in a
     * finally block cannot replace the method's result.
     */
    private static void closeQuietly(AssetFileDescriptor fd)
    {
        if (fd != null)
        {
            try
            {
                fd.close();
            }
            catch (IOException e) { }
        }
    }

    private static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e) { }
        }
    }
}
