/*
 * Wraps one SharedPreferences file for subclasses. Readers look values up in the getAll map and
 * convert by type. Writers go through an Editor finished by commit or apply, and the private put
 * helper chooses the typed setter for Object values. Subclasses only supply getKeepingValues,
 * which fullResetPreferences reads to decide what survives a reset.
 */
package com.skt.prod.comm.lib.calllog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.skt.prod.comm.lib.app.CommApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to the application's default shared preferences. "Immediately" writes are
 * committed before the call returns; "asynchronously" writes are visible at once to readers and
 * go to disk in the background.
 * <p>
 * Numbers are read in whichever width they were stored (an int stored under a key can be read
 * with getLongValue and the other way round).
 */
public abstract class PreferenceCache {

    private final SharedPreferences mPreferences;

    protected PreferenceCache() {
        // The default preferences of the application context, so every subclass instance reads and
        // writes the same file.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(CommApplication.getInstance().getApplicationContext());
    }

    /**
     * The key/value pairs that fullResetPreferences keeps, read at the moment of the reset.
     */
    protected abstract ArrayList<Pair<String, Object>> getKeepingValues();

    public String getStringValue(String key, String defaultValue) {
        Object value = mPreferences.getAll().get(key);
        // Any stored type is turned into text: an int 5 reads back as "5", a boolean as "true".
        return value == null ? defaultValue : String.valueOf(value);
    }

    public int getIntValue(String key, int defaultValue) {
        Object value = mPreferences.getAll().get(key);
        // Narrowing follows Java rules: a stored long 5000000000 reads as 705032704, and a stored
        // float 2.7 reads as 2.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long getLongValue(String key, long defaultValue) {
        Object value = mPreferences.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        Object value = mPreferences.getAll().get(key);
        // Only a stored Boolean counts; a stored string "true" returns the default.
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
    }

    public void setValueImmediately(String key, String value) {
        // Goes through put, so a null value removes the key instead of storing null.
        put(mPreferences.edit(), key, value).commit();
    }

    public void setValueImmediately(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public void setValueImmediately(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    public void setValueImmediately(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Writes all pairs in one commit. A null value removes its key.
     */
    public void setValueImmediately(List<Pair<String, Object>> values) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Pair<String, Object> pair : values) {
            put(editor, pair.first, pair.second);
        }
        // One commit for all pairs, so in-memory readers see the whole batch at once rather than
        // part of it.
        editor.commit();
    }

    public void setValueAsynchronously(String key, String value) {
        put(mPreferences.edit(), key, value).apply();
    }

    public void setValueAsynchronously(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void setValueAsynchronously(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void setValueAsynchronously(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void removeImmediately(String keyName) {
        mPreferences.edit().remove(keyName).commit();
    }

    /**
     * Clears every preference except the values getKeepingValues names, which are written back
     * in the same commit.
     */
    public void fullResetPreferences() {
        ArrayList<Pair<String, Object>> keeping = getKeepingValues();
        // The editor applies clear before its puts whatever the call order, so the kept pairs
        // survive the reset. getKeepingValues is read first, while the old values are still
        // present.
        SharedPreferences.Editor editor = mPreferences.edit().clear();
        // A null list means nothing is kept and the file ends up empty.
        if (keeping != null) {
            for (Pair<String, Object> pair : keeping) {
                put(editor, pair.first, pair.second);
            }
        }
        editor.commit();
    }

    private static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            editor.putFloat(key, ((Number) value).floatValue());
        } else {
            // Anything else, such as a Set, is stored as its String.valueOf text and reads back
            // only as a string.
            editor.putString(key, String.valueOf(value));
        }
        return editor;
    }
}
