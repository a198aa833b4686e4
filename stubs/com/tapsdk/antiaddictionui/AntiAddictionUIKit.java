/*
 * Stand-in for the TapSDK anti-addiction UI kit, a real-name sign-in service that can't be had or
 * run here. startup answers from the user's real-name record, which only a test's or an example's
 * own call sets: 500 for an adult, 1030 for a minor. A user with no record gets the real-name
 * window, which stays open, answering nothing, until the caller closes it: that answers 9002.
 */
package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.HashMap;
import java.util.Map;

public class AntiAddictionUIKit {
    public static final int CODE_LOGIN_SUCCESS = 500;
    public static final int CODE_ENTRY_REJECTED = 1030;
    public static final int CODE_REAL_NAME_STOP = 9002;

    /** Real-name records by user id: true for an adult. */
    public static final Map<String, Boolean> realNameRecords = new HashMap<>();

    /** The user whose real-name window is open, or null while none is. */
    public static String realNameWindowUserId;

    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                            AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
    }

    public static void startup(Activity activity, boolean useTapLogin, String userId) {
        Boolean adult = realNameRecords.get(userId);
        if (adult == null) {
            realNameWindowUserId = userId;
            return;
        }
        callback.onCallback(adult ? CODE_LOGIN_SUCCESS : CODE_ENTRY_REJECTED, new HashMap<>());
    }

    /** The user closes the real-name window without signing in. */
    public static void closeRealNameWindow() {
        realNameWindowUserId = null;
        callback.onCallback(CODE_REAL_NAME_STOP, new HashMap<>());
    }
}
