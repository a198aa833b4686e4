/*
 * Reads and writes the SDK's settings in one private preferences file, which each method opens
 * again through prefs(context), so any Context of the app reaches the same values. Writes go
 * through apply, so they show in memory at once and reach the disk later. get picks its typed
 * reader from the class of the default it is given.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in one preferences file.
 */
public class SettingsStore {
    public static final String PREFS_NAME = "hykb_fcm";
    public static final String KEY_FCM_OPEN = "hykb_fcm_open";
    public static final String KEY_SCREEN_ORIENTATION = "hykb_screen_orientation";

    public static class Holder {
        public static final SettingsStore instance = new SettingsStore();
    }

    public SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value of the default's type: Long, Boolean or String.
     */
    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        // Only Long, Boolean and String defaults are handled. A null default goes on to getString.
        // So the orientation, which is stored as an int, is read through readOrientation and not
        // through get.
        if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public void setFcmOpen(Context context, boolean open) {
        prefs(context).edit().putBoolean(KEY_FCM_OPEN, open).apply();
    }

    public void setScreenOrientation(Context context, int orientation) {
        prefs(context).edit().putInt(KEY_SCREEN_ORIENTATION, orientation).apply();
    }

    public int readOrientation(Context context, int defaultOrientation) {
        return prefs(context).getInt(KEY_SCREEN_ORIENTATION, defaultOrientation);
    }
}
