package listener;

/**
 * The game's listener for what the SDK decides, such as 1001 when teen mode is closed.
 */
public interface FcmResultListener {
    void onResult(int code, String message);
}
