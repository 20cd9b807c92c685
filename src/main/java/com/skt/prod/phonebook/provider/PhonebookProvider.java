/*
 * Content provider that forwards query, update and openFile to PhonebookContentProvider's static
 * methods, but only while the installed dialer's version code is accepted; otherwise these return
 * null or 0. In safe mode the forwarding calls throw IllegalStateException. insert and delete do
 * nothing.
 */
package com.skt.prod.phonebook.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.skt.prod.phonebook.database.profile.TPhoneHelper;

import java.io.FileNotFoundException;

/*
 * this class is only for old version.
 */
@Deprecated
public class PhonebookProvider extends ContentProvider {
    /**
     * Returned by getType for every uri.
     */
    private static String sEmpty = "";
    
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // The version check runs first, so an unsupported dialer gets null even in safe mode
        // instead of an exception.
        if (!isDialerVersionSupported(getContext())) {
            return null;
        }

        // Safe mode aborts the read with IllegalStateException naming the uri.
        if (getContext().getPackageManager().isSafeMode()) {
            throw new IllegalStateException("It's safe mode now : " + uri);
        }
        
        return PhonebookContentProvider.query(getContext(), uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return sEmpty;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert and delete are no-ops: null uri and 0 rows.
        return null;
    }   

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        // Same gate as query: 0 rows when the dialer version is not accepted.
        if (!isDialerVersionSupported(getContext())) {
            return 0;
        }

        if (getContext().getPackageManager().isSafeMode()) {
            throw new IllegalStateException("It's safe mode now : " + uri);
        }

        return PhonebookContentProvider.update(uri, values, selection, selectionArgs);
    }
    
    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        // Null descriptor, not FileNotFoundException, when the dialer version is not accepted.
        if (!isDialerVersionSupported(getContext())) {
            return null;
        }

        if (getContext().getPackageManager().isSafeMode()) {
            throw new IllegalStateException("It's safe mode now : " + uri);
        }

        return PhonebookContentProvider.openFile(getContext(), uri, mode);
    }

    /**
     * Accepts a version code below 140 other than 0; e.g. 139 and 1 pass, while 140 and 0 fail.
     */
    private static boolean isDialerVersionSupported(Context context) {
        int dialerVersion = TPhoneHelper.getTDialerVersionCode(context);

        return dialerVersion < 140 && dialerVersion != 0;
    }
}
