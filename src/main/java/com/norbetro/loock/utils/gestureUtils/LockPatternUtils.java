/*
 * Stores and checks the gesture password in one private preferences file. A pattern is turned into
 * its cell digits and hashed to lowercase hex. That hex string is what saveLockPattern writes,
 * checkPattern compares and clearLock removes.
 */
package com.norbetro.loock.utils.gestureUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbetro.loock.utils.MyLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The app's gesture password: only a SHA-256 hash of the pattern is kept, in the "lock_pattern"
 * preferences; checkPattern compares a drawn pattern against it.
 */
public class LockPatternUtils {

    private static final String PREFS = "lock_pattern";
    private static final String KEY_HASH = "pattern_hash";
    private final SharedPreferences mPrefs;

    public LockPatternUtils(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The cells as digits 0-8 (row * 3 + column), in drawing order. */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                // Each cell maps to a distinct digit, so the diagonal (0,0), (1,1), (2,2) becomes
                // "048" and the string keeps both the cells and their order.
                sb.append(cell.getRow() * 3 + cell.getColumn());
            }
        }
        return sb.toString();
    }

    private static String hash(List<LockPatternView.Cell> pattern) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(patternToString(pattern).getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, giving 64 digits in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            MyLogger.ddLog("LockPatternUtils").e("no SHA-256: " + e.getMessage());
            return patternToString(pattern);
        }
    }

    public boolean savedPatternExists() {
        return mPrefs.contains(KEY_HASH);
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // following checkPattern already sees it.
        mPrefs.edit().putString(KEY_HASH, hash(pattern)).apply();
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = mPrefs.getString(KEY_HASH, null);
        // With nothing saved, every pattern fails.
        return saved != null && saved.equals(hash(pattern));
    }

    public void clearLock() {
        mPrefs.edit().remove(KEY_HASH).apply();
    }
}
