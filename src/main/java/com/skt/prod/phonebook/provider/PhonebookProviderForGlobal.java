/*
 * Content provider that passes query, update and openFile straight to PhonebookContentProvider's
 * static methods with no version check; the only guard is safe mode, where each of the three
 * throws IllegalStateException carrying the uri. insert, delete and getType do nothing and return
 * null, 0 and "".
 */
package com.skt.prod.phonebook.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public class PhonebookProviderForGlobal extends ContentProvider {
    
    @Override
    public boolean onCreate() {
        // No state is built at start-up, since every call is delegated.
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // Checked on every call, so a provider created before safe mode was detected still
        // refuses.
        if (getContext().getPackageManager().isSafeMode()) {
            throw new IllegalStateException("It's safe mode now : " + uri);
        }

        return PhonebookContentProvider.query(getContext(), uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports an empty MIME type.
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are ignored and report no new uri.
        return null;
    }   

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes are ignored and report 0 rows.
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        if (getContext().getPackageManager().isSafeMode()) {
            throw new IllegalStateException("It's safe mode now : " + uri);
        }

        // The row count comes from PhonebookContentProvider.update unchanged.
        return PhonebookContentProvider.update(uri, values, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        if (getContext().getPackageManager().isSafeMode()) {
            throw new IllegalStateException("It's safe mode now : " + uri);
        }

        // The delegate gets this provider's context together with the uri and mode.
        return PhonebookContentProvider.openFile(getContext(), uri, mode);
    }
}
