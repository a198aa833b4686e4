/*
 * Stand-in for the TapSDK anti-addiction kit's callback: the kit is a real-name sign-in service
 * that can't be had or run here.
 */
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
