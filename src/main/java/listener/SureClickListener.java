package listener;

import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

import util.Utils;

/**
 * 下一步: the screen's confirm, once per click however fast the taps come.
 */
public class SureClickListener implements View.OnClickListener {
    public final HykbPasswordActivity activity;

    public SureClickListener(HykbPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastClick()) {
            return;
        }
        activity.handleConfirm();
    }
}
