package com.skt.wifiagent.assist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * The Class AssistPreference.
 */
public final class AssistPreference {
	
	/** The Constant PREFERENCE_NAME. */
	private static final String PREFERENCE_NAME = "hps.pref";

    /**
     * get the SharedPreferences object backed by this module's preference file.
     * 
     * @param context the context
     * @return the preferences
     */
    public static SharedPreferences getPreferences(Context context) {
    	// Every accessor in this class opens this same private file, so all PreferenceKey entries
    	// share one store and one key namespace.
    	return context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
    }
	
    /**
     * Inits the defaults.
     * 
     * @param context the context
     * @return true, if successful
     */
    public static boolean initDefaults(Context context) {
    	// Overwrites every key with its default, including values already stored. Each key is
    	// committed on its own, so an exception midway leaves the earlier keys already rewritten.
    	try {
    		// values() runs in declaration order. INIT_FLAG comes first, so its false default is
    		// written before the final set to true below.
    		for(PreferenceKey ek : PreferenceKey.values()) {
    			Object v = ek.getDefaultValue();
    			// The boxed type of the default picks the put method. A null default, as on
    			// LAST_FIX_VALUE, matches no branch and leaves any stored value untouched.
    			if(v instanceof Boolean) {
                    AssistPreference.setBoolean(context, ek, v);
                } else if(v instanceof Long) {
                      AssistPreference.setLong(context, ek, v);
                } else if(v instanceof Integer) {
                     Editor editor =
                     context.getSharedPreferences(PREFERENCE_NAME,
                     Activity.MODE_PRIVATE).edit();
                    editor.putInt(ek.getKey(), (Integer) v);
                    editor.commit();
                } else if(v instanceof Float) {
                     Editor editor =
                     context.getSharedPreferences(PREFERENCE_NAME,
                     Activity.MODE_PRIVATE).edit();
                    editor.putFloat(ek.getKey(), (Float) v);
                    editor.commit();
                } else if(v instanceof String) {
                     AssistPreference.setString(context, ek, v); 
            }
    		}
        	// This is reached only when no exception was thrown in the loop. A commit that returns
        	// false does not stop it.
        	setBoolean(context, PreferenceKey.INIT_FLAG, true);
            return true;
        } catch(Exception e) {
        	setBoolean(context, PreferenceKey.INIT_FLAG, false);
            return false;
        }
    }

    /**
     * Sets the boolean.
     * 
     * @param context the context
     * @param key the key
     * @param value the value
     * @return true, if successful
     */
    public static boolean setBoolean(Context context, PreferenceKey key, Object value){
    	Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).edit();
        // The value must be a Boolean. Another type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        editor.putBoolean(key.getKey(), (Boolean)value);
        // commit writes synchronously and returns whether the change was persisted.
        return editor.commit();
    }

    /**
     * Sets the int.
     * 
     * @param context the context
     * @param key the key
     * @param value the value
     * @return true, if successful
     */
    @SuppressWarnings("unused")
	private static boolean setInt(Context context, PreferenceKey key, Object value){
    	Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).edit();
        editor.putInt(key.getKey(), (Integer)value);
        return editor.commit();
    }

    /**
     * Sets the string.
     * 
     * @param context the context
     * @param key the key
     * @param value the value
     * @return true, if successful
     */
    public static boolean setString(Context context, PreferenceKey key, Object value){
    	Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).edit();
        // With the standard SharedPreferences behaviour, a null value removes the key instead of
        // storing an empty string.
        editor.putString(key.getKey(), (String)value);
        return editor.commit();
    }

    /**
     * Sets the float.
     * 
     * @param context the context
     * @param key the key
     * @param value the value
     * @return true, if successful
     */
    @SuppressWarnings("unused")
	private static boolean setFloat(Context context, PreferenceKey key, Object value){
    	Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).edit();
        editor.putFloat(key.getKey(), (Float)value);
        return editor.commit();
    }

    /**
     * Sets the long.
     * 
     * @param context the context
     * @param key the key
     * @param value the value
     * @return true, if successful
     */
    public static boolean setLong(Context context, PreferenceKey key, Object value){
    	Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).edit();
        // Only a Long is accepted. An Integer such as 900 throws ClassCastException, which is why
        // long defaults carry the L suffix.
        editor.putLong(key.getKey(), (Long)value);
        return editor.commit();
    }

    /**
     * Gets the boolean2.
     * 
     * @param context the context
     * @param key the key
     * @return the boolean2
     */
    public static boolean getBoolean2(Context context, PreferenceKey key){
        // A missing key and a stored false both return false.
        return context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).getBoolean(key.getKey(), false);
    }

    /**
     * Gets the int2.
     * 
     * @param context the context
     * @param key the key
     * @return the int2
     */
    public static int getInt2(Context context, PreferenceKey key){
        // A missing key returns -1. A key stored with a non-int type throws ClassCastException.
        return context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).getInt(key.getKey(), -1);
    }

    /**
     * Gets the long2.
     * 
     * @param context the context
     * @param key the key
     * @return the long2
     */
    public static long getLong2(Context context, PreferenceKey key){
    	// A missing key returns -1L, so an absent value cannot be told apart from a stored -1.
    	return context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).getLong(key.getKey(), -1L);
    }

    /**
     * Gets the float2.
     * 
     * @param context the context
     * @param key the key
     * @return the float2
     */
    @SuppressWarnings("unused")
	private static float getFloat2(Context context, PreferenceKey key){
    	return context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).getFloat(key.getKey(), -1f);
    }

    /**
     * Gets the string2.
     * 
     * @param context the context
     * @param key the key
     * @return the string2
     */
    public static String getString2(Context context, PreferenceKey key) {
    	// Returns null when the key has never been written or was removed.
    	return context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).getString(key.getKey(), null);
    }

    /**
     * Sets the value.
     * 
     * @param context the context
     * @param k the k
     * @param v the v
     */
    @SuppressWarnings("unused")
	private static void setValue(Context context, PreferenceKey k, Object v) {
		// Follows the same type dispatch as initDefaults. A null value or an unsupported type is
		// ignored without error.
		if(v instanceof Boolean) {
            AssistPreference.setBoolean(context, k, v);
        } else if(v instanceof Long) {
            AssistPreference.setLong(context, k, v);
        } else if(v instanceof Integer) {
        	Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).edit();
            editor.putInt(k.getKey(), (Integer)v);
            editor.commit();
        } else if(v instanceof Float) {
        	Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE).edit();
            editor.putFloat(k.getKey(), (Float)v);
            editor.commit();
        } else if(v instanceof String) {
            AssistPreference.setString(context, k, v);
		}
	}
}
