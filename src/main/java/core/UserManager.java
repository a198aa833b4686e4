package core;

/**
 * The user the game handed to the SDK's start.
 */
public class UserManager {

    public static class Holder {
        public static final UserManager instance = new UserManager();
    }

    public String userId;

    /**
     * The settings key under which the current user's play time, in milliseconds, is kept.
     */
    public String getUserKey() {
        return "hykb_play_time_" + userId;
    }
}
