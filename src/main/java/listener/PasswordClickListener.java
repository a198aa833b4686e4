/*
 * Brings back the password screen's digit keypad through the screen's static accessors.
 */
package listener;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

/**
 * Tapping the password field brings the keypad back, with its panel in landscape.
 */
public class PasswordClickListener implements View.OnClickListener {
    public final HykbPasswordActivity activity;

    public PasswordClickListener(HykbPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HykbPasswordActivity.getDigitKeyboard(activity).setVisibility(View.VISIBLE);
        // Only in landscape is the extra keyboard layout shown again; in other orientations its
        // visibility is left as it was.
        if (HykbPasswordActivity.getOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            HykbPasswordActivity.getKeyboardLayout(activity).setVisibility(View.VISIBLE);
        }
    }
}
