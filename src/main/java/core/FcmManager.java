package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import listener.FcmResultListener;

/**
 * The SDK's entry: the game starts it with its activity, the current user and its listener.
 */
public class FcmManager {

    public static class Holder {
        public static final FcmManager instance = new FcmManager();
    }

    public Activity activity;
    public FcmResultListener listener;

    /** Counts the play session while the game's activity is in front. */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity resumed) {
                    if (resumed == activity) {
                        FcmSession.getInstance().start();
                    }
                }

                @Override
                public void onActivityPaused(Activity paused) {
                    if (paused == activity) {
                        FcmSession.getInstance().end();
                    }
                }

                @Override
                public void onActivityCreated(Activity created, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity started) {
                }

                @Override
                public void onActivityStopped(Activity stopped) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity destroyed) {
                }
            };

    public void start(Activity activity, String userId, FcmResultListener listener) {
        this.activity = activity;
        this.listener = listener;
        UserManager.Holder.instance.userId = userId;
    }

    /**
     * Turns teen mode on and counts the game's play time from now on.
     */
    public void enableFcm() {
        SettingsStore.Holder.instance.setFcmOpen(activity, true);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Stops counting the play time; what was counted so far is kept.
     */
    public void stop() {
        FcmSession.getInstance().end();
    }

    public void notifyResult(int code, String message) {
        listener.onResult(code, message);
    }
}
