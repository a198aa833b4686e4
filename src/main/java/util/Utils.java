package util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class Utils {

    /** Clicks closer together than this, in milliseconds, count as one. */
    public static final long MIN_CLICK_INTERVAL = 500L;

    public static long lastClickTime = 0L;

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The field is filled by the SDK's keypad, so the system keyboard stays away from it.
     */
    public static void setupInput(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    /**
     * True for a click that comes too soon after the last one that counted.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
