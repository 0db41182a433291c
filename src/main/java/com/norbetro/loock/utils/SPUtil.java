/*
 * Stores values in one private SharedPreferences file, choosing the typed setter from the value's
 * runtime class and the typed getter from the default's class. A single instance is cached and
 * rebuilt whenever a call passes a different application context.
 */
package com.norbetro.loock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 存取：put 按值的类型保存，get 按默认值的类型读取
 */
public class SPUtil {
    private static final String FILE_NAME = "loock_sp";
    /**
     * Shared by all callers; getInstance is synchronized so concurrent first calls do not build
     * two instances.
     */
    private static SPUtil sInstance;
    private final SharedPreferences mSp;
    private final Context mApp;

    private SPUtil(Context context) {
        mApp = context.getApplicationContext();
        mSp = mApp.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** one instance per application (a new application, e.g. a new install, gets its own preferences) */
    public static synchronized SPUtil getInstance(Context context) {
        // Comparing application contexts, not the caller's context, lets any Activity reuse the
        // cached instance.
        if (sInstance == null || sInstance.mApp != context.getApplicationContext()) {
            sInstance = new SPUtil(context);
        }
        return sInstance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mSp.edit();
        // Passing null deletes the key instead of storing a value.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types SharedPreferences cannot store are saved as their toString() text, so they are
            // read back as String.
            editor.putString(key, value.toString());
        }
        // apply() writes to disk asynchronously, while the in-memory value is visible to the next
        // get at once.
        editor.apply();
    }

    public Object get(String key, Object defaultValue) {
        // If the key holds a different type than the default, SharedPreferences throws
        // ClassCastException. For example, get(key, 0) on a stored String fails.
        if (defaultValue instanceof String) {
            return mSp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return mSp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return mSp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return mSp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return mSp.getLong(key, (Long) defaultValue);
        }
        // A null or other untyped default returns the raw stored object, or the default when the
        // key is absent.
        return mSp.contains(key) ? mSp.getAll().get(key) : defaultValue;
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }

    public Map<String, ?> getAll() {
        return mSp.getAll();
    }
}
