package core;

import android.app.Activity;
import android.os.SystemClock;

/**
 * The current play session: it counts while the game is in front and adds what it counted to the
 * user's play time when it ends.
 */
public class FcmSession {
    private static final FcmSession INSTANCE = new FcmSession();

    /** When the session started, or -1 while none is counting. */
    public long startTime = -1L;

    public static FcmSession getInstance() {
        return INSTANCE;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void end() {
        if (startTime < 0) {
            return;
        }
        Activity game = FcmManager.Holder.instance.activity;
        String userKey = UserManager.Holder.instance.getUserKey();
        long played = (Long) SettingsStore.Holder.instance.get(game, userKey, 0L);
        SettingsStore.Holder.instance.putLong(game, userKey,
                played + SystemClock.elapsedRealtime() - startTime);
        startTime = -1L;
    }
}
